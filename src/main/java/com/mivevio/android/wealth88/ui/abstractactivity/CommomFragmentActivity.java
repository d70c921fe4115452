/*
 * Fragment-based activity base with the same initData, initUI and endOnCreate order. It receives
 * request results through OnDataListener and supplies a title bar, bottom-bar buttons and one
 * reusable loading dialog. doConnection starts a new CommonAsyncTask and keeps it in task, so
 * cancelling the dialog and onDestroyView stop only the latest request. The default result and
 * error callbacks hide the dialog, and the error callback also shows a toast.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public abstract class CommomFragmentActivity extends BaseFragmentActivity
		implements OnDataListener, View.OnClickListener {
	protected TextView mTvTitle;
	protected ImageView mIvBack;
	/**
	 * Holds only the most recently started task; earlier ones are no longer reachable from here.
	 */
	private CommonAsyncTask task;
	protected ProgressDialog mDialog;

	protected abstract void endOnCreate();

	@Override
	public abstract Result doFetchData(Object obj) throws Exception;

	protected abstract boolean initData();// 初始化网络请求参数等数据

	protected abstract void initUI(); // 初始化UI

	@Override
	public abstract void onClick(View v);

	protected View.OnClickListener goBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CommomFragmentActivity.this.finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initData()) {
			initUI();
		}
		endOnCreate();
	}
	
	/**
	 * Requires a layout with iv_left and tv_center; tapping the back image finishes this activity.
	 */
	protected void setCommonTitle(String strCenterValue) {
		mIvBack = (ImageView) this.findViewById(R.id.iv_left);
		mIvBack.setImageResource(R.drawable.click_img_back_selector);
		mTvTitle = (TextView) this.findViewById(R.id.tv_center);
		mTvTitle.setText(strCenterValue);
		mIvBack.setOnClickListener(goBackListener);
	}

	public void onDestroyView() {
		// task is null until the first doConnection call.
		if (task != null)
			task.disConnection();
	}

	/**
	 * 带参数发起请求
	 * 
	 * @param type
	 * @param params
	 */
	protected void doConnection(int type,
			Object... params) {
		// Each call builds a new task and replaces the field.
		task = new CommonAsyncTask(this);
		task.doConnection(type, params);
	}

	/**
	 * 发起请求
	 * 
	 * @param type
	 */
	protected void doConnection(int type) {
		task = new CommonAsyncTask(this);
		task.doConnection(type);
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		hideLoading();
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		hideLoading();
		// A null result carries no message, so the generic server error string is shown instead.
		Result mResult = (Result) obj;
		if (mResult != null) {
			Commom.pubUpToastTip(mResult.getMsg(),
					CommomFragmentActivity.this);
		} else {
			Commom.pubUpToastTip(R.string.common_server_error,
					CommomFragmentActivity.this);
		}
	}

	@SuppressWarnings("deprecation")
	protected void showLoading() {
		showLoading(true);
	}

	@SuppressWarnings("deprecation")
	protected void showLoading(boolean canTouchCancel) {
		ILog.m("showLoading canTouchCancel="+canTouchCancel);
		// The dialog is created once and reused; later calls show it again and change its cancel settings.
		if (canTouchCancel) {
			// A finishing activity never gets a new dialog window.
			if (!this.isFinishing()) {
				if (mDialog == null) {
					mDialog = AndroidUtils.showDialog(CommomFragmentActivity.this,
							getString(R.string.common_loading));
				}
				mDialog.setCancelable(canTouchCancel);
				mDialog.setCanceledOnTouchOutside(canTouchCancel);
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				// A cancel by the back key or an outside tap disconnects the current task. This
				// relies on a request having been started, because task is null before the first
				// doConnection.
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						task.disConnection();
					}
				});
			}
		} else {
			// Here the dialog cannot be dismissed by the back key or an outside tap. No cancel
			// listener is set, but one set by an earlier cancelable call stays attached.
			if (!this.isFinishing()) {
				if (mDialog == null) {
					mDialog = AndroidUtils.showDialog(CommomFragmentActivity.this,
							getString(R.string.common_loading));
				}
				mDialog.setCancelable(canTouchCancel);
				mDialog.setCanceledOnTouchOutside(canTouchCancel);
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void hideLoading() {
		if (!this.isFinishing()) {
			AndroidUtils.hideDialog(CommomFragmentActivity.this, mDialog);
		}
	}

	/**
	 * 用Activity的标题来初始化标题栏
	 */
	protected void initTitle() {
		// Uses the activity's title, which comes from its manifest label or from setTitle.
		CharSequence title = getTitle();
		setCommonTitle(title.toString());
	}

	/**
	 * Both bottom buttons send clicks to this activity's onClick, so subclasses tell them apart by
	 * view id; this overload takes a string resource id.
	 */
	protected void setBottomBarLeft(int stringId) {
		Button leftButton = (Button) this.findViewById(R.id.btn_bottom_bar_left);
		leftButton.setText(stringId);
		leftButton.setOnClickListener(this);
	}

	protected void setBottomBarLeft(String strValue) {
		Button leftButton = (Button) this.findViewById(R.id.btn_bottom_bar_left);
		leftButton.setText(strValue);
		leftButton.setOnClickListener(this);
	}

	protected void setBottomBarRight(int stringId) {
		Button rightButton = (Button) this.findViewById(R.id.btn_bottom_bar_right);
		rightButton.setText(stringId);
		rightButton.setOnClickListener(this);
	}
}
