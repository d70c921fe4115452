/*
 * Shows the account page: name, bound phone, real-name status, a QR code of the user's invite URL,
 * risk-test state and a logout entry. The page needs a User in the launch extras and finishes
 * without one. Requests run in order: authentication status (type 0) first. User info (type 1)
 * follows a successful status with data, or a -1 error that means not authenticated. Logout (type
 * 2) finishes the page on success or failure. mIsAuthentication gates the real-name entry and
 * decides whether onRestart asks again. A receiver registered in onCreate and released in
 * onDestroy shows real-name password callback messages as a tip dialog.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.service.IMessageService;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.financialplanner.QrCodeMyRecommandActivity;
import com.mivevio.android.wealth88.ui.integral.ShippingAddressManagerActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 账户信息页面.
 */
public class AccountInfoActivity extends BaseActivity {

	private static final String TAG = "AccountInfoActivity";
	/**
	 * The three request-type values must stay distinct, because doFetchData, doProcessData and
	 * doErrorData all switch on them.
	 */
	private static final int AUTHENTICATION_TYPE = 0; // 是否经过实名认证
	private static final int ACCOUNT_INFO_TYPE = 1;  // 获取用户信息
	private static final int TASK_LOGOUT = 2;  // 退出
	private User user; // 用户信息
	private TextView mUserNameTextView; // 用户姓名
	private TextView mBindPhoneTextView; // 已绑定手机
	private TextView mAutonymTextView; //是否实名认证
	private ImageView mQrImageView; // 我的二维码图片
	private TextView mRikeTestTextView; // 风险评测状态
	private View mAuthLayout;   //  实名认证界面
	private View mRightArrow4;
	private Dialog  mLogoutDialog;
	
	private AccountManage mAccountManager;
	private SafetyManage mSafetyManager;
	private UserManage mUserManager;
 
	private boolean mIsAuthentication; // 是否已经实名认证
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);

		mSafetyManager = new SafetyManage(this);
		mAccountManager = new AccountManage(this);
		mUserManager = new UserManage(this);
		// Registered before the possible early finish, so the unregister in onDestroy always has a
		// matching registration.
		registerAccountReceiver();

		initData();
		if (null == user) {
			// Without a user the page cannot be shown.
			finish();
			return;
		}
		initUI();

		// Starts false, so the real-name entry stays disabled until the status answer arrives.
		mIsAuthentication = false;

		doConnection(AUTHENTICATION_TYPE);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			user = bundle.getParcelable("user");
		} else {
			// Without extras the page finishes, and onCreate returns before initUI reads user.
			finish();
		}
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-queries only while the user is not authenticated, so returning from the real-name
		// screen refreshes the status; once authenticated, the query is not repeated.
		if (!mIsAuthentication) {
			doConnection(AUTHENTICATION_TYPE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored risk-test value on every resume, so a value saved while another screen
		// was on top shows on return.
		updateRiskTestView();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.i(TAG, "doFetchData");
		Result result = (Result) obj;
		int type = result.getType();
		// Cleared so that an unknown type returns null, which doProcessData passes to the base
		// handler.
		result = null;
		switch (type) {
		case AUTHENTICATION_TYPE: //  判断用户是否进行实名认证

			result = mSafetyManager.getAuthentication(null);
			break;
		case ACCOUNT_INFO_TYPE: // 用户信息
			result = mAccountManager.getUserInfo(null);
			break;
		case TASK_LOGOUT: // 退出
			result = mUserManager.logout();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		// A null result goes to the base handler and the method returns.
		if (obj == null) {
			super.doProcessData(obj);
			return;
		}

		Result result = (Result) obj;
		switch (result.getType()) {
		case AUTHENTICATION_TYPE:
			// This local shadows the field; only updateData writes the field. User info is
			// requested only when the status data is non-null.
			User user = (User) result.getData();
			if (null != user) {
				mIsAuthentication = user.isAuthentication();


				if(mIsAuthentication){
					mRightArrow4.setVisibility(View.GONE);
				} else {
					mAuthLayout.setEnabled(true);
					mAutonymTextView.setText(R.string.not_authentication);
				}

				doConnection(ACCOUNT_INFO_TYPE);
			}

			break;
		case ACCOUNT_INFO_TYPE:
			User user2 = (User) result.getData();
			updateData(user2);
			break;
		case TASK_LOGOUT: // 成功退出后
			finish();
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
	

		Result result = (Result) obj;
		switch (result.getType()) {
		case AUTHENTICATION_TYPE:
			// Code -1 is handled like a not-authenticated answer: the entry is enabled and user
			// info still loads. Other codes go to the base error handling.
			if (result.getResultCode() == -1) { // 未进行实名认证
				mIsAuthentication = false;
				mAuthLayout.setEnabled(true); // 实名认证界面可以被点击,即是还未进行实名认证
				doConnection(ACCOUNT_INFO_TYPE); // 查询用信息

			} else {
				super.doErrorData(obj);
			}
			break;
		case ACCOUNT_INFO_TYPE:
			super.doErrorData(obj);
			break;
		case TASK_LOGOUT: // 退出失败后
			// The local login state was already cleared when the dialog's OK was tapped, so a
			// failed logout still leaves the page.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the username edit started from userNameLayout; a result code of 1
		// reloads the user info.
		if (requestCode == 1
				&& resultCode == 1) {
			doConnection(ACCOUNT_INFO_TYPE);
		}
	}

	/**
	 * 更新账户信息
	 * 
	 * @param user
	 *            账户信息
	 */
	private void updateData(User user) {
		this.user = user;
		mUserNameTextView.setText(user.getUsername());
		mBindPhoneTextView.setText(user.getPhone());
		
		// Overwrites any status text set earlier, such as the not-authenticated string, with the
		// ID card number.
		mAutonymTextView.setText(user.getIdCardNumber());
		
		((RelativeLayout.LayoutParams) mAutonymTextView.getLayoutParams()).rightMargin = 0;
	}

	/**
	 * 根据类型跳转
	 * 
	 * @param type
	 *            类型
	 */
	private void startActivityByClass(Class<?> type) {
		// Every screen opened this way receives the current user under "user".
		Intent intent = new Intent(this, type);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", user);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.qrLayout:
			startActivityByClass(QrCodeMyRecommandActivity.class);
			break;
		case R.id.userNameLayout:
			Intent intent = new Intent(this, ModifyUserNameActivity.class);
			Bundle bundle = new Bundle();
			// user is non-null here, because initUI, which attaches this listener, runs only after
			// onCreate's null check.
			bundle.putString("userName", user.getUsername());
			intent.putExtras(bundle);

			startActivityForResult(intent, 1);
			break;
		case R.id.bindPhoneLayout:
			startActivityByClass(BindPhoneNumber2Activity.class);
			break;
		case R.id.authLayout:
			// Only reachable while not authenticated; the extra tells the real-name screen it was
			// opened from this page.
			if (!mIsAuthentication) {
				Intent i = new Intent(this, RealNameAuthenticationActivity.class);
				i.putExtra("FromAccountInfo", true);
				startActivity(i);
			}
			break;
		case R.id.rikeTestLayout:
			startActivityByClass(RiskTestActivity.class);
			break;
		case R.id.addrManagerLayout:
			startActivityByClass(ShippingAddressManagerActivity.class);
			break;
		case R.id.logoutButton: //取消登录状态
			logout();
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.account_info);
		
		mRightArrow4 = findViewById(R.id.rightArrow4);
		mUserNameTextView = (TextView) findViewById(R.id.userNameTextView); // 用户姓名
		mBindPhoneTextView = (TextView) findViewById(R.id.bindPhoneTextView); // 手机号码
		mAutonymTextView = (TextView) findViewById(R.id.autonymTextView); // 实名认证
		mRikeTestTextView = (TextView) findViewById(R.id.rikeTestTextView); // 风险测评
		mQrImageView = (ImageView) findViewById(R.id.qrImageView); // 二维码

		// 我的二维码
		View mQrLayout = findViewById(R.id.qrLayout);
		mQrLayout.setOnClickListener(this); // 点击事件

		View mUserNameLayout = findViewById(R.id.userNameLayout); // 用户姓名
		mUserNameLayout.setOnClickListener(this);
		View mBindPhoneLayout = findViewById(R.id.bindPhoneLayout);

		mBindPhoneLayout.setOnClickListener(this); // 绑定手机
		mAuthLayout = findViewById(R.id.authLayout); // 实名认证 【是否已进行实名验证，默认不可被点击】
		mAuthLayout.setOnClickListener(this);
		// Disabled until the status is known; enabled by a not-authenticated answer or a -1 error.
		mAuthLayout.setEnabled(false);

		View mRikeTestLayout = findViewById(R.id.rikeTestLayout); // 风险测评
		mRikeTestLayout.setOnClickListener(this);

		// 地址管理
		View mAddressManagerLayout = findViewById(R.id.addrManagerLayout);
		mAddressManagerLayout.setOnClickListener(this);

		// Converts 60dp to pixels for a square QR code, e.g. 180 px at a density of 3.0.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60f, getResources().getDisplayMetrics());
		try {
			// If encoding fails, the image stays unset and the rest of the page still loads.
			Bitmap bitmap = Commom.createQrCode(user.getInvUrl(), width, width);// 二维码
			mQrImageView.setImageDrawable(new BitmapDrawable(bitmap));
			mQrImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
		}

		updateData(user);
	}

	private void updateRiskTestView() {
		String rike = AndroidUtils.getSharedPreferencesString(this,
				"rikeTest");
		// An empty stored value shows the not-tested text in red; otherwise the stored text shows
		// in the normal colour.
		if (AndroidUtils.isTextEmpty(rike)) {
			rike = getString(R.string.not_rike_test);
			mRikeTestTextView.setTextColor(getResources().getColor(
					R.color.account_right_red_text_color));
		} else {
			mRikeTestTextView.setTextColor(getResources().getColor(
					R.color.account_right_text_color));
		}
		mRikeTestTextView.setText(rike);
	}

	private void registerAccountReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_COINS_CALLBACK");
		// Listens only for the coins callback action.
		registerReceiver(mAccountCallbackReceiver, intentFilter);
	}

	private void unRegisterAccountReceiver() {
		unregisterReceiver(mAccountCallbackReceiver);
	}

	private BroadcastReceiver mAccountCallbackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// 实名认证密码的回调
				String strMessage = intent
						.getStringExtra("realNamePwdMsg");
				ILog.i(TAG, "strMessage=" + strMessage);
				// A tip dialog appears only when the broadcast carries a non-empty
				// "realNamePwdMsg".
				if (!AndroidUtils.isTextEmpty(strMessage)) {
					AndroidUtils
							.showTipDialog(context, strMessage, null)
							.show();

				}

			}
		}

	};
	
	/**
	 * 注销
	 */
	private void logout(){
		showLogoutDialog(this);
	}
	
	/**
	 * Builds a full-screen logout dialog: tapping the semi-transparent background or Cancel
	 * dismisses it, and OK logs out.
	 */
	private void showLogoutDialog(Context context){
		View dlgContent = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);

		mLogoutDialog = DialogManage.createCustomDialog(context, dlgContent);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mLogoutDialog.getWindow().getAttributes());
		// Both dimensions match the parent, so the semi-transparent backdrop covers the whole
		// screen and catches outside taps.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		mLogoutDialog.getWindow().setAttributes(lp);

		// 整个弹出框背景半透明
		View view = dlgContent.findViewById(R.id.v_pop_semi_transparent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLogoutDialog.cancel();
			}
		});

		// 取消退出登录
		view = dlgContent.findViewById(R.id.btn_cancel);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLogoutDialog.cancel();
			}
		});

		// 确定退出登录
		view = dlgContent.findViewById(R.id.btn_ok);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消除登录状态
				doConnection(TASK_LOGOUT);

				clearAccountLoginInfo();
				// 2. 清除离线消息
				stopService(new Intent(AccountInfoActivity.this, IMessageService.class));
				DBUtils dbUtils = new DBUtils(AccountInfoActivity.this);
				dbUtils.putSettingsValue("gesture", true);

				// 3. 消除弹出框
				mLogoutDialog.cancel();

				// 4. 结束
				finish();
				
				
			}
		});
		mLogoutDialog.show();
	}

	/**
	 * 消除登录状态的相关属性
	 */
	private void clearAccountLoginInfo() {
		// Uses the "<package>_share" preferences file; removing "rikeTest" also makes the
		// risk-test row read as not tested the next time it shows.
		SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() + "_share",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		// 1. 清除 用户信息
		// 会话
		mEditor.remove("session");

		mEditor.remove("errorNum");
		mEditor.remove("rikeTest");

		mEditor.remove("userId");

		// commit writes synchronously, so the keys are gone before finish runs.
		mEditor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ILog.i(TAG, "onDestroy()");
		// Releases the receiver registered at the start of onCreate; this runs even when onCreate
		// finished early.
		unRegisterAccountReceiver();
	}
	
	/**
	 * Exposes the most recently built logout dialog; it is null until showLogoutDialog has run.
	 */
	public Dialog getLOgoutDialog(){
		return mLogoutDialog;
	}
}
