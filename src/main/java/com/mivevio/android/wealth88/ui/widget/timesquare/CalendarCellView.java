/*
 * A single day cell for MonthView's grid. On each bind MonthView sets its text and its selectable,
 * current-month, selected and today flags. Selectable (the enabled state) and selected drive the
 * background and text color state lists, today switches the typeface to bold, and a cell outside
 * the month is made invisible but still takes its grid space.
 */
package com.mivevio.android.wealth88.ui.widget.timesquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 日历中的一天。可选的日期为enabled，选中的日期为selected，外观由背景和文字颜色的state列表决定；
 * 今天以粗体显示，不属于当月的格子不显示文字。
 */
public class CalendarCellView extends TextView {

	/**
	 * Starts true, so a cell that has never been bound counts as part of the month;
	 * setCurrentMonth keeps this flag and the visibility in step.
	 */
	private boolean mCurrentMonth = true;
	private boolean mToday;

	public CalendarCellView(Context context) {
		this(context, null);
	}

	public CalendarCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.calendar_cell_bg);
		setTextColor(getResources().getColorStateList(R.color.calendar_cell_text));
	}

	public boolean isSelectable() {
		return isEnabled();
	}

	public void setSelectable(boolean selectable) {
		// Selectable is stored as the enabled state, so a disabled cell gets no clicks and shows
		// the disabled colors.
		setEnabled(selectable);
	}

	public boolean isCurrentMonth() {
		return mCurrentMonth;
	}

	public void setCurrentMonth(boolean currentMonth) {
		mCurrentMonth = currentMonth;
		setVisibility(currentMonth ? VISIBLE : INVISIBLE);
	}

	public boolean isToday() {
		return mToday;
	}

	public void setToday(boolean today) {
		mToday = today;
		setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
	}
}
