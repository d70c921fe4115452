/*
 * Popup for entering a numeric voucher code on the same pop_voucher_activate layout as
 * InterestActivatePop, titled with voucher_activation_info. The activate button notifies
 * OnActivateClick, the caller then reads the code through getInputActivateCode, and either blank
 * area closes the popup.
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

public class VoucherActivatePop extends BasePopWindowManage {


	public VoucherActivatePop(Context mContext) {
		super(mContext);
	}
	
	
	/**
	 * Precondition: must be set before the activate button is tapped, since the handler calls it
	 * without a null check.
	 */
	private OnActivateClick onActivateClick;
	
	public void setOnActivateClick(OnActivateClick onActivateClick) {
		this.onActivateClick = onActivateClick;
	}
	
	/**
	 * Set inside the superclass constructor via initDropContentViews; it has no initializer, so
	 * the assigned view is not reset afterwards.
	 */
	private EditText mTvCode;

	/**
	 * Yields null for an unbuilt view or for text that AndroidUtils.isTextEmpty treats as empty,
	 * otherwise the raw text.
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
		// Numeric input only, with no transformation method.
		mTvCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		title.setText(mContext.getString(R.string.voucher_activation_info));
		return view;
	}

	public static interface OnActivateClick{
		public void onActivateCodeClick(View v);
	}
}
