/*
 * Makes a wheel picker show entries of a string array instead of numbers. The numeric range from
 * the superclass sets how many rows exist, getItemText swaps each index for its label, and
 * configureTextView gives every row the same style.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class RechargeTypeWheelAdapter extends NumericWheelAdapter {
	// Values
	private int currentValue;
	private int currentItem;
	private String[] listType;

	public RechargeTypeWheelAdapter(Context context, int minValue,
			int maxValue,int current, String[] listPro) {
		super(context, minValue, maxValue);
		this.currentValue = current;
		this.listType = listPro;
	}

	@Override
	protected void configureTextView(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		view.setTextSize(20);
		view.setLines(1);
		view.setPadding(0, 20, 0, 20);
	}

	@Override
	public String getItemText(int index) {
		// The index must fall inside listType, so the range passed to the constructor must not run
		// past the array's length.
		return listType[index];
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		currentItem = index;

		return super.getItem(index, convertView, parent);
	}
}
