/*
 * Shows the member's asset breakdown and sends taps on the bank card or coins entries through a
 * real-name check and then a trade-password check. onCreate fills the views from a User in the
 * launch extras, then asks for fresh user info with request type 2000. Each type given to
 * doConnection is switched on again in doFetchData to pick the manager call, and in doProcessData
 * or doErrorData to handle the Result. A tap records requestType (3 bank card, 4 coins) and asks
 * for authentication status (10008); an authenticated answer asks whether a trade password exists
 * (10009). Each outcome opens the target screen or a setup screen carrying "forwardClass".
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.save.NewVoucherActivity;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.score.MyScoreActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.text.DecimalFormat;

public class AccountAssetsActivity extends YMActivity implements
		View.OnClickListener, OnDataListener {

	private AccountManage mAccountManager;
	private SafetyManage mSafetyManage;
	private User user;
	/**
	 * Set in onClick just before the 10008 request: 3 targets MyBankCardActivity and 4 targets
	 * EightCurrencyActivity. Any other value opens the setup screen with no forwardClass extra.
	 */
	private int requestType;
	/**
	 * Copied from each 2000 result and forwarded as "coinsNum" to the coins screens; it stays 0
	 * until that result arrives.
	 */
	private int mCoinsNum = 0;
	/**
	 * Created lazily by doConnectionShowDialog; the 10008/10009 handlers and doErrorData hide it.
	 */
	private ProgressDialog mProgressDialog;

	private View mFrame;
	private TextView mTotalMoneyTextView;
	private TextView mCurrentInvestTextView;
	private TextView mAccountMoneyTextView;
	private TextView mWaitEarningsTextView;
	private TextView mWaitCommissionTextView;
	private TextView mExtractFreezeTextView;
	private Button mBtnGoOn;
	
	private LinearLayout  mllNoMoney;

	private ScrollView mScrollView;

	private TextView mTvLookMoneyDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets);
		mAccountManager = new AccountManage(this);
		mSafetyManage = new SafetyManage(this);

		initViews();
		// Must run after initViews, because updateUserInfo writes into the views that initViews
		// looks up.
		initData();

		// Refreshes from the server even when the extras already held a user; doProcessData then
		// replaces both the user and the displayed values.
		doConnection(2000);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			user = bundle.getParcelable("user");
			if (null != user) {
				updateUserInfo(user);
			}
		}
	}

	private void initViews() {
		ImageView mBackImageView = (ImageView) findViewById(R.id.iv_left);
		mBackImageView.setOnClickListener(this);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_center);
		mTvTitle.setText(R.string.my_total_money);
		
		mScrollView = (ScrollView) findViewById(R.id.scrollView);

		mTotalMoneyTextView = (TextView) findViewById(R.id.totalMoneyTextView);
		mCurrentInvestTextView = (TextView) findViewById(R.id.currentInvestTextView);
		mAccountMoneyTextView = (TextView) findViewById(R.id.accountMoneyTextView);
		mWaitEarningsTextView = (TextView) findViewById(R.id.waitEarningsTextView);
		mWaitCommissionTextView = (TextView) findViewById(R.id.waitCommissionTextView);
		mExtractFreezeTextView = (TextView) findViewById(R.id.extractFreezeTextView);
		mFrame = findViewById(R.id.fl_look_money_detail);
		mFrame.setOnClickListener(this);
		
		mllNoMoney = (LinearLayout) findViewById(R.id.ll_no_money);
		mBtnGoOn = (Button) findViewById(R.id.btn_go_on);
	}

	/**
	 * 以分隔符显示
	 * 
	 * @param user
	 */
	private void updateUserInfo(User user) {

		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
		// With grouping every 3 digits, 1234567.5 formats as "1,234,567.50" (the separator follows
		// the default locale).
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		double waitCommission = Double.valueOf(user.getDyjTotal());
		// Total is the sum of five balances, e.g. 100 + 200 + 0 + 50 + 10 = 360, shown as
		// "360.00".
		double total = user.getMyMoney() + user.getTzTotal() + waitCommission + user.getFreezeMoney()+ user.getDsytotal();

		// The empty-state panel appears only when the sum is exactly 0.0; the go-on button's
		// listener is attached only in this branch.
		if(total==0){
			 mllNoMoney.setVisibility(View.VISIBLE);
			 mScrollView.setVisibility(View.GONE);
			 mBtnGoOn.setOnClickListener(this);
			
		}else{
			 mllNoMoney.setVisibility(View.GONE);
			 mScrollView.setVisibility(View.VISIBLE);
			// Only the total goes through CharSequenceFormatUtils for sized text; the parts are
			// set as plain strings.
			CharSequenceFormatUtils.formatWithTextSizeOne(mTotalMoneyTextView,df.format(total));

			mCurrentInvestTextView.setText(df.format(user.getTzTotal()));
			mAccountMoneyTextView.setText(df.format(user.getMyMoney()));
			mWaitEarningsTextView.setText(df.format(user.getDsytotal()));
			mWaitCommissionTextView.setText(df.format(waitCommission));
			mExtractFreezeTextView.setText(df.format(user.getFreezeMoney()));
		}

	}

	private void doConnection(int type) {
		CommonAsyncTask mTask = new CommonAsyncTask(this);
		mTask.doConnection(type);
	}

	private void doConnectionShowDialog(int type) {
		// The dialog is skipped once the activity is finishing, but the request below is still
		// sent.
		if (!isFinishing()) {
			// 显示加载对话框
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			} else {
				mProgressDialog = AndroidUtils.showDialog(this,
						getString(R.string.common_loading));
			}
		}
		doConnection(type);
	}

	/**
	 * 处理实名认证状态
	 * 
	 * @param isAuth
	 *            是否已实名认证
	 */
	private void handleAutonym(boolean isAuth) {
		// When authenticated, the loading dialog stays up while the trade-password check (10009)
		// runs.
		if (isAuth) {
			doConnection(10009);
		} else { // 未实名认证
			if (!isFinishing()) {
				AndroidUtils.hideDialog(this, mProgressDialog);
			}
			// Not authenticated: the real-name screen opens with forwardClass set, so it can
			// continue to the requested target. For coins, the current coin count goes with it.
			Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
			switch (requestType) {
			case 3:
				intent.putExtra("forwardClass",
						MyBankCardActivity.class);
				break;
			case 4:
				intent.putExtra("forwardClass",
						EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);
				intent.putExtras(bundle);
				break;
			}

			startActivity(intent);
		}
	}

	/**
	 * 处理交易密码是否存在状态
	 * 
	 * @param isTransPwd
	 *            是否存在交易密码
	 */
	private void handleTranscPassword(boolean isTransPwd) {
		// This is the last step of the chain, so the dialog is hidden in both branches.
		if (!isFinishing()) {
			AndroidUtils.hideDialog(this, mProgressDialog);
		}

		if (isTransPwd) {
			switch (requestType) {
			case 3: // 跳转到我的银行卡
				Intent intentBank = new Intent(this, MyBankCardActivity.class);
				startActivity(intentBank);
				break;

			case 4:
				Intent intentCoins = new Intent(this, EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);
				intentCoins.putExtras(bundle);
				startActivity(intentCoins);
				break;
			}
		} else {
			// No trade password yet: the password setup screen opens carrying the same
			// forwardClass and coinsNum extras as the real-name route.
			Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
			switch (requestType) {
			case 3: // 跳转到我的银行卡
				intent.putExtra("forwardClass", MyBankCardActivity.class);
				break;
			case 4:
				intent.putExtra("forwardClass", EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);
				intent.putExtras(bundle);
				break;
			}

			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_look_money_detail:
			if (user != null) {
				Intent intent = new Intent(this, AccountMoneyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("user", user);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
            //跳转到理财中心
			case R.id.btn_go_on:
				 ActivitySwitcher.getInstance().gotoMainCategory(this,1);
				break;
			case R.id.iv_left:
				finish();
				break;
			case R.id.bankcardLayout:
				// requestType must be set before the request, because the handlers that receive
				// its result read it to pick the destination.
				requestType = 3;
				doConnectionShowDialog(10008);
				break;
			case R.id.eightLayout:
				requestType = 4;
				doConnectionShowDialog(10008);
				break;
			case R.id.scoreLayout:
				// Like the detail entry, this only opens once a user is available.
				if (user != null) {
					Intent scoreIntent = new Intent(this, MyScoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("score", user.getPoint());
					scoreIntent.putExtras(bundle);
					startActivity(scoreIntent);
				}
			break;
			case R.id.voucherLayout:
				Intent intentVocher = new Intent(this, NewVoucherActivity.class);
				startActivity(intentVocher);
				break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The incoming Result carries only the request type. It is replaced by the manager's
		// response, and an unrecognised type returns the input unchanged.
		Result result = (Result) obj;
		switch (result.getType()) {
		case 2000:
			result = mAccountManager.getUserInfo(null);
			break;
		case 10008:
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 2000:
			user = (User) result.getData();
			// Keeps mCoinsNum current, so later coins taps forward the latest count.
			mCoinsNum = user.getCoinsNum();
			updateUserInfo(user);
			break;
		case 10008:
			User userAuth = (User) result.getData();
			boolean bAuth = userAuth.isAuthentication();
			handleAutonym(bAuth);
			break;

		case 10009:
			User userPwd = (User) result.getData();
			boolean bPwd = userPwd.isPayPasswordExist();
			handleTranscPassword(bPwd);
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		// Dismisses the loading dialog first, then shows any server message as a toast.
		if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		Result result = (Result) obj;
		if (!AndroidUtils.isTextEmpty(result.getMsg())) {
			Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
		}

		switch (result.getType()) {
		case 10008:
			handleRealNameAndPwdError(result, 10008);
			break;
		case 10009:
			handleRealNameAndPwdError(result, 10009);
			break;
		}
	}

	private void handleRealNameAndPwdError(Result result, int type) {
		// Only codes above -101 (e.g. -1 or -100) open a setup screen; -101 and below show the
		// message again. The intent is non-null here because doErrorData calls this only with type
		// 10008 or 10009.
		if (result.getResultCode() > -101) {
			Intent intent = null;
			if (10008 == type) {
				intent = new Intent(this, RealNameAuthenticationActivity.class);
			} else if (10009 == type) {
				intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
			}

			if (3 == requestType) {
				intent.putExtra("forwardClass",
						MyBankCardActivity.class);
			} else if (4 == requestType) {
				intent.putExtra("forwardClass",
						EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);
				intent.putExtras(bundle);
			}

			startActivity(intent);
		} else {
			Commom.pubUpToastTip(result.getMsg(), this);
		}
	}

}
