/*
 * Collects a financing applicant's company details: name, license number, company type, industry,
 * a high-tech flag, a set-up date and a business-period date. It hands them on as a Financing
 * parcel to FinancingLegalPersonActivity. Type and industry come from two full-screen list
 * dialogs, built on first use, that share this activity's click and item-click handlers; the
 * handlers tell the dialogs apart by which one is showing. The two dates come from year/month/day
 * wheel dialogs: set-up dates run from 1900 up to today, business-period dates from tomorrow up to
 * 2099. OnDateWheelChangedListener rebuilds the month and day ranges as the wheels move, and
 * OnSelectDateClickListener turns wheel positions back into a yyyy-MM-dd string. Pressing next
 * runs checkInput before the parcel is built, and a close-action broadcast finishes the activity
 * at any point between onCreate and onDestroy.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Financing;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.DateNumericWheelAdapter;
import com.mivevio.android.wealth88.ui.adapter.DialogListAdapter;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.DialogManage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 融资企业信息设置界面
 */
public class FinancingEnterpriseInfoActivity extends BaseFragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 选择企业类型dialog
	private Dialog mEnterpriseTypeDialog;
	// 选择所属行业dialog
	private Dialog mSubordinateIndustryDialog;
	/**
	 * Wheel dialogs for the set-up and business-period dates; each is built once on first use and
	 * then kept, so wheel positions survive between openings.
	 */
	private Dialog mSetUpDateDialog;
	private Dialog mBusinessPeriodDateDialog;
	// 企业类型和所属行业
	private String[] enterpriseTypeArr = null, subordinateIndustryArr;
	// 所属行业编号
	private int[] subordinateIndustryNumberArr = null;
	// 选择企业类型按钮
	private Button mSelectEnterpriseButton;
	// 选择所属行业按钮
	private Button mSelectIndustryButton;
	// 是否是高新企业checkbox
	private CheckBox mIndustryCheckBox;
	// 设立日期tv
	private TextView mSetUpEditText;
	// 营业期限tv
	private TextView mBusinessPeriodEditText;
	/**
	 * License number input; its text becomes the Financing's company ID.
	 */
	private EditText mBusinessLicenseNumberEditText;
	// 企业名称et
	private EditText mEnterpriseNameEditText;
	/**
	 * Chosen company type text; it stays null until a type is picked, which checkInput treats as
	 * missing.
	 */
	private String enterpriseTypeStr;
	/**
	 * Industry number of the chosen list entry (position plus one); the default 0 means nothing
	 * has been chosen yet.
	 */
	private int subordinateIndustryId;

	/**
	 * Tell initBaseDateDialog and both wheel listeners which date rules apply: set-up dates end
	 * today, business-period dates begin tomorrow.
	 */
	private final static int SET_UP_DIALOG_ID = 1;
	private final static int BUSINESS_PERIOD_DIALOG_ID = 2;
	/**
	 * Wheel bounds; YEAR_MIN_VALUE is also the offset that turns a set-up year-wheel index into a
	 * year, so index 0 is 1900.
	 */
	private final static int YEAR_MAX_VALUE = 2099;
	private final static int MONTH_MAX_VALUE = 12;
	private final static int DAY_MIN_VALUE = 1;
	private final static int YEAR_MIN_VALUE = 1900;
	private final static int MONTH_MIN_VALUE = 1;

	/**
	 * Shared by checkInput and toNextActivity for both date texts; SimpleDateFormat is lenient by
	 * default, so text in the right shape with out-of-range fields is rolled over instead of
	 * rejected.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financ_input_enterprise);
		// The receiver is registered here and removed in onDestroy, pairing one registration with
		// one removal per instance. initData must run before the list dialogs are built, since
		// they read the arrays it loads.
		registerCloseReceiver();
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterCloseReceiver();
	}

	private void registerCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);
	}

	private void unRegisterCloseReceiver() {
		unregisterReceiver(mCloseReceiver);
	}

	/**
	 * 关闭Activity广播接收者
	 */
	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any sender of this action closes the screen.
			if ("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY".equals(intent.getAction())) {
				finish();
			}
		}
	};

	private void initData() {
		enterpriseTypeArr = getResources().getStringArray(
				R.array.array_enterprise_type);
		subordinateIndustryArr = getResources().getStringArray(
				R.array.array_subordinate_industry);
		// Industry numbers run 1 to 20 for list positions 0 to 19, so the id stored for an entry
		// is its position plus one and 0 stays free to mean none.
		subordinateIndustryNumberArr = new int[20];
		for (int i = 0; i < subordinateIndustryNumberArr.length; i++) {
			subordinateIndustryNumberArr[i] = i + 1;
		}

		/**
		 * 实例化Bundle
		 */
		Bundle bundle = getIntent().getExtras();

		// A launching intent with non-empty extras shows its "message" string in a tip dialog.
		if (bundle != null && !bundle.isEmpty()) {
			String message = bundle.getString("message");
			// 显示提示对话框
			showTipDialog(message);
		}

	}

	private void initViews() {
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		// The back arrow and the title both finish the activity (see onClick).
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.enterprise_info);
		mTvInvestDescName.setOnClickListener(this);

		mEnterpriseNameEditText = (EditText) findViewById(R.id.enterpriseNameEditText);
		mSetUpEditText = (TextView) findViewById(R.id.setUpEditText);
		mBusinessLicenseNumberEditText = (EditText) findViewById(R.id.businessLicenseNumberEditText);
		mSelectIndustryButton = (Button) findViewById(R.id.selectIndustryButton);
		mSelectEnterpriseButton = (Button) findViewById(R.id.selectEnterpriseButton);
		mSelectEnterpriseButton.setOnClickListener(this);
		mIndustryCheckBox = (CheckBox) findViewById(R.id.industryCheckBox);
		TextView mIndustryTextView = (TextView) findViewById(R.id.industryTextView);
		// Tapping the label next to the checkbox toggles the checkbox as well.
		mIndustryTextView.setOnClickListener(this);
		TextView mNextTextView = (TextView) findViewById(R.id.nextTextView);
		mNextTextView.setOnClickListener(this);
		mSelectIndustryButton.setOnClickListener(this);

		mBusinessPeriodEditText = (TextView) findViewById(R.id.businessPeriodEditText);

		// The date text and its icon open the same wheel dialog.
		mSetUpEditText.setOnClickListener(this);
		mBusinessPeriodEditText.setOnClickListener(this);
		ImageView mSetUpImageView = (ImageView) findViewById(R.id.setUpImageView);
		mSetUpImageView.setOnClickListener(this);
		ImageView mBusinessPeriodImageView = (ImageView) findViewById(R.id.businessPeriodImageView);
		mBusinessPeriodImageView.setOnClickListener(this);
	}

	/**
	 * 显示选择企业类型选择对话框
	 */
	private void showEnterpriseTypeDialog() {
		// Built on first use only; later calls reuse the same dialog and list.
		if (mEnterpriseTypeDialog == null) {
			mEnterpriseTypeDialog = initBaseDialog(enterpriseTypeArr,
					R.string.select_enterprise_type);
		}
		// Nothing is shown while the activity is finishing, and the isShowing check keeps a
		// repeated tap from showing it twice.
		if (!isFinishing()) {
			if (!mEnterpriseTypeDialog.isShowing()) {
				mEnterpriseTypeDialog.show();
			}
		}
	}

	/**
	 * Runs when the area around any of the four dialogs is tapped; it closes the first dialog it
	 * finds showing, checked in field order, and closes at most one per call.
	 */
	private void dismissDialog() {
		if (mEnterpriseTypeDialog != null && mEnterpriseTypeDialog.isShowing()) {
			mEnterpriseTypeDialog.dismiss();
		} else if (mSubordinateIndustryDialog != null
				&& mSubordinateIndustryDialog.isShowing()) {
			mSubordinateIndustryDialog.dismiss();
		} else if (mSetUpDateDialog != null && mSetUpDateDialog.isShowing()) {
			mSetUpDateDialog.dismiss();
		} else if (mBusinessPeriodDateDialog != null
				&& mBusinessPeriodDateDialog.isShowing()) {
			mBusinessPeriodDateDialog.dismiss();
		}
	}

	/**
	 * 显示提示对话框
	 */
	private void showTipDialog(String message) {
		if (!isFinishing()) {
			AndroidUtils.showTipDialog(this, message, null).show();
		}
	}

	/**
	 * Builds a full-screen list dialog. The window is stretched to match the parent, so
	 * outsideView fills the area around the list and catches the taps that close it. Both
	 * outsideView and the list items report to this activity, so onClick and onItemClick serve
	 * every list dialog built here.
	 */
	private Dialog initBaseDialog(String[] arr, int rId) {
		View mDialogContentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_financ_layout, null);

		DialogManage dm = new DialogManage();
		Dialog mBaseDialog = dm.createCustomDialog(this, mDialogContentView);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mBaseDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mBaseDialog.getWindow().setAttributes(lp);
		TextView mDialogTitleTextView = (TextView) mDialogContentView
				.findViewById(R.id.dialogTitleTextView);
		mDialogTitleTextView.setText(rId);
		View mOutsideView = mDialogContentView.findViewById(R.id.outsideView);
		mOutsideView.setOnClickListener(this);
		ListView mListView = (ListView) mDialogContentView
				.findViewById(R.id.listview);
		DialogListAdapter mAdapter = new DialogListAdapter(this, arr);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return mBaseDialog;
	}

	/**
	 * 显示选择所属行业对话框
	 */
	private void showSubordinateIndustryDialog() {
		if (mSubordinateIndustryDialog == null) {
			mSubordinateIndustryDialog = initBaseDialog(subordinateIndustryArr,
					R.string.select_subordinate_industry);
		}
		if (!isFinishing()) {
			if (!mSubordinateIndustryDialog.isShowing()) {
				mSubordinateIndustryDialog.show();
			}
		}
	}

	/**
	 * 检测输入是否合法
	 */
	private boolean checkInput() {
		// Checks run in a fixed order and only the first failure is reported: name, license
		// number, company type, industry, set-up date, business period, then both dates must
		// parse. flag becomes true only when every check passes.
		boolean flag = false;
		String enterpriseName = mEnterpriseNameEditText.getText().toString();
		String businessLicenseNumber = mBusinessLicenseNumberEditText.getText()
				.toString();
		String setUpDate = mSetUpEditText.getText().toString();
		String businessPeriod = mBusinessPeriodEditText.getText().toString();
		// The two text inputs also get focus so the user lands on the field to fix. The other
		// fields are filled from dialogs, so they only show a toast.
		if (AndroidUtils.isTextEmpty(enterpriseName)) {
			showToastAndRequestFocus(R.string.do_not_null_enterprise_name,
					mEnterpriseNameEditText);
		} else if (AndroidUtils.isTextEmpty(businessLicenseNumber)) {
			showToastAndRequestFocus(
					R.string.do_not_null_business_license_number,
					mBusinessLicenseNumberEditText);
		} else if (TextUtils.isEmpty(enterpriseTypeStr)) {
			showToast(R.string.please_select_enterprise_type);
		} else if (subordinateIndustryId == 0) {
			showToast(R.string.please_select_subordinate_industry);
		} else if (AndroidUtils.isTextEmpty(setUpDate)) {
			showToast(R.string.do_not_null_set_up_date);
		} else if (AndroidUtils.isTextEmpty(businessPeriod)) {
			showToast(R.string.do_not_null_business_period_date);
		} else {
			// Parsing both dates here means toNextActivity receives strings that already parse
			// with the same pattern.
			String setUpDateStr = mSetUpEditText.getText().toString();
			String businessPeriodStr = mBusinessPeriodEditText.getText()
					.toString();
			try {
				sdf.parse(setUpDateStr);
				sdf.parse(businessPeriodStr);
				flag = true;
			} catch (ParseException e) {
				showToast(R.string.date_format_error);
			}
		}
		return flag;
	}

	private void showToastAndRequestFocus(int rId, EditText mEditText) {
		showToast(rId);
		mEditText.requestFocus();
	}

	private void showToast(int rId) {
		Toast.makeText(this, rId, Toast.LENGTH_SHORT).show();
	}

	private void toNextActivity() {
		/**
		 * 实例化Financing对象
		 */
		Financing financing = new Financing();

		financing.setCompanyName(mEnterpriseNameEditText.getText().toString());
		financing.setCompanyID(mBusinessLicenseNumberEditText.getText()
				.toString());
		financing.setCompanyType(enterpriseTypeStr);
		financing.setCompanyHy(subordinateIndustryId);
		// The high-tech checkbox is sent as 1 when checked and 0 otherwise.
		financing.setCompanyHyIsGx(mIndustryCheckBox.isChecked() ? 1 : 0);

		// checkInput has just parsed these same strings. Each time is the millisecond value of
		// midnight on that date in the default time zone.
		try {
			long doTime = sdf.parse(mSetUpEditText.getText().toString())
					.getTime();
			financing.setCompanyDoTime(doTime);
			long companyJyTime = sdf.parse(
					mBusinessPeriodEditText.getText().toString()).getTime();
			financing.setCompanyJyTime(companyJyTime);
		} catch (ParseException e) {
		}

		/**
		 * Intent对象 和 Bundle对象
		 */
		Intent intent = new Intent(this, FinancingLegalPersonActivity.class);
		Bundle bundle = new Bundle();
		// The Financing travels as a Parcelable under the key "financing".
		bundle.putParcelable("financing", financing);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Shared handler for the form widgets and for the outsideView of every dialog built by
		// initBaseDialog and initBaseDateDialog.
		switch (v.getId()) {
		case R.id.selectEnterpriseButton:
			showEnterpriseTypeDialog();
			break;
		case R.id.selectIndustryButton:
			showSubordinateIndustryDialog();
			break;
		case R.id.industryTextView:
			mIndustryCheckBox.setChecked(!mIndustryCheckBox.isChecked());
			break;
		case R.id.setUpEditText:
		case R.id.setUpImageView:
			showSetUpDialog();
			break;
		case R.id.businessPeriodEditText:
		case R.id.businessPeriodImageView:
			showBusinessPeroidDialog();
			break;
		case R.id.nextTextView:
			// The form moves on only when it is fully valid; checkInput reports the first problem
			// itself.
			if (checkInput()) {
				toNextActivity();
			}
			break;
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		case R.id.outsideView:
			dismissDialog();
			break;
		}
	}

	private void showSetUpDialog() {
		// Built on first use with its own date rules, then reused.
		if (mSetUpDateDialog == null) {
			mSetUpDateDialog = initBaseDateDialog(SET_UP_DIALOG_ID);
		}
		if (!isFinishing()) {
			if (!mSetUpDateDialog.isShowing()) {
				mSetUpDateDialog.show();
			}
		}
	}

	private void showBusinessPeroidDialog() {
		if (mBusinessPeriodDateDialog == null) {
			mBusinessPeriodDateDialog = initBaseDateDialog(BUSINESS_PERIOD_DIALOG_ID);
		}
		if (!isFinishing()) {
			if (!mBusinessPeriodDateDialog.isShowing()) {
				mBusinessPeriodDateDialog.show();
			}
		}
	}

	/**
	 * Builds a full-screen date dialog with year, month and day wheels, each showing three rows.
	 * Only the year and month wheels get change listeners, which rebuild the day range; a day pick
	 * alone is read back only when OK is tapped.
	 */
	private Dialog initBaseDateDialog(int dialogId) {
		View mDialogContentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_date_layout, null);

		DialogManage dm = new DialogManage();
		Dialog mBaseDialog = dm.createCustomDialog(this, mDialogContentView);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mBaseDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mBaseDialog.getWindow().setAttributes(lp);
		View mOutsideView = mDialogContentView.findViewById(R.id.outsideView);
		mOutsideView.setOnClickListener(this);
		WheelView mYearWheelView = (WheelView) mDialogContentView
				.findViewById(R.id.yearWheelView);
		WheelView mMonthWheelView = (WheelView) mDialogContentView
				.findViewById(R.id.monthWheelView);
		WheelView mDayWheelView = (WheelView) mDialogContentView
				.findViewById(R.id.dayWheelView);

		mYearWheelView.setVisibleItems(3);
		mMonthWheelView.setVisibleItems(3);
		mDayWheelView.setVisibleItems(3);

		// Today's date; resetWheelViews2 moves it for the business-period dialog when today is a
		// month's last day.
		Calendar calendar = Calendar.getInstance();

		resetWheelViews2(mYearWheelView, mMonthWheelView, mDayWheelView,
				dialogId, calendar);

		// Each wheel gets its own OnDateWheelChangedListener, and each one fixes its reference
		// date when the dialog is built.
		mYearWheelView
				.addChangingListener(new OnDateWheelChangedListener(
						mYearWheelView, mMonthWheelView, mDayWheelView,
						dialogId));
		mMonthWheelView
				.addChangingListener(new OnDateWheelChangedListener(
						mYearWheelView, mMonthWheelView, mDayWheelView,
						dialogId));

		TextView mCancelTextView = (TextView) mDialogContentView
				.findViewById(R.id.cancelTextView);
		// Cancel closes whichever date dialog is showing.
		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDateDialog();
			}
		});

		TextView mOKTextView = (TextView) mDialogContentView
				.findViewById(R.id.okTextView);
		mOKTextView.setOnClickListener(new OnSelectDateClickListener(
				mYearWheelView, mMonthWheelView, mDayWheelView, dialogId));

		return mBaseDialog;
	}

	/**
	 * Sets the first ranges and rows of the three wheels. For set-up: years 1900 to this year with
	 * this year selected, months 1 to this month with this month selected, days 1 to today with
	 * today selected. For business period the range starts at tomorrow and years run to 2099.
	 */
	private void resetWheelViews2(WheelView mYearWheelView,
			WheelView mMonthWheelView, WheelView mDayWheelView, int dialogId,
			Calendar calendar) {
		// month is 1-based and currentMonth 0-based. The month row is later currentMonth + 1 -
		// minMonth, so for set-up (minMonth 1) it equals currentMonth, the last row.
		int month = (calendar.get(Calendar.MONTH) + 1);
		int minMonth = MONTH_MIN_VALUE;
		int maxMonth = month;
		int currentMonth = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int minYear = YEAR_MIN_VALUE;
		int maxYear = year;
		// Row of this year in a wheel starting at 1900; a year 124 after 1900 gives row 124.
		int currentMinYear = year - minYear;
		int minDay = DAY_MIN_VALUE, maxDay = calendar.get(Calendar.DATE);
		int currentMinDay = maxDay;

		if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
			int maxDayForCurrentMonth = calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			minYear = calendar.get(Calendar.YEAR);
			maxYear = YEAR_MAX_VALUE;
			maxMonth = MONTH_MAX_VALUE;
			// On the last day of a month, tomorrow is the 1st of the next month: December rolls
			// over to January of next year, otherwise the month moves up one. For day 30 of a
			// 30-day fourth month (index 3), currentMonth becomes 4 and minMonth 5, so the month
			// wheel starts at 5 and its row is 4+1-5=0.
			if (currentMinDay == maxDayForCurrentMonth) {
				if (currentMonth + 1 == MONTH_MAX_VALUE) {
					minYear += 1;
					currentMinYear = 0;
					currentMonth = 0;
					minMonth = MONTH_MIN_VALUE;
				} else {
					currentMonth = calendar.get(Calendar.MONTH) + 1;
					minMonth = currentMonth + MONTH_MIN_VALUE;
				}
				// The passed calendar is moved to day 1 of tomorrow's month and year.
				calendar.set(Calendar.DAY_OF_MONTH, DAY_MIN_VALUE);
				calendar.set(Calendar.YEAR, minYear);
				calendar.set(Calendar.MONTH, currentMonth);
				currentMinDay = 0;
				maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 只能在对calendar设置了新的日月后才能返回正确的天数。
				minDay = currentMinDay + 1;
			} else {
				// Tomorrow falls in this month, so months start at this month and days run from
				// today plus one to the month's last day; on day 17 of a 31-day month the day
				// wheel shows 18 to 31.
				minMonth = calendar.get(Calendar.MONTH) + 1;
				currentMinDay = 0;
				maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				minDay = calendar.get(Calendar.DAY_OF_MONTH) + 1;
			}
		}

		// Each adapter spans min to max. The same row index goes to the adapter and to
		// setCurrentItem, counted from the first row.
		DateNumericWheelAdapter yearAdapter = new DateNumericWheelAdapter(this,
				minYear, maxYear, currentMinYear);
		mYearWheelView.setViewAdapter(yearAdapter);
		mYearWheelView.setCurrentItem(currentMinYear);
		DateNumericWheelAdapter monthAdapter = new DateNumericWheelAdapter(
				this, minMonth, maxMonth, currentMonth + MONTH_MIN_VALUE - minMonth);
		mMonthWheelView.setViewAdapter(monthAdapter);
		mMonthWheelView.setCurrentItem(currentMonth + MONTH_MIN_VALUE - minMonth);
		DateNumericWheelAdapter dayAdapter = new DateNumericWheelAdapter(
				this, minDay, maxDay, currentMinDay - 1);
		mDayWheelView.setViewAdapter(dayAdapter);
		mDayWheelView.setCurrentItem(currentMinDay - 1);
	}

	/**
	 * Used by Cancel and OK; closes the set-up dialog if it is showing, otherwise the
	 * business-period one.
	 */
	private void dismissDateDialog() {
		if (mSetUpDateDialog != null && mSetUpDateDialog.isShowing()) {
			mSetUpDateDialog.dismiss();
		} else if (mBusinessPeriodDateDialog != null
				&& mBusinessPeriodDateDialog.isShowing()) {
			mBusinessPeriodDateDialog.dismiss();
		}
	}

	/**
	 * Shared by both list dialogs; the dialog that is showing decides which field the tapped
	 * position fills. Company type keeps the array text, while industry keeps the number at the
	 * same position (position plus one).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mEnterpriseTypeDialog != null && mEnterpriseTypeDialog.isShowing()) {
			enterpriseTypeStr = enterpriseTypeArr[position];
			mSelectEnterpriseButton.setText(enterpriseTypeStr);
			mEnterpriseTypeDialog.dismiss();
		} else if (mSubordinateIndustryDialog != null
				&& mSubordinateIndustryDialog.isShowing()) {
			mSelectIndustryButton.setText(subordinateIndustryArr[position]);
			subordinateIndustryId = subordinateIndustryNumberArr[position];
			mSubordinateIndustryDialog.dismiss();
		}
	}

	/**
	 * Re-bounds the month and day wheels after the year or month wheel moves, so the pickable
	 * range stays within the dialog's limits.
	 */
	private class OnDateWheelChangedListener implements OnWheelChangedListener {
		private WheelView mYearWheelView;
		private WheelView mMonthWheelView;
		private WheelView mDayWheelView;
		private int dialogId;
		/**
		 * calendar is the fixed reference date: today for set-up, tomorrow for business period
		 * after setNextDay. tempCalendar holds the date the wheels point at.
		 */
		private Calendar calendar = Calendar.getInstance();
		private Calendar tempCalendar = Calendar.getInstance();

		OnDateWheelChangedListener(WheelView mYearWheelView,
				WheelView mMonthWheelView, WheelView mDayWheelView, int dialogId) {
			this.mDayWheelView = mDayWheelView;
			this.mMonthWheelView = mMonthWheelView;
			this.mYearWheelView = mYearWheelView;
			this.dialogId = dialogId;
			// Runs once, so the reference date is the day the dialog was built, not the day it is
			// shown.
			setNextDay();
		}

		/**
		 * 计算第二天的日期
		 */
		private void setNextDay() {
			// Moves calendar forward one day for the business-period dialog only, handling month
			// end by hand. On the last day the day becomes 1 and the month moves up; December
			// (index 11, which becomes 12) wraps to January and the year goes up by one.
			// tempCalendar gets the same day, plus the same year and month in the month-end case.
			if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (day == maxDay) {
					int currentMonth = calendar.get(Calendar.MONTH);
					day = 1;
					currentMonth = calendar.get(Calendar.MONTH) + 1;
					if (currentMonth == MONTH_MAX_VALUE) {
						currentMonth = 0;
						calendar.set(Calendar.YEAR,
								calendar.get(Calendar.YEAR) + 1);
					}
					tempCalendar.set(Calendar.YEAR,
							calendar.get(Calendar.YEAR));
					calendar.set(Calendar.MONTH, currentMonth);
					tempCalendar.set(Calendar.MONTH, currentMonth);
				} else {
					day++;
				}
				calendar.set(Calendar.DAY_OF_MONTH, day);
				tempCalendar.set(Calendar.DAY_OF_MONTH, day);
			}
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Start from raw wheel rows: year as a set-up row counted from 1900, month as a
			// 0-based index, day as row plus one.
			int year = mYearWheelView.getCurrentItem() + YEAR_MIN_VALUE;
			int month = mMonthWheelView.getCurrentItem();
			int day = mDayWheelView.getCurrentItem() + 1;

			// The day is first cut to the length of the month tempCalendar held before this
			// change.
			int maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int maxDayForCurrentMonth = tempCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (day > maxDay) {
				day = maxDayForCurrentMonth;
			} else {
				day = mDayWheelView.getCurrentItem() + 1;
			}

			// In the business-period dialog the year wheel counts from tomorrow's year. Moving off
			// the first year resets to January 1, and moving back onto it restores tomorrow's
			// month and day. A month move in the first year adds tomorrow's month index, since
			// that wheel starts at tomorrow's month; tomorrow in index 4 with row 2 gives month
			// index 6.
			if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
				year = calendar.get(Calendar.YEAR)
						+ mYearWheelView.getCurrentItem();
				if (mYearWheelView.getId() == wheel.getId()) {
					if (oldValue == 0) {
						month = 0;
						day = 1;
					} else if (newValue == 0) {
						month = calendar.get(Calendar.MONTH);
						day = calendar.get(Calendar.DAY_OF_MONTH);
					}
				} else if (mMonthWheelView.getId() == wheel.getId()) {
					if (year == calendar.get(Calendar.YEAR)) {
						month = calendar.get(Calendar.MONTH)
								+ mMonthWheelView.getCurrentItem();
					}
				}
			} else {
				// In the set-up dialog, returning the year wheel to this year sets the month to
				// this month and the day to 1, keeping the target within the allowed range.
				if (mYearWheelView.getId() == wheel.getId()) {
					int current = calendar.get(Calendar.YEAR)
							- YEAR_MIN_VALUE;
					if (newValue == current) {
						month = (calendar.get(Calendar.MONTH));
						day = DAY_MIN_VALUE;
					}
				}
			}

			// Calendar months are 0-based here. The day is first clamped to the target month's
			// length, so it never rolls into the next month.
			tempCalendar.set(year, month, DAY_MIN_VALUE);
			maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (day > maxDay) {
				day = maxDay;
			}
			tempCalendar.set(year, month, day);

			// changeWheelViews takes this month value as the month to select.
			changeWheelViews(tempCalendar, month);
		}

		/**
		 * Rebuilds the month and day adapters around tempCalendar. The defaults fit set-up: months
		 * 1 to this month, days 1 to today. The business-period branch starts months at tomorrow's
		 * month and days at tomorrow's day. The year then decides: in the reference year, another
		 * month gets its full day range and the month is turned into a row, while the same month
		 * keeps the reference bounds; any other year gets all twelve months and the full month.
		 */
		private void changeWheelViews(Calendar tempCalendar, int temp) {
			// month always ends equal to temp.
			int month = tempCalendar.get(Calendar.MONTH);
			if (month != temp) {
				month = temp;
			}
			int minMonth = MONTH_MIN_VALUE;
			int maxMonth = calendar.get(Calendar.MONTH) + 1;
			int minDay = DAY_MIN_VALUE, maxDay = calendar
					.get(Calendar.DAY_OF_MONTH), currentMinDay = calendar
					.get(Calendar.DAY_OF_MONTH);

			if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
				int maxDayForCurrentMonth = tempCalendar
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				minMonth = calendar.get(Calendar.MONTH) + 1;
				maxMonth = MONTH_MAX_VALUE;
				minDay = calendar.get(Calendar.DAY_OF_MONTH);
				maxDay = maxDayForCurrentMonth;
				currentMinDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
				if (currentMinDay == maxDayForCurrentMonth) {
					minDay = DAY_MIN_VALUE;
					currentMinDay = 0;
				}
			}

			if (calendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR)) {
				if (calendar.get(Calendar.MONTH) != tempCalendar
						.get(Calendar.MONTH)) {
					maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					minDay = DAY_MIN_VALUE;
					currentMinDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
					// Turns the 0-based month into a row of a wheel starting at minMonth; month
					// index 6 with minMonth 4 gives row 3.
					month = month + MONTH_MIN_VALUE - minMonth;
				} else {
					// Business period back in tomorrow's month: first month row, days from
					// tomorrow's day to month end, first day row selected.
					if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
						month = 0;
						currentMinDay = DAY_MIN_VALUE;
						minDay = calendar.get(Calendar.DAY_OF_MONTH);
					}
				}
			} else {
				// Outside the reference year every month and every day of the target month can be
				// picked, with rows taken straight from tempCalendar.
				minMonth = MONTH_MIN_VALUE;
				maxMonth = MONTH_MAX_VALUE;
				month = tempCalendar.get(Calendar.MONTH);
				maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				minDay = DAY_MIN_VALUE;
				currentMinDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
			}

			DateNumericWheelAdapter monthAdapter = new DateNumericWheelAdapter(
					FinancingEnterpriseInfoActivity.this, minMonth, maxMonth, month);
			mMonthWheelView.setViewAdapter(monthAdapter);
			mMonthWheelView.setCurrentItem(month);

			// currentMinDay - 1 turns a 1-based day into a 0-based row.
			DateNumericWheelAdapter dayAdapter = new DateNumericWheelAdapter(
					FinancingEnterpriseInfoActivity.this, minDay, maxDay,
					currentMinDay - 1);
			mDayWheelView.setViewAdapter(dayAdapter);
			mDayWheelView.setCurrentItem(currentMinDay - 1);
		}
	}

	/**
	 * Turns the three wheel positions into a yyyy-MM-dd string for the set-up or business-period
	 * text, then closes the dialog.
	 */
	private class OnSelectDateClickListener implements View.OnClickListener {
		private WheelView mYearWheelView;
		private WheelView mMonthWheelView;
		private WheelView mDayWheelView;
		private int dialogId;
		private Calendar tempCalendar = Calendar.getInstance();
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		OnSelectDateClickListener(WheelView mYearWheelView,
				WheelView mMonthWheelView, WheelView mDayWheelView, int dialogId) {
			this.mDayWheelView = mDayWheelView;
			this.mMonthWheelView = mMonthWheelView;
			this.mYearWheelView = mYearWheelView;
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			switch (dialogId) {
			case SET_UP_DIALOG_ID:
				mSetUpEditText.setText(getDateString());
				dismissDateDialog();
				break;
			case BUSINESS_PERIOD_DIALOG_ID:
				mBusinessPeriodEditText.setText(getDateString());
				dismissDateDialog();
				break;
			}
		}

		private String getDateString() {
			// Set-up values read rows directly: year counted from 1900, month as a 0-based index,
			// day as row plus one.
			int year = mYearWheelView.getCurrentItem() + YEAR_MIN_VALUE;
			int month = mMonthWheelView.getCurrentItem() + MONTH_MIN_VALUE - 1;
			int day = mDayWheelView.getCurrentItem() + DAY_MIN_VALUE;
			// A fresh Calendar, so tomorrow here is taken when OK is tapped; moved one day ahead,
			// it gives the business-period base. For tomorrow being day 18 of month index 4 with
			// wheels at 0, 0, 2, the result is month index 4, day 20 of tomorrow's year.
			Calendar calendar = Calendar.getInstance();
			if (dialogId == BUSINESS_PERIOD_DIALOG_ID) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				year = calendar.get(Calendar.YEAR)
						+ mYearWheelView.getCurrentItem();
				// Only the first year has its month wheel offset from tomorrow's month. Later years
				// use the raw index.
				if (year == calendar.get(Calendar.YEAR)) {
					month = calendar.get(Calendar.MONTH)
							+ mMonthWheelView.getCurrentItem();
					if (month == calendar.get(Calendar.MONTH)) {
						day = calendar.get(Calendar.DAY_OF_MONTH)
								+ mDayWheelView.getCurrentItem();
					}
				}
			}

			tempCalendar.set(year, month, day);

			String dateStr = sdf.format(tempCalendar.getTime());

			return dateStr;
		}
	}
}
