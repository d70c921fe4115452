/*
 * Supplies a two-button tip dialog through BaseDiaglogManage and routes each button to a listener
 * set by the caller: tv_ok goes to the open listener and tv_cancel to the close listener.
 * Listeners are read when clicked, so they can be set after the dialog is built. None is required,
 * and the dialog is not dismissed here.
 */
package com.mivevio.android.wealth88.ui.uidialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 开启或关闭自动投资
 */
public class SalaryBaoAutoOpenCloseTipDialog extends BaseDiaglogManage {

	public SalaryBaoAutoOpenCloseTipDialog(Context context, boolean firstInit) {
		super(context, firstInit);
	}

	private View.OnClickListener mOpenListener;

	private View.OnClickListener mCloseListener;

	public View.OnClickListener getOpenListener() {
		return mOpenListener;
	}

	public void setOpenListener(View.OnClickListener mOpenListener) {
		this.mOpenListener = mOpenListener;
	}

	public View.OnClickListener getCloseListener() {
		return mCloseListener;
	}

	public void setCloseListener(View.OnClickListener mCloseListener) {
		this.mCloseListener = mCloseListener;
	}

	@Override
	public View generateDialogView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.dialog_salarybaocloseautoinvesttip, null);
	}

	@Override
	public void onDialogCreated(Context context, final Dialog dialog,
			View dialogView) {
		TextView mTvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView mTvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
		// Cancel is routed to mCloseListener, so callers handle this button through
		// setCloseListener.
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCloseListener != null) {
					mCloseListener.onClick(v);
				}
			}
		});
		mTvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOpenListener != null) {
					mOpenListener.onClick(v);
				}
			}
		});
	}

}
