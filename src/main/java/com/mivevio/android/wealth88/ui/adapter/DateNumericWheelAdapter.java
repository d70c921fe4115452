/*
 * Numeric wheel adapter that styles every value cell as a single black, centred line at 20sp with
 * 20 pixels of vertical padding. It also records the index of the last item requested through
 * getItem before delegating to NumericWheelAdapter.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateNumericWheelAdapter extends NumericWheelAdapter {

	private int currentValue;
	private int currentItem;

	public DateNumericWheelAdapter(Context context, int minValue, int maxValue,
			int current) {
		super(context, minValue, maxValue);
		currentValue = current;
	}

	@Override
	protected void configureTextView(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20.0f);
		view.setLines(1);
		view.setPadding(0, 20, 0, 20);
	}

	@Override
	public View getItem(int index, View view, ViewGroup parent) {
		currentItem = index;
		return super.getItem(index, view, parent);
	}

}
