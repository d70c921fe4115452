/*
 * A ProgressDialog with show and hide helpers, where hiding is delegated to
 * AndroidUtils.hideDialog.
 */
package com.mivevio.android.wealth88.ui.uidialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivevio.android.wealth88.util.AndroidUtils;

public class ProgressLoadingDialog extends ProgressDialog {

	/**
	 * Stored only by the single-argument constructor and passed to AndroidUtils.hideDialog.
	 */
	private Context context;

	public ProgressLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void showLoading() {
		showLoading(true);
	}

	protected void showLoading(boolean canTouchCancel) {
		show();
	}

	public void hideLoading() {
		AndroidUtils.hideDialog(context, this);
	}

}
