/*
 * Lets the user tick advice categories loaded from the server, add a free-text remark, and submit
 * both as one Advice. initUI starts request type 1 for the category list. doProcessData builds one
 * checkbox row per category and records each tick in listBool by its position. submitAdviceInfo
 * joins the ticked names, fills the shared mAdvice and starts request type 2, whose response shows
 * a toast and closes the screen.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.Advice;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 提交客户建议Activity
 * 
 * 
 */
public class SubmitAdviceActivity extends BaseActivity {
	
	private static final String TAG = "SubmitAdviceActivity";
	
	private Context mContext;
	private FinanceManage mFinanceManage;
	private Advice mAdvice;
	
	private EditText mEtContent; // 您的其他建议
	
	private TextView mTvLimitWord; // 限制字符数
	/**
	 * Cap shown in the counter below the remark field; the code here uses it only to compute the
	 * displayed count.
	 */
	private static int N_DEFAULT_WORDS = 140; // 默认140个建议字符数
	private Button mBtnSubmit; // 提交建议按钮
	
	private List<Advice> mListInfo; // 建议列表信息
	/**
	 * Indexed like mListInfo: entry i is true while checkbox i is ticked.
	 */
	private boolean[] listBool; // 存储建议Boolean值列表
	private List<String> listValue; // 存储建议值组装列表
	
	private LinearLayout mLlInfo; // 建议类型布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submit_advice);
		
		initUI();
	}

	@Override
	protected void initUI() {
		mContext = this;
		mFinanceManage = new FinanceManage(this);
		mListInfo = new ArrayList<Advice>();
		mAdvice = new Advice();
		
		setCommonTitle(R.string.advice_submit); // 提交建议
		
		mEtContent = (EditText) findViewById(R.id.et_other_advice);
		mTvLimitWord = (TextView) findViewById(R.id.tv_limit_word);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		
		mLlInfo = (LinearLayout) findViewById(R.id.ll_advice_info); // 建议类型布局
		
		final String strDefaultValue = getResources().getString(R.string.advice_limit_word, N_DEFAULT_WORDS);
		mTvLimitWord.setText(strDefaultValue);
		
		mEtContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter shows 140 minus the trimmed length, so leading and trailing spaces
				// don't count: "hello " shows 135. Empty or blank text shows the default 140.
				String strValue = mEtContent.getText().toString().trim();
				
				String strLimitInfo = strDefaultValue;
				if ( !TextUtils.isEmpty(strValue)) {
				    strLimitInfo = getResources().getString(R.string.advice_limit_word, 
							N_DEFAULT_WORDS - strValue.length());
				}
				mTvLimitWord.setText(strLimitInfo);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Request type 1 fetches the category list; types 1 and 2 are the values that doFetchData
		// and doProcessData switch on.
		doConnection(1);
	}

	@Override
	public Result doFetchData(Object args) throws Exception {
		
		Result response = (Result) args;
		Result result = null;
		switch ( response.getType() ) {
		
		    case 1: // 获取建议列表信息
		    	result = mFinanceManage.getAdviceList();
		    	break;
		    	
		    case 2: // 提交投资建议
		    	result = mFinanceManage.submitAdvice(mAdvice);
		    	break;
		    	
			default:
				break;
		}
		
		return result;
	}

	@Override
	public void doProcessData(Object result) throws Exception {
		Result response = (Result) result;
		
		switch ( response.getType()) {
		
		    // 获取建议列表信息
		    case 1:
		    	// Categories arrive as a List<Advice>. A null or empty list adds no rows and
		    	// leaves listBool null, so a submit then needs a remark.
		    	mListInfo = (List<Advice>) response.getData();
		    	if ( mListInfo != null && mListInfo.size() > 0 ) {
		    		listBool = new boolean[mListInfo.size()];
					for (int i = 0; i < mListInfo.size(); i++) {
						// 建议盒子
						LinearLayout layout = new LinearLayout(this);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setOrientation(LinearLayout.HORIZONTAL);
						// These padding values are in pixels, not dp.
						layout.setPadding(30, 15, 15, 15);
						layout.setLayoutParams(param);
						
						// 建议CheckBox
						CheckBox cb = new CheckBox(this);
						// The checkbox id is its list position, which isCheckedAdvice uses as the
						// listBool index, keeping ticks aligned with mListInfo.
						cb.setId(i);
						cb.setBackgroundResource(R.drawable.red_checkbox_selector);
						// The selector background supplies the checked look, so the default check
						// mark is replaced by a transparent drawable.
						cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

						// 监听事件
						isCheckedAdvice(cb, cb.getId());
						layout.addView(cb);
						TextView tv = new TextView(this);
						tv.setPadding(20, 0, 0, 0);
						tv.setTextSize(16);
						tv.setTextColor(getResources().getColor(R.color.cafp_text_name_color)); // 正文字体颜色
						tv.setText(mListInfo.get(i).getTypeName());
						layout.addView(tv);

						mLlInfo.addView(layout);
					}
		    	}
		    	break;
		    	
		    // 提交投资建议
		    case 2:
		    	// This branch shows the success toast and closes the screen without reading the
		    	// response data.
		    	Commom.pubUpToastTip(R.string.advice_submit_succ, mContext);
		    	finish();
		    	break;
		    	
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		
		    case R.id.btn_submit: // 提交按钮
		    	submitAdviceInfo();
		    	break;
		}
	}
	
	/**
	 * @描述: 调接口提交建议
	 */
	private void submitAdviceInfo() {
		// 如果CheckBox选择之后，将对应的Item取出放入List中
		if (null != listBool && listBool.length > 0) {
			// The selection is rebuilt from listBool on each tap, so unticking a box drops its
			// name.
			listValue = new ArrayList<String>();
			listValue.clear();
			for (int i = 0; i < listBool.length; i++) {
				if (listBool[i]) {
					listValue.add(mListInfo.get(i).getTypeName());
				}
			}
		}
		
		String strTypeName = "";
		if ( listValue != null && listValue.size() > 0 ) {
			// Names are joined with commas and no trailing separator: ticked "A" and "C" give
			// "A,C", and a single pick gives just that name.
			for (int j=0;j<listValue.size();j++) {
				if (1 == listValue.size()) {
					strTypeName = listValue.get(0);
				} else if (j == listValue.size() - 1) {
					strTypeName += listValue.get(j);
				} else {
					strTypeName += listValue.get(j) + ",";
				}
			}
		}
		
		String strRemark = mEtContent.getText().toString().trim();
		
		// A submit needs at least one ticked category or a non-blank remark; otherwise a toast
		// asks for a choice and nothing is sent.
		if ( (listValue != null && listValue.size() > 0) || !TextUtils.isEmpty(strRemark)) {
			
			ILog.i(TAG, "strTypeName=" + strTypeName);
			
			// mAdvice is reused across attempts, so both fields are overwritten each time: the
			// type gets an empty string when nothing is ticked, and the remark gets one when the
			// field is blank.
			mAdvice.setTypeName(strTypeName);
			if ( !TextUtils.isEmpty(strRemark)) {
			    mAdvice.setRemark(strRemark);
			} else {
				mAdvice.setRemark("");
			}
			
			doConnection(2);
		} else {
			Commom.pubUpToastTip(R.string.advice_select_one, mContext);
		}
	}
	
	/**
	 * 功能:记录CheckBox的选中状态
	 * 
	 * @param checkBox
	 *            CheckBox
	 * @param i
	 *            CheckBox在建议列表中的位置
	 */
	private void isCheckedAdvice(CheckBox checkBox, final int i) {

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// arg1 is the new checked state, stored at this checkbox's position.
				listBool[i] = arg1;
			}
		});
	}
}
