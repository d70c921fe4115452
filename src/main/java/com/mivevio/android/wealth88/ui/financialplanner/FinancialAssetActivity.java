/*
 * Dashboard for a financial planner's assets: ranking, commission total, client count, a date
 * range and a seven-point chart. onCreate builds the views and then starts request type 2015.
 * doFetchData maps that type to FinanceManage.getFriend, and doProcessData passes the returned
 * CafpFriend to updateUI. Three rows open the ranking, commission and client screens through
 * ActivitySwitcher, and the left icon closes the screen.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CafpFriend;
import com.mivevio.android.wealth88.model.cafp.CommissionAndPerson;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.ChartView;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

public class FinancialAssetActivity extends BaseActivity {
	private FinanceManage mFinanceManage;
	private ImageView mIvLeft;
	private TextView mTvRank;
	private TextView mTvDate;
	private TextView mTvCommission;
	private TextView mTvGuest;
	private RelativeLayout mRlRank;
	private RelativeLayout mRlMyCommission;
	private RelativeLayout mRlMyGuest;
	private ChartView mVc;
	private CafpFriend cf;
	private CommissionAndPerson cap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_asset);
		initUI();
		// 2015 is the only request type and is matched as the same literal in doFetchData and
		// doProcessData, so both places must change together.
		doConnection(2015);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result request = (Result) obj;
		// Unknown types return the request itself rather than null.
		Result result = request;
		switch (request.getType()) {
		case 2015:
			result = mFinanceManage.getFriend();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 2015:
			cf = (CafpFriend) result.getData();
			// Null data leaves the views as they were laid out.
			if (cf != null) {
				updateUI(cf);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_longhu_rank:
			ActivitySwitcher
					.getInstance()
					.gotoActivity(FinancialLongHuBangActivity.class, this, null);
			break;
		case R.id.rl_my_commission:

			ActivitySwitcher.getInstance().gotoActivity(
					MyCommissionActivity.class, this, null);
			break;
		case R.id.rl_my_guest:
			ActivitySwitcher.getInstance().gotoActivity(MyClientActivity.class,
					this, null);
			break;
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void initUI() {
		// mFinanceManage is created here, so initUI must run before doConnection, which onCreate
		// keeps.
		mFinanceManage = new FinanceManage(this);
		setCommonTitle(getResources().getString(R.string.financial_asset));

		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mRlRank = (RelativeLayout) findViewById(R.id.rl_longhu_rank);
		mRlRank.setOnClickListener(this);

		mTvRank = (TextView) findViewById(R.id.tv_rank);
		mTvCommission = (TextView) findViewById(R.id.tv_my_commission);
		mTvGuest = (TextView) findViewById(R.id.tv_my_guest);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mRlMyCommission = (RelativeLayout) findViewById(R.id.rl_my_commission);
		mRlMyCommission.setOnClickListener(this);
		mRlMyGuest = (RelativeLayout) findViewById(R.id.rl_my_guest);
		mRlMyGuest.setOnClickListener(this);
		mVc = (ChartView) findViewById(R.id.vc);
	}

	private void updateUI(CafpFriend cf) {
		CommissionAndPerson[] arr = cf.getCAP();
		mTvRank.setText(cf.getRanking());
		// getYjtotal and getTotalPerson must be numeric strings; Double.valueOf and
		// Integer.parseInt throw NumberFormatException otherwise.
		mTvCommission.setText(CharSequenceFormatUtils.formatPrice(Double
				.valueOf(cf.getYjtotal())));
		mTvGuest.setText(CharSequenceFormatUtils.formatPersonNum(Integer.parseInt(cf.getTotalPerson())));
		// substring(5) drops the first five characters and the dashes become dots, so a
		// "yyyy-MM-dd" start and end show as "日期:MM.dd-MM.dd".
		mTvDate.setText("日期:" + cf.getStartTime().substring(5).replaceAll("-", ".") + "-"
				+ cf.getEndTime().substring(5).replaceAll("-", "."));
		// Reads indexes 0 to 6, so getCAP must return at least seven entries or an
		// ArrayIndexOutOfBoundsException is thrown. The three arrays are index-aligned: users,
		// commissions and dates for each point. Dashes become slashes before substring(5), so
		// "yyyy-MM-dd" becomes "MM/dd".
		mVc.setInfo(
				new String[] { arr[0].getUserNum(), arr[1].getUserNum(),
						arr[2].getUserNum(), arr[3].getUserNum(),
						arr[4].getUserNum(), arr[5].getUserNum(),
						arr[6].getUserNum() },
				new String[] { arr[0].getCommissionNum(),
						arr[1].getCommissionNum(), arr[2].getCommissionNum(),
						arr[3].getCommissionNum(), arr[4].getCommissionNum(),
						arr[5].getCommissionNum(), arr[6].getCommissionNum() },
				new String[] {
						arr[0].getDate().replaceAll("-", "/").substring(5),
						arr[1].getDate().replaceAll("-", "/").substring(5),
						arr[2].getDate().replaceAll("-", "/").substring(5),
						arr[3].getDate().replaceAll("-", "/").substring(5),
						arr[4].getDate().replaceAll("-", "/").substring(5),
						arr[5].getDate().replaceAll("-", "/").substring(5),
						arr[6].getDate().replaceAll("-", "/").substring(5) });
	}

}
