/*
 * A single-choice date picker shown as a vertical list with one MonthView per month. init sets the
 * bounds to midnight, clears the selection and builds the month list; the adapter binds each
 * MonthView with its list entry plus the shared min, max, selected and today calendars. A cell
 * click replaces mSelected, rebinds the visible months and notifies the listener, calling
 * onDateUnselected first when a different day had been selected. withSelectedDate must come after
 * init, because scrolling looks up the selected month in the list that init built.
 */
package com.mivevio.android.wealth88.ui.widget.timesquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 单选日历：按月纵向排列从最小日期到最大日期（都包含）之间的所有月份，点击可选的日期即选中。<br>
 * 用法：{@code init(minDate, maxDate).withSelectedDate(date)}。
 */
public class CalendarPickerView extends ListView {

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/** {@link #init(Date, Date)} 之后继续设置初始状态 */
	public class FluentInitializer {

		/** 选中date（不回调监听）并滚动到它所在的月 */
		public FluentInitializer withSelectedDate(Date date) {
			// Stored at midnight like the bounds, so day comparisons ignore the time; the
			// selection only shows if its month is in mMonths.
			mSelected = dayOf(date);
			mAdapter.notifyDataSetChanged();
			scrollToSelectedMonth();
			return this;
		}
	}

	/**
	 * One entry per month from the min month to the max month inclusive, each set to day 1 at
	 * midnight; list positions double as adapter item ids.
	 */
	private final List<Calendar> mMonths = new ArrayList<Calendar>();
	private Calendar mMin;
	private Calendar mMax;
	private Calendar mSelected;
	private Calendar mToday;
	private OnDateSelectedListener mListener;
	private final MonthAdapter mAdapter = new MonthAdapter();

	/**
	 * Shared by every MonthView the adapter creates. The field is set before notifying so the
	 * rebind shows the new day; clicking the already selected day (same dayKey) sends only
	 * onDateSelected.
	 */
	private final MonthView.Listener mCellListener = new MonthView.Listener() {
		@Override
		public void onCellClicked(Calendar day) {
			Calendar old = mSelected;
			mSelected = day;
			mAdapter.notifyDataSetChanged();
			if (mListener != null) {
				if (old != null && dayKey(old) != dayKey(day)) {
					mListener.onDateUnselected(old.getTime());
				}
				mListener.onDateSelected(day.getTime());
			}
		}
	};

	public CalendarPickerView(Context context) {
		this(context, null);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setDividerHeight(0);
		setAdapter(mAdapter);
	}

	/**
	 * 设置可选的日期范围（按天，两端都可选），清除已选日期。
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		// dayOf strips the time, so bounds compare by date whatever hour the caller passed.
		mMin = dayOf(minDate);
		mMax = dayOf(maxDate);
		mToday = dayOf(new Date());
		mSelected = null;

		mMonths.clear();
		// Months are added while their first day is not after mMax. For example, min 2015-01-20
		// and max 2015-03-05 give keys 20150101, 20150201 and 20150301, all of them <= 20150305,
		// so three months are added, and 20150401 ends the loop.
		Calendar month = (Calendar) mMin.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (dayKey(month) <= dayKey(mMax)) {
			mMonths.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		Logr.d("init %s - %s, %d months", minDate, maxDate, mMonths.size());
		mAdapter.notifyDataSetChanged();
		// Each call returns a new initializer; it works directly on this view's fields.
		return new FluentInitializer();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * 在对话框显示后调用：把对话框窗口撑满屏幕，并滚动到选中的月份。
	 */
	public void fixDialogDimens() {
		View root = getRootView();
		// Only a view that is a window's root carries WindowManager params; for any other root the
		// resize is skipped.
		if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.updateViewLayout(root, lp);
		}
		// Posted so the scroll runs after the resized window has laid out the list.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToSelectedMonth();
			}
		});
	}

	private void scrollToSelectedMonth() {
		if (mSelected == null) {
			return;
		}
		// Linear search by year and month; a selected date whose month is not in the list leaves
		// the scroll position unchanged.
		for (int i = 0; i < mMonths.size(); i++) {
			Calendar month = mMonths.get(i);
			if (month.get(Calendar.YEAR) == mSelected.get(Calendar.YEAR)
					&& month.get(Calendar.MONTH) == mSelected.get(Calendar.MONTH)) {
				Logr.d("scroll to month %d", i);
				setSelection(i);
				return;
			}
		}
	}

	/** date所在那一天的0点 */
	private static Calendar dayOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/** 按天比较用的整数，如 20150301 */
	static int dayKey(Calendar cal) {
		// Encodes a day as yyyymmdd, so integer order equals date order and the time of day is
		// ignored. For example, 2015-03-01 (MONTH field 2) gives 2015*10000 + 3*100 + 1 =
		// 20150301.
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
				+ cal.get(Calendar.DAY_OF_MONTH);
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMonths.size();
		}

		@Override
		public Object getItem(int position) {
			return mMonths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is always a MonthView, because this adapter creates no other view
			// type.
			MonthView monthView = (MonthView) convertView;
			if (monthView == null) {
				monthView = new MonthView(parent.getContext(), mCellListener);
			}
			monthView.bind(mMonths.get(position), mMin, mMax, mSelected, mToday);
			return monthView;
		}
	}
}
