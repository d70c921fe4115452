/*
 * Runs a multiple-choice risk questionnaire and submits the answers to the server. initData builds
 * one RiskTest per question from string and integer resource arrays. initUI then builds a row of
 * progress checkboxes and one pre-built ViewPager page per question, ending with a submit button.
 * Tapping an option records its index on that question's RiskTest and ticks the progress checkbox
 * for the current page. submit encodes every answer into the shared builder and starts a
 * connection. doFetchData sends the builder's text, and doProcessData shows the returned result in
 * a dialog that closes the activity.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.RiskTest;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.CustomDialog;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskTestActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Request type passed to doConnection; doFetchData and doProcessData switch on it to recognise
	 * the questionnaire submission.
	 */
	private static final int RISK_TEST_TYPE = 1;
	private List<View> viewList;
	private List<RiskTest> list;
	private ViewPager mViewPager;
	
	private LinearLayout mProgressLayout;
	private TextView mProgressTextView;
	private AccountManage mAccountManager;
	/**
	 * Holds the encoded answers between submit and doFetchData. submit clears it first, so each
	 * attempt starts from an empty string.
	 */
	private StringBuilder sb = new StringBuilder();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_test);
		mAccountManager = new AccountManage(this);
		// initData must run before initUI, because the progress row and the pages are both built
		// by looping over list.
		initData();
		initUI();
	}

	private void initData(){
		String[] titleArr = getResources().getStringArray(R.array.risk_test_title_array);
		// Question i takes its options and scores from the arrays at index i of these two tables.
		// The title array must therefore hold no more than twelve entries, and score[k] is the
		// score for option content[k].
		int[] contentRIdArr = {R.array.risk_test_content_array1, R.array.risk_test_content_array2,
				R.array.risk_test_content_array3, R.array.risk_test_content_array4, R.array.risk_test_content_array5,
				R.array.risk_test_content_array6, R.array.risk_test_content_array7, R.array.risk_test_content_array8,
				R.array.risk_test_content_array9, R.array.risk_test_content_array10, R.array.risk_test_content_array11,
				R.array.risk_test_content_array12};
		int[] scoreRIdArr = {R.array.risk_test_score_array1, R.array.risk_test_score_array2,
				R.array.risk_test_score_array3, R.array.risk_test_score_array4, R.array.risk_test_score_array5,
				R.array.risk_test_score_array6, R.array.risk_test_score_array7, R.array.risk_test_score_array8,
				R.array.risk_test_score_array9, R.array.risk_test_score_array10, R.array.risk_test_score_array11,
				R.array.risk_test_score_array12};
		
		list = new ArrayList<RiskTest>(titleArr.length);
		for(int i = 0 ; i < titleArr.length; i++){
			RiskTest risk = new RiskTest();
			risk.title = titleArr[i];
			risk.content = getResources().getStringArray(contentRIdArr[i]);
			risk.score = getResources().getIntArray(scoreRIdArr[i]);
			list.add(risk);
		}
	}
	
	@Override
	protected void initUI() {
		ImageView mIvBack = (ImageView) findViewById(R.id.iv_left);
		mIvBack.setImageResource(R.drawable.click_img_back_selector);
		mIvBack.setOnClickListener(this);
		
		// 标题
		TextView mTextView = (TextView) findViewById(R.id.tv_center);
		mTextView.setText(R.string.risk_test_survey_questionnaire);
		
		initTestProgressView();
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// initContentView has to fill viewList before setAdapter, since the adapter reads pages
		// from that list.
		mViewPager.setOnPageChangeListener(this);
		initContentView();
		mViewPager.setAdapter(mAdapter);
	}
	
	//初始化顶部选择栏
	private void initTestProgressView(){
		mProgressTextView = (TextView) findViewById(R.id.progressTextView);
		mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		mParams.gravity = Gravity.CENTER;
		
		// Adds one checkbox row per question, in question order. Child i therefore matches page i,
		// and the option click handler finds its checkbox by that position.
		for(int i = 0; i < list.size(); i++){
			LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_risk_checkbox, null);
			mProgressLayout.addView(mLinearLayout, mParams);
		}
	}
	
	//初始化ViewPager视图
	private void initContentView(){
		viewList = new ArrayList<View>();
		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams.topMargin = AndroidUtils.dip2px(this, -0.5f);
		
		final int _50dip = AndroidUtils.dip2px(this, 50);
		final int _15dip = AndroidUtils.dip2px(this, 15);
		
		for(int position = 0; position < list.size(); position++){
			
			View mContentLayout = LayoutInflater.from(this).inflate(R.layout.layout_risk_content, mProgressLayout, false);
			TextView mTitleTextView = (TextView) mContentLayout.findViewById(R.id.titleTextView);
			RadioGroup mRadioGroup = (RadioGroup) mContentLayout.findViewById(R.id.radiogroup);
			final RiskTest risk = list.get(position);
			mTitleTextView.setText(risk.title);
			for(int i = 0; i < risk.content.length; i++){
				RadioButton mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_risk_radiobutton, 
							mRadioGroup, false);
				mRadioButton.setText(risk.content[i]);
				// The option's index is kept as its tag, so a single handler can tell which option
				// was tapped.
				mRadioButton.setTag(i);
				mRadioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						risk.selectIndex = index;
						// Uses the pager's current item as the question index, which is the page
						// the tapped option sits on. It assumes the first child of each inflated
						// progress row is the CheckBox.
						CheckBox mCheckBox = (CheckBox) ((LinearLayout)mProgressLayout.getChildAt(mViewPager.getCurrentItem())).getChildAt(0);
						mCheckBox.setChecked(true);
					}
				});
				mRadioGroup.addView(mRadioButton);
			}
			
			// Only the last question's page gets the submit button, placed under its options.
			if(position == list.size() -1){
				Button mSubmitButton = new Button(this);
				RadioGroup.LayoutParams mGroupLayoutParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, 
						_50dip);
				mGroupLayoutParams.topMargin = _15dip;
				mSubmitButton.setBackgroundResource(R.drawable.red_button_selector);
				mSubmitButton.setText(R.string.submit);
				mSubmitButton.setTextColor(getResources().getColor(R.color.white));
				mSubmitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
				mRadioGroup.addView(mSubmitButton, mGroupLayoutParams);
			}
			viewList.add(mContentLayout);
		}
	}
	
	private void submit(){
		sb.delete(0, sb.length());
		for(int i = 0; i < list.size(); i++){
			RiskTest risk = list.get(i);
			// A selectIndex of -1 marks an unanswered question. The first one found stops the loop
			// with a toast, and nothing is sent.
			if(risk.selectIndex == -1){
				Toast.makeText(this, R.string.risk_test_survey_questionnaire_not_input_over, Toast.LENGTH_SHORT).show();
				return;
			
			}
			int score = risk.score[risk.selectIndex];
			// Each answer becomes score!optionNumber with a 1-based option number, and answers are
			// separated by |. For example, option index 2 scoring 3 followed by option index 0
			// scoring 5 gives "3!3|5!1".
			sb.append(score + "!" + (risk.selectIndex + 1));
			if(i < list.size() - 1){
				sb.append("|");
			}
		}
		showLoading();
		doConnection(RISK_TEST_TYPE);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Converts the 0-based page to 1-based text, so page 0 of twelve questions shows "1/12".
		String progress = (position + 1) + "/" + list.size();
		mProgressTextView.setText(progress);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_left:
				finish();
				break;
		}
	}

	/**
	 * Pages are built once and reused. Paging only adds and removes the same views, so the checked
	 * options survive when the user swipes away and back.
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {
		// Fixed at twelve, which matches the twelve content and score resource arrays.
		private static final int COUNT = 12;

		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case RISK_TEST_TYPE:
			// Replaces the incoming Result with the server's reply to the answer string that
			// submit built.
			result = mAccountManager.submitRikeTest(sb.toString());
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch(result.getType()){
			case RISK_TEST_TYPE:{
				// The loading indicator started in submit is hidden here before the reply is
				// shown.
				hideLoading();
				String[] data = (String[]) result.getData();
				showResultDialog(data);
				break;
			}
		}
	}
	
	private void showResultDialog(String[] data){
		// The dialog appears only when the reply holds exactly three strings. Otherwise nothing is
		// shown and the user stays on the last page.
		if(data != null && data.length == 3){
			// The first string is stored under the key "rikeTest" before the isFinishing check, so
			// it is saved even when no dialog can be shown.
			AndroidUtils.writeSharedPreferencesString(this, "rikeTest", data[0]);
			if(isFinishing()){
				return;
			}
			final CustomDialog mDialog = new CustomDialog(this);
			mDialog.setTitle(data[0]);
			mDialog.setMessage(data[2]);
			// Both the OK button and any other dismissal finish the activity, so closing the
			// result always leaves the questionnaire.
			mDialog.setNeutralButton(getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					finish();
				}
			});
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog.dismiss();
					finish();
				}
			});
			mDialog.show();
		}
	}
}
