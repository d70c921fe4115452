/*
 * Asks for a password under a displayed account name, in a dialog whose cancel button closes it
 * and whose OK button is left to the caller through setOnLoginListener. Views are inflated in the
 * constructor, so the setters and getPassword work before show. Each show clears the password
 * field, and when the dialog appears the soft keyboard is toggled. loginType is only stored and
 * returned, letting the caller tag why the dialog was opened.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class CustomLoginDialog extends Dialog implements View.OnClickListener {

	/**
	 * 输入手势密码的类型. <br/>
	 * 创建手势密码 = 1 <br/>修改手势密码 = 2
	 */
	private int	loginType;
	
	/** 创建手势密码 */
	public static final int ADD_GESTURE_TYPE  = 1;
	
	/** 修改手势密码 */
	public static final int MODIFY_GESTURE_TYPE = 2;
	
	private View mContentView;
	private Button mOkButton;
	private Button mCancelButton;
	private TextView mAccountTextView;
	private EditText mPasswordEditText;
	private Context context; 
	
	public CustomLoginDialog(Context context) {
		super(context, R.style.dialog_default);
		this.context = context;
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContentView);
		// Tapping outside the dialog cancels it, alongside the cancel button.
		setCanceledOnTouchOutside(true);
		setOnShowListener(new OnShowListener() 
		{
            @Override
            public void onShow(DialogInterface dialog) 
            {
            	// Uses the Context passed to the constructor; toggleSoftInput flips the keyboard
            	// state, so a keyboard already visible at that moment would be hidden instead.
            	InputMethodManager inputMgr = (InputMethodManager)(context.getSystemService(
						Context.INPUT_METHOD_SERVICE));
				inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
	}

	private void initViews() {
		mContentView = getLayoutInflater().inflate(R.layout.dialog_login, null);
		mOkButton = (Button) mContentView.findViewById(R.id.okButton);
		mCancelButton = (Button) mContentView.findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mAccountTextView = (TextView) mContentView.findViewById(R.id.accountTextView);
		mPasswordEditText = (EditText) mContentView.findViewById(R.id.passwordEditText);
	}
	
	/**
	 * The OK button has no handler of its own, so until this is called pressing it does nothing.
	 * The listener receives the button view, not the dialog, and must dismiss the dialog itself if
	 * it should close.
	 */
	public void setOnLoginListener(View.OnClickListener listener) {
		mOkButton.setOnClickListener(listener);
	}
	
	public void setAccountName(CharSequence title) {
		mAccountTextView.setText(title);
	}
	
	public void setAccountName(int titleId) {
		mAccountTextView.setText(titleId);
	}
	
	/**
	 * Returns an empty string right after show until the user types, because show clears the
	 * field.
	 */
	public String getPassword() {
		return mPasswordEditText.getText().toString();
	}

	/**
	 * 设置手势密码输入的类型.
	 * @param type
	 * {@link #ADD_GESTURE_TYPE} <br/>
	 * {@link #MODIFY_GESTURE_TYPE}
	 */
	public void setLoginType(int type )
	{
		loginType = type;
	}
	
	/**
	 * 获取手势密码输入的类型. <b>
	 * 需要结合    {@link #setLoginType(int)} 一起使用
	 * @return
	 * {@link #ADD_GESTURE_TYPE} <br/>
	 * {@link #MODIFY_GESTURE_TYPE}
	 */
	public int getLoginType()
	{
		return loginType;
	}
	@Override
	public void show() {
		// Clearing before super.show keeps a previously typed password from reappearing when the
		// same instance is shown again.
		mPasswordEditText.setText("");
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel button is wired to this handler in initViews.
		case R.id.cancelButton:
			dismiss();
			break;
		}
	}

}
