/*
 * Supplies the content view for a confirmation dialog built by BaseDiaglogManage and forwards a
 * tap on its confirm text to a listener set by the caller.
 */
package com.mivevio.android.wealth88.ui.uidialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 私募投资确认弹出框
 */
public class PrivatePlacementNoticeDialog extends BaseDiaglogManage {

	public PrivatePlacementNoticeDialog(Context context) {
		super(context);
	}

	private View.OnClickListener onClickListener;

	public void setOnConfirmListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View generateDialogView(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_privateplacement, null);
		TextView mTvconfirm = (TextView) dialogView
				.findViewById(R.id.tv_dialog_confirm);
		mTvconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set after the view is
				// generated. With none set the tap does nothing, and nothing here dismisses the
				// dialog.
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		return dialogView;
	}

}
