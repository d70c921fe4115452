/*
 * Builds one month's block once, with a title, a weekday header and a fixed 6 by 7 grid of
 * CalendarCellView, and bind refills it for whichever month a list position needs. bind starts the
 * grid on the week's first day on or before day 1 and advances one day per cell. It sets each
 * cell's state by comparing dayKey values with min, max, selected and today, and stores a copy of
 * the day in the cell's tag. A click on an enabled cell passes that tag to the listener.
 */
package com.mivevio.android.wealth88.ui.widget.timesquare;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

import java.util.Calendar;

/**
 * 一个月的视图：标题、星期行和6行x7列的日期格子。
 */
class MonthView extends LinearLayout implements View.OnClickListener {

	interface Listener {
		void onCellClicked(Calendar day);
	}

	/**
	 * Six rows cover the longest case: a 31-day month whose day 1 sits in the last column needs 1
	 * + 30 more days, which spans 6 weeks.
	 */
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private TextView mTitle;
	private TextView[] mWeekDays = new TextView[COLUMNS];
	private LinearLayout[] mRows = new LinearLayout[ROWS];
	private CalendarCellView[][] mCells = new CalendarCellView[ROWS][COLUMNS];
	private Listener mListener;

	MonthView(Context context, Listener listener) {
		super(context);
		mListener = listener;
		setOrientation(VERTICAL);
		int padding = dpToPx(8);
		setPadding(padding, padding, padding, padding);

		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mTitle.setTextColor(getResources().getColor(R.color.calendar_title_text));
		mTitle.setPadding(0, padding, 0, padding);
		addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout header = newRow(context);
		for (int i = 0; i < COLUMNS; i++) {
			TextView weekDay = new TextView(context);
			weekDay.setGravity(Gravity.CENTER);
			weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			weekDay.setTextColor(getResources().getColor(R.color.calendar_week_text));
			header.addView(weekDay, new LayoutParams(0, dpToPx(28), 1.0f));
			mWeekDays[i] = weekDay;
		}

		for (int r = 0; r < ROWS; r++) {
			mRows[r] = newRow(context);
			for (int c = 0; c < COLUMNS; c++) {
				CalendarCellView cell = new CalendarCellView(context);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				cell.setOnClickListener(this);
				mRows[r].addView(cell, new LayoutParams(0, dpToPx(42), 1.0f));
				mCells[r][c] = cell;
			}
		}
	}

	/**
	 * The row is added to this layout at once, so rows appear in the order they are created: the
	 * header first, then the six cell rows.
	 */
	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	/**
	 * 显示month所在的月。
	 *
	 * @param month 该月任意一天
	 * @param min 可选的第一天
	 * @param max 可选的最后一天
	 * @param selected 选中的日期，可为null
	 * @param today 今天
	 */
	void bind(Calendar month, Calendar min, Calendar max, Calendar selected, Calendar today) {
		String[] weekNames = getResources().getStringArray(R.array.calendar_week_days);
		mTitle.setText(getResources().getString(R.string.calendar_month_title,
				month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));

		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int firstDayOfWeek = day.getFirstDayOfWeek();
		for (int i = 0; i < COLUMNS; i++) {
			// The names array is read as Sunday first, because Calendar.SUNDAY is 1; a
			// Monday-first locale (firstDayOfWeek 2) reads indexes 1 to 6 and then 0.
			mWeekDays[i].setText(weekNames[(firstDayOfWeek - 1 + i) % COLUMNS]);
		}

		// 退回到第一行的第一格
		int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + COLUMNS) % COLUMNS;
		// For example, day 1 on a Wednesday (4) with Sunday first (1) gives (4 - 1 + 7) % 7 = 3,
		// so the grid starts three days before day 1.
		day.add(Calendar.DAY_OF_MONTH, -lead);
		int thisMonth = month.get(Calendar.MONTH);
		for (int r = 0; r < ROWS; r++) {
			// 整行都不属于本月时隐藏（第一行总有本月的日期）
			mRows[r].setVisibility(r > 0 && day.get(Calendar.MONTH) != thisMonth ? GONE : VISIBLE);
			for (int c = 0; c < COLUMNS; c++) {
				CalendarCellView cell = mCells[r][c];
				int key = CalendarPickerView.dayKey(day);
				boolean currentMonth = day.get(Calendar.MONTH) == thisMonth;
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setCurrentMonth(currentMonth);
				// Days of a neighbouring month stay unselectable even inside min..max; that
				// month's own list entry shows them.
				cell.setSelectable(currentMonth && key >= CalendarPickerView.dayKey(min)
						&& key <= CalendarPickerView.dayKey(max));
				cell.setSelected(selected != null && key == CalendarPickerView.dayKey(selected));
				cell.setToday(key == CalendarPickerView.dayKey(today));
				// A clone is stored because day keeps advancing; each tag must keep its own cell's
				// date.
				cell.setTag(day.clone());
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 不可选的格子是disabled，不会收到点击
		mListener.onCellClicked((Calendar) v.getTag());
	}

	private int dpToPx(int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 42 dp at density
		// 1.33 gives 55.86 + 0.5, which truncates to 56.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
