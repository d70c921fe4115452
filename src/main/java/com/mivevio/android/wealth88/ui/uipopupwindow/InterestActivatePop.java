/*
 * Popup for typing an activation code, with an activate button, two blank areas that both close
 * it, and a title set from the interest_activation_info string. The activate button only notifies
 * OnActivateClick; the code itself is fetched separately through getInputActivateCode. The code
 * field accepts multi-line text and shows it through AndroidUtils.AllCapTransFormat.
 */
package com.mivevio.android.wealth88.ui.uipopupwindow;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.AndroidUtils;

public class InterestActivatePop extends BasePopWindowManage {


	public InterestActivatePop(Context mContext) {
		super(mContext);
	}
	
	
	/**
	 * Precondition: must be set before the activate button is tapped, because the click handler
	 * calls it without a null check.
	 */
	private OnActivateClick onActivateClick;
	
	public void setOnActivateClick(OnActivateClick onActivateClick) {
		this.onActivateClick = onActivateClick;
	}
	
	/**
	 * Assigned by initDropContentViews during the superclass constructor; having no initializer
	 * keeps that value when this class's fields are initialised.
	 */
	private EditText mTvCode;

	/**
	 * Returns null both before the view exists and when AndroidUtils.isTextEmpty judges the text
	 * empty, so callers need only a null check.
	 */
	public String getInputActivateCode(){
		String code=null;
		if(mTvCode!=null){
			code = mTvCode.getText().toString();
			if(AndroidUtils.isTextEmpty(code)){
				code = null;
			}
		}
		return code;
	}
	
	@Override
	protected View initDropContentViews() {
		View view = LayoutInflater.from(
				mContext).inflate(R.layout.pop_voucher_activate, null);
		mTvCode = (EditText) view.findViewById(R.id.voucher_code);
		Button btnActivate = (Button) view.findViewById(R.id.voucher_code_button);
		View blankView = view.findViewById(R.id.blankView);
		View blankView1 = view.findViewById(R.id.blankView1);
		TextView title = (TextView) view.findViewById(R.id.tv_activate_title);
		
		btnActivate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onActivateClick.onActivateCodeClick(v);
			}
		});
		blankView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		blankView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// Text input with the multi-line flag, rather than the numeric input used by
		// VoucherActivatePop on the same layout.
		mTvCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mTvCode.setTransformationMethod(new AndroidUtils.AllCapTransFormat());
		title.setText(mContext.getString(R.string.interest_activation_info));
		return view;
	}

	public static interface OnActivateClick{
		public void onActivateCodeClick(View v);
	}
}
