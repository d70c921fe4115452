/*
 * Stand-in for the kankan "android-wheel" widget library, which no registry serves: the adapter
 * that shows the numbers min..max, one TextView per item. The app's wheel adapters extend it and
 * override configureTextView, getItem and getItemText.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

	/** 默认字号（sp） */
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected final Context context;
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/** 项数 */
	public int getItemsCount() {
		// Clamped to 0 when max is below min in this stub; the kankan adapter returns max - min +
		// 1 unclamped.
		return Math.max(0, maxValue - minValue + 1);
	}

	/** 第 index 项的文字，超出范围时为 null */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}

	/**
	 * 返回第 index 项的视图，可复用 convertView；超出范围时为 null
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		configureTextView(view);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	/** 设置项视图的样式，子类可覆盖 */
	protected void configureTextView(TextView view) {
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(DEFAULT_TEXT_SIZE);
		view.setLines(1);
	}
}
