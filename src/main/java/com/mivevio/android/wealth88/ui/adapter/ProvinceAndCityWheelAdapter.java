/*
 * Shows the entries of a string array on a numeric wheel. The label at each index is the array
 * entry rather than a number, drawn as centered black single-line text.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProvinceAndCityWheelAdapter extends NumericWheelAdapter {

    private String[] listPro;
    private int currentItem;
    private int currentValue;

    /**
     * Constructor
     */
    public ProvinceAndCityWheelAdapter(Context context, int minValue, int maxValue, int current, String[] province) {
        // minValue and maxValue set the number of wheel items, and getItemText reads the array at
        // the raw index, so the array must have an entry for every item.
        super(context, minValue, maxValue);
        this.currentValue = current;
        this.listPro = province;
    }

    @Override
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // This setTextSize overload takes scaled pixels, so the 20 follows the user's font-size
        // setting.
        view.setTextSize(20);
        view.setLines(1);
        view.setPadding(0, 20, 0, 20);
    }

    @Override
    public CharSequence getItemText(int index) {
        return listPro[index];
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        currentItem = index;
        return super.getItem(index, cachedView, parent);
    }
}
