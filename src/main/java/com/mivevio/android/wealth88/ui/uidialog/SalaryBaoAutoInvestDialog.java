/*
 * Provides the view for an automatic-investment amount dialog through the BaseDiaglogManage hooks,
 * with its own layout and one constructor that takes firstInit. onDialogCreated finds the amount
 * field and the two buttons and passes button taps to the caller's OK and cancel listeners.
 * getInputMoney turns the typed text into a double.
 */
package com.mivevio.android.wealth88.ui.uidialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.AndroidUtils;

/**
 * 自动投资弹出框
 */
public class SalaryBaoAutoInvestDialog extends BaseDiaglogManage {

	public SalaryBaoAutoInvestDialog(Context context, boolean firstInit) {
		super(context, firstInit);
	}

	private View.OnClickListener onOkListener;

	private View.OnClickListener onCancelListener;

	public View.OnClickListener getOnCancelListener() {
		return onCancelListener;
	}

	public void setOnCancelListener(View.OnClickListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	public View.OnClickListener getOnOkListener() {
		return onOkListener;
	}

	public void setOnOkListener(View.OnClickListener onOkListener) {
		this.onOkListener = onOkListener;
	}

	/**
	 * Assigned in onDialogCreated. Before that, getInputMoney yields 0 and getInputMoneyEditText
	 * yields null.
	 */
	private EditText mEtInputMoney;

	@Override
	public View generateDialogView(Context context) {
		View dialogview = LayoutInflater.from(context).inflate(
				R.layout.dialog_salarybaoautoinvest, null);
		return dialogview;
	}

	@Override
	public void onDialogCreated(Context context, final Dialog dialog,
			View dialogView) {
		mEtInputMoney = (EditText) dialogView.findViewById(R.id.et_input_money);
		TextView mTvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView mTvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
		mTvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener the tap is ignored, and the dialog stays open unless the
				// listener closes it.
				if (onOkListener != null) {
					onOkListener.onClick(v);
				}
			}
		});
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onCancelListener != null) {
					onCancelListener.onClick(v);
				}
			}
		});
		
		// et_input_money获得焦点时，设置dialog的软键盘模式为始终弹出
		mEtInputMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus changes the mode; losing focus leaves
				// SOFT_INPUT_STATE_ALWAYS_VISIBLE in place.
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	public double getInputMoney() {
		// Empty text, as judged by AndroidUtils.isTextEmpty, gives 0 and "200" gives 200.0. Text
		// that Double.valueOf cannot parse raises NumberFormatException to the caller.
		double d = 0;
		if (mEtInputMoney != null) {
			String input = mEtInputMoney.getText().toString();
			if (!AndroidUtils.isTextEmpty(input)) {
				d = Double.valueOf(input);
			}
		}
		return d;
	}

	public EditText getInputMoneyEditText() {
		return mEtInputMoney;
	}

}
