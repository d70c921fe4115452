package com.mivevio.android.wealth88.ui.uidialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mivevio.android.wealth88.R;

/**
 * 弹出框基类：子类提供内容View，这里持有唯一的Dialog并转发显示、消失事件。
 * Dialog版的BasePopWindowManage。
 */
public abstract class BaseDiaglogManage {

	protected Context mContext;

	protected Dialog mDialog;

	protected View mDialogView;

	/**
	 * These are kept here rather than on the Dialog, so they can be set before the dialog exists
	 * and swapped later.
	 */
	private DialogInterface.OnShowListener onShowListener;

	private DialogInterface.OnDismissListener onDismissListener;

	/**
	 * The dialog is built on the first showDialog.
	 */
	public BaseDiaglogManage(Context context) {
		this(context, false);
	}

	/**
	 * @param firstInit true builds the dialog here, so the subclass overrides run before the
	 *            subclass's own fields are initialised; false builds it on the first showDialog.
	 */
	public BaseDiaglogManage(Context context, boolean firstInit) {
		this.mContext = context;
		if (firstInit) {
			initDialog();
		}
	}

	private void initDialog() {
		mDialogView = generateDialogView(mContext);
		// The dialog is built once, and showDialog and dimissDialog reuse this instance and its
		// view.
		mDialog = new Dialog(mContext, R.style.theme_customDialog);
		mDialog.setContentView(mDialogView);
		// The internal listeners are always installed, so listeners set before or after the
		// dialog is built both receive the events.
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (onShowListener != null) {
					onShowListener.onShow(dialog);
				}
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(dialog);
				}
			}
		});
		// This runs after the forwarding listeners are installed. A subclass that sets its own
		// show or dismiss listener on the dialog here replaces the forwarding.
		onDialogCreated(mContext, mDialog, mDialogView);
	}

	/**
	 * 生成弹出框的内容View
	 */
	public abstract View generateDialogView(Context context);

	/**
	 * Called once, right after the dialog is built around dialogView. Does nothing here.
	 */
	public void onDialogCreated(Context context, Dialog dialog, View dialogView) {
	}

	/**
	 * Builds the dialog on first use; does nothing while it is already showing.
	 */
	public void showDialog() {
		if (mDialog == null) {
			initDialog();
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never built or is not showing.
	 */
	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		// This takes effect on the next show even if the dialog already exists. null stops
		// forwarding.
		this.onShowListener = onShowListener;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

}
