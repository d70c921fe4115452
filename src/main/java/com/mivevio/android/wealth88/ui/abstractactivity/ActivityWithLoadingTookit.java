/*
 * Gives activities a shared loading panel with three states: spinner with text, tap-to-reload
 * text, and hidden. initLoadingTookit must run after the layout holding the panel is set; until
 * then every bg_ method does nothing, because isInited is false.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * Activity提供Loading工具包
 * 
 */
public abstract class ActivityWithLoadingTookit extends BaseActivity {
	private LinearLayout mLlLoading; // loading 界面
	private TextView mTvLoading; // loading 文字描述
	private ProgressBar mPb;
	private boolean isInited = false;
	
	/**
	 * Attached to the text only in the reload state, so a tap there calls the subclass's onReload.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onReload();
		}
	};

	protected abstract void onReload();
	
	protected void initLoadingTookit() {
		mLlLoading = (LinearLayout) findViewById(R.id.loadinglayout);
		mTvLoading = (TextView) findViewById(R.id.loading_textview);
		mPb = (ProgressBar) findViewById(R.id.loading_progressbar);
		isInited = true;
	}

	
	/**
	 * 点击重新加载
	 * 
	 * @param text
	 */
	protected void bg_showTouchReloading(String text) {
		if (isInited) {
			// The spinner is hidden, and the text becomes the tap target that triggers onReload.
			mPb.setVisibility(View.GONE);
			mLlLoading.setVisibility(View.VISIBLE);
			mTvLoading.setText(text);
			mTvLoading.setOnClickListener(listener);
		}
		
	}

	/**
	 * 显示Loading图
	 * 
	 * @param text
	 */
	protected void bg_showLoading(String text) {
		if (isInited) {
			mPb.setVisibility(View.VISIBLE);
			mLlLoading.setVisibility(View.VISIBLE);
			mTvLoading.setText(text);
			// Removing the listener stops a tap during loading from starting a reload.
			mTvLoading.setOnClickListener(null);
		}
	}

	/**
	 * 隐藏Loading
	 */
	protected void bg_disLoading() {
		if (isInited) {
			if (mLlLoading.getVisibility() != View.GONE)
				mLlLoading.setVisibility(View.GONE);
		}
	}
}
