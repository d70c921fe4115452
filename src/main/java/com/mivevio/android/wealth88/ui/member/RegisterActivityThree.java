/*
 * Shows the last registration step and fills its labels from the Present passed in by the previous
 * screen: coin and coupon amounts, expected rate and investment term. Tapping the product row
 * opens that product's detail page by its pdid, and the button jumps to the main category screen.
 * Leaving by the back key or the title back button sends the finish-register broadcast so earlier
 * register screens close, then opens the gesture-password screen. The fetch, process and error
 * callbacks chain an authentication check (task 10008) into a pay-password check (task 10009) and
 * open the screen that matches each outcome.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Present;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.GesturesPwdActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * 注册三界面
 */
public class RegisterActivityThree extends BaseActivity {

	private static final String TAG = "RegisterActivityThree";

	private SafetyManage mSafetyManage;
	private Present mPresent;
	/**
	 * Copied from the "isBeforeLogined" extra; addGesturePassword uses it to choose gestureType 9
	 * or 5 and to decide whether to send the finish-all broadcast.
	 */
	private boolean isBeforeLogined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_three_new);
		// initData must run before initUI, because updataUI at the end of initUI reads mPresent.
		initData();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private String phoneNumber;

	private void initData() {
		Bundle b = getIntent().getExtras();
		// Extras are read only when the bundle has entries; otherwise phoneNumber, mPresent and
		// isBeforeLogined keep their defaults of null, null and false.
		if(b!=null&&!b.isEmpty()){
			phoneNumber=b.getString("phoneNumber");
			String m=b.getString("message");		
			isBeforeLogined = b.getBoolean("isBeforeLogined");
			mPresent = new Present();
			// The Present built on the previous line is replaced by the deserialized "present"
			// extra, which is null if that key is absent.
			mPresent = (Present)b.getSerializable("present");
			ILog.x("1present"+mPresent);
		}
	}

	private void showTipDialog(final String message){
		// No dialog appears while the activity is finishing or when the message is empty.
		if(!RegisterActivityThree.this.isFinishing()){
			if(!AndroidUtils.isTextEmpty(message)){
				AndroidUtils.showTipDialog(RegisterActivityThree.this, message,null).show();
			}
		}
	}

	/**
	 * 优惠券与优惠币金额
	 */

	private TextView mTvCoinsValue;
	private TextView mTvCouponValue;
	private TextView mTvYly;
	private TextView mTvInvestTime;
	private LinearLayout mLlPresentTop;
	private LinearLayout mLlProductInfo;
	private Button mButton;
	private ArrayList<Present> mListPresent;
	@Override
	protected void initUI() {
		mSafetyManage = new SafetyManage(RegisterActivityThree.this);
		// The title back button takes the same path as the hardware back key, so both close the
		// earlier register screens and open the gesture-password screen.
		goBackListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeRegisterActivities();
			}
		};
		setCommonTitle(R.string.reg_success);
		mButton  = (Button)findViewById(R.id.btn_perfect_info);
		mButton.setOnClickListener(this);
		mLlProductInfo=(LinearLayout) findViewById(R.id.ll_product_info);
		mTvCoinsValue=(TextView) findViewById(R.id.tv_coins_value);
		mTvCouponValue=(TextView) findViewById(R.id.tv_voucher_value);
		mTvYly=(TextView) findViewById(R.id.tv_product_yield);
		mTvInvestTime=(TextView) findViewById(R.id.tv_invest_times);
		mLlProductInfo.setOnClickListener(this);
		// Runs last because it writes into the TextViews looked up above.
		updataUI();
	}

	/**
	 * 更新界面数据
	 */
	private void updataUI(){
		ILog.x("present"+mPresent);
		ILog.x("coinval"+mPresent.getCoinVal());

		// Coin and coupon amounts get the 元 unit appended as-is; the term below gets 天.
		mTvCoinsValue.setText(mPresent.getCoinVal()+"元");
		mTvCouponValue.setText(mPresent.getCouponVal()+"元");
		// A percent sign is added only when the rate lacks one, so both "8.5" and "8.5%" display
		// as "8.5%".
		if (mPresent.getHopeRate().contains("%")) {
			mTvYly.setText(mPresent.getHopeRate());
		}else{
			mTvYly.setText(mPresent.getHopeRate()+"%");
		}
		mTvInvestTime.setText(mPresent.getInvestTime()+"天");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_product_info:
			//新手标
			ILog.x("pdid = "+mPresent.getPdid());
			// The pdid string is parsed to an int here, so a non-numeric pdid throws
			// NumberFormatException on tap.
			ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(RegisterActivityThree.this, null, Integer.parseInt(mPresent.getPdid())
					,getResources().getString(R.string.new_user_tiyanbiao),10);

			break;
		case R.id.btn_perfect_info:
			ActivitySwitcher.getInstance().gotoMainCategory(this,1);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled =false;
		// Only the first back-key event is consumed; repeats from a held key and all other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			closeRegisterActivities();
			handled = true; 
		}else{
			handled =super.onKeyDown(keyCode, event); 
		}
		return handled;
	}


	private void closeRegisterActivities() {
		// Listeners for this action, such as RegisterActivityTwo, finish themselves; this screen
		// finishes only after it has started the gesture-password screen.
		sendBroadcast(new Intent("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY"));
		addGesturePassword();
		finish();
	}

	private void addGesturePassword() {
		Intent intentGesture = new Intent(RegisterActivityThree.this,GesturesPwdActivity.class);
		Bundle bundle = new Bundle();

		// If the user was already logged in before registering, every activity listening for the
		// finish-all action is closed and gestureType 9 is sent; otherwise 5.
		if(isBeforeLogined){
			sendBroadcast(new Intent("com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY"));
			bundle.putInt("gestureType", 9);
		}else{
			bundle.putInt("gestureType", 5);
		}

		intentGesture.putExtras(bundle);
		startActivity(intentGesture);
	}
	// 网络请求-------------------------------------------------------------------
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		ILog.i(TAG, "doFetchData taskType=" + taskType);
		// Unknown task types return the incoming Result unchanged.
		switch (taskType) {
		case 10008:
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		ILog.i(TAG, "doProcessData taskType=" + taskType);
		switch (taskType) {
		case 10008:
			User user = (User) result.getData();
			boolean bAuth = user.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			// Loading is not hidden when chaining to 10009, so one indicator covers both requests;
			// it is hidden only on the path that leaves here.
			if(bAuth){
				doConnection(10009);
			}else{
				hideLoading();
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				startActivity(intent);
			}
			break;
		case 10009:
			User user2 = (User) result.getData();
			boolean bPwd = user2.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			// Hidden before either branch, ending the indicator shown across both requests.
			hideLoading();
			if(bPwd){
				Intent intent = new Intent(this, MainActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("accountInfo", "1101");
				intent.putExtras(bundle);

				startActivity(intent);
			}else{
				Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void doErrorData(Object objError) throws Exception {
		// A failed request leads to the same screen as a negative answer: a failed authentication
		// check opens real-name authentication, and a failed pay-password check opens
		// trade-password setup.
		hideLoading();
		Result resultError = (Result)objError;
		int taskType = resultError.getType();
		ILog.i(TAG, "doProcessData taskType=" + taskType);
		switch (taskType) {
		case 10008:
			Intent intent = new Intent(RegisterActivityThree.this,RealNameAuthenticationActivity.class);
			startActivity(intent);
			break;
		case 10009:
			Intent intentPwd = new Intent(RegisterActivityThree.this,AuthenticationConfirmTradePwdActivity.class);
			startActivity(intentPwd);
			break;
		default:
			break;
		}
	}
}
