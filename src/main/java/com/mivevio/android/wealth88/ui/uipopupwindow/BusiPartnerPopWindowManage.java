/*
 * Popup with a search field, a find button and a blank area that closes it. Tapping find reads the
 * field's current text, logs it, and passes it to the OnDataInput listener only when a listener is
 * set and AndroidUtils.isTextEmpty rejects the text as not empty.
 */
package com.mivevio.android.wealth88.ui.uipopupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

public class BusiPartnerPopWindowManage extends BasePopWindowManage {

	
	public BusiPartnerPopWindowManage(Context mContext) {
		super(mContext);
	}
	
	@Override
	protected View initDropContentViews() {
		View mDropContentView = LayoutInflater.from(
				mContext).inflate(R.layout.pop_busi_partner, null);
		
		View blankView = mDropContentView.findViewById(R.id.blankView);
		blankView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		View textView = mDropContentView.findViewById(R.id.tv_find);
		// Final so the find handler can read the field when tapped.
		final EditText editText = (EditText) mDropContentView.findViewById(R.id.et_find);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at tap time rather than cached, so each tap sends the current contents, and
				// repeated taps with unchanged text send it again.
				String input =  editText.getText().toString();
				ILog.m("BusiPartnerPopWindowManage input ="+ input);
				if(mListener!=null&&!AndroidUtils.isTextEmpty(input)){
					mListener.onTextInput(input);
				}
				
			}
		});
		return mDropContentView;
	}

	/**
	 * Null until setListener is called; taps then only log the input.
	 */
	private OnDataInput mListener;
	
	public static interface OnDataInput{
		public void onTextInput( String input);
	}

	public void setListener(OnDataInput listener) {
		this.mListener = listener;
	}
	
}
