/*
 * Wraps a full-screen dialog that holds a CalendarPickerView and reports the picked date. The
 * constructor builds everything once. showDialog shows the dialog and re-initializes the calendar
 * each time, and a pick or a tap on the background dismisses it. The listener receives both a
 * string from Commom.convertDateToDate and the raw Date.
 */
package com.mivevio.android.wealth88.ui.uidialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.widget.timesquare.CalendarPickerView;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历选择弹出框
 */
public class BusiPartnerDialogManager {

	/**
	 * Upper bound of the selectable range, three years after construction. Both bounds are fixed
	 * when the manager is built, not when it is shown.
	 */
	private Calendar nextYear = null;

	private Calendar lastTwoYear = null;

	private View dialogView = null;

	private CalendarPickerView calendarPickerView = null;

	private Dialog dialog = null;

	private OnDateSelected listener = null;

	public BusiPartnerDialogManager(Context context) {
		nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 3);
		lastTwoYear = Calendar.getInstance();
		lastTwoYear.add(Calendar.YEAR, -2);

		dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_busipartner, null, false);
		calendarPickerView = (CalendarPickerView) dialogView
				.findViewById(R.id.calendar_view);

		dialog = DialogManage.createCustomDialog(context, dialogView);
		// 这里设置弹出框的大小，总是填充不了。所以在CalendarPickerView.java中使用fixDialogDimens强制设置。
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		
		// Runs on every show, so the forced size is reapplied each time the dialog reappears.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				ILog.m("onShow: fix the dimens!");
				calendarPickerView.fixDialogDimens();
			}
		});

		calendarPickerView
				.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

					@Override
					public void onDateUnselected(Date date) {
						ILog.m("onDateUnselected =" + date);
					}

					@Override
					public void onDateSelected(Date date) {
						ILog.m("onDateSelected =" + date);
						if (listener != null) {
							listener.onDateSelected(
									Commom.convertDateToDate(date), date);
						}
						dissDialog();
					}
				});

		// A tap on the root view that no child handles closes the dialog without a selection.
		dialogView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissDialog();
			}
		});
	}

	public void showDialog() {
		dialog.show();
		// Initializing after each show resets the range, from two years before to three years
		// after the construction date, and preselects the current date, so an earlier pick is not
		// kept.
		calendarPickerView.init(lastTwoYear.getTime(), nextYear.getTime())
				.withSelectedDate(new Date());
	}

	public void dissDialog() {
		dialog.dismiss();
	}

	public void setListener(OnDateSelected listener) {
		this.listener = listener;
	}

	public interface OnDateSelected {
		/**
		 * @param dateText 日期字符串
		 * @param date 选中的日期
		 */
		void onDateSelected(String dateText, Date date);
	}

}
