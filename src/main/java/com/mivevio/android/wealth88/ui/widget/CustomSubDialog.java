/*
 * Presents a wrong-password message with two text actions, retry and forgot password, whose click
 * handlers come from the caller. show resets the text and visibility of all three views to the
 * wrong-password state, while showInfo turns the same dialog into a one-button notice whose button
 * just dismisses. showInfo replaces the retry listener, so a caller returning to show must set the
 * retry listener again.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class CustomSubDialog extends Dialog implements View.OnClickListener{

	private TextView mTvRetry; 
	private TextView mTvForgetPwdOne; 
	private TextView mTvContent;
	private View mContentView;
	
	public CustomSubDialog(Context context) {
		super(context, R.style.dialog_default);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContentView);
	}

	private void initViews() {
		mContentView = getLayoutInflater().inflate(R.layout.dialog_forget_pwd,
				null);
		mTvRetry = (TextView) mContentView.findViewById(R.id.tv_retry);
		mTvRetry.setOnClickListener(this);
		mTvForgetPwdOne = (TextView) mContentView.findViewById(R.id.tv_forget_pwd_one);
		mTvForgetPwdOne.setOnClickListener(this);
		mTvContent = (TextView) mContentView.findViewById(R.id.tv_wrong_pwd_name);
		
	}
	
	/**
	 * initViews points both actions here, so until the setters below replace those listeners,
	 * neither action does anything when clicked.
	 */
	@Override
	public void onClick(View v) {
	
		
	}
	
	/**设置重试的点击事件
	 * @param listener*/
	public void setRetryListener(View.OnClickListener listener) {
		mTvRetry.setOnClickListener(listener);
	}
	
	/**设置忘记密码第一步的点击事件
	 * @param listener*/
	public void setForgetPwdListener(View.OnClickListener listener) {
		mTvForgetPwdOne.setOnClickListener(listener);
	}

	@Override
	public void show() {
		if(mTvContent != null)
		{
			mTvContent.setText(R.string.wrong_pwd_please_retry);
		}
		
		if(mTvRetry != null)
		{
			mTvRetry.setText(R.string.retry);
			mTvRetry.setVisibility(View.VISIBLE);
		}
		
		if(mTvForgetPwdOne != null)
		{
			mTvForgetPwdOne.setText(R.string.forget_pwd);
			mTvForgetPwdOne.setVisibility(View.VISIBLE);
		}
		
		// Outside touches do not close this state, so the user must pick an action; showInfo does
		// not change this setting, so it carries over.
		setCanceledOnTouchOutside(false);
		super.show();
	}
	public void showInfo(String info)
	{
		// The retry view is relabelled and its listener replaced, so the caller's retry handler is
		// lost until setRetryListener is called again.
		mTvContent.setText(info);
		if(mTvRetry != null)
		{
			mTvRetry.setText(R.string.know);
			mTvRetry.setVisibility(View.VISIBLE);
			mTvRetry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		if(mTvForgetPwdOne != null)
		{
			// GONE rather than INVISIBLE, so the hidden action takes no space; show sets it back
			// to VISIBLE.
			mTvForgetPwdOne.setVisibility(View.GONE);
		}
		
		super.show();
	}

}
