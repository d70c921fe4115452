/*
 * Shows the settings screen and picks one of two layouts depending on whether a user came in the
 * launching intent's extras. Its rows open security settings, the feedback form and the about
 * page, and a logout button is wired only when a user exists. Background work runs as typed tasks:
 * onCreate starts the authentication lookup, doFetchData maps each task type to a manager call,
 * and doProcessData or doErrorData continue to the account-info lookup when authentication returns
 * a user or fails with result code -1. Logging out goes through a full-screen confirm dialog whose
 * OK button clears the session id and stored login keys, stops the message service, sets the
 * gesture flag and closes the screen.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.service.IMessageService;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.financialplanner.SubmitAdviceActivity;
import com.mivevio.android.wealth88.ui.member.AboutActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.SecuritySettingsActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

/**
 * <p>
 * 设置界面
 * </p>
 */
public class SettingActivity extends BaseActivity {
	/**
	 * Starts as the user parcelled into the intent extras and is later overwritten by the User
	 * returned from the authentication and account-info tasks; its null check at startup decides
	 * the layout and whether the logout button is wired.
	 */
	private User user;
	/**
	 * Set from User.isAuthentication() after the authentication task, and forced to false when
	 * that task fails with result code -1.
	 */
	private boolean mIsAuthentication;
	private ImageView mIvLeft;
	private RelativeLayout mRlSafeSetting, mRlSubAdvice, mRlWealth;
	/**
	 * Assigned only when user is non-null at initUI time; otherwise it stays null.
	 */
	private Button mBtnLogout;
	/**
	 * Task type codes passed to doConnection and read back through Result.getType(); they must
	 * stay distinct because doFetchData, doProcessData and doErrorData all switch on them.
	 */
	private static final int AUTHENTICATION_TYPE = 0;
	private static final int ACCOUNT_INFO_TYPE = 1;
	private static final int TASK_LOGOUT = 2;
	private UserManage mUserManager;

	private SafetyManage mSafetyManager;

	private AccountManage mAccountManager;

	private MainActivity mParentActivity;

	/**
	 * Recreated each time showLogoutDialog runs; the button listeners read this field, so they act
	 * on the most recently created dialog.
	 */
	private Dialog mLogoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Missing extras or a missing user entry leave user null, which selects the
			// activity_setting2 layout.
			this.user = bundle.getParcelable("user");
		}
		if (user != null) {
			ILog.m("user =" + user);
			setContentView(R.layout.activity_setting);
		} else {
			ILog.m("user1 =" + user);
			setContentView(R.layout.activity_setting2);
		}

		// initUI must follow setContentView because it looks up views by id in whichever layout
		// was chosen, and it reads user to decide whether to wire the logout button.
		initUI();
		// 重置值判定
		mIsAuthentication = false;

		doConnection(AUTHENTICATION_TYPE);
	}

	@Override
	protected void initUI() {
		// 标题栏
		setCommonTitle(this.getResources().getString(R.string.settings));

		// 初始化后台处理业务类的对象
		mSafetyManager = new SafetyManage(this);
		mAccountManager = new AccountManage(this);
		mUserManager = new UserManage(this);

		// 更多
		mParentActivity = new MainActivity();
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mRlSafeSetting = (RelativeLayout) findViewById(R.id.rl_safe_setting);
		mRlSafeSetting.setOnClickListener(this);
		mRlSubAdvice = (RelativeLayout) findViewById(R.id.rl_submit_advice);
		mRlSubAdvice.setOnClickListener(this);
		mRlWealth = (RelativeLayout) findViewById(R.id.rl_about_88_wealth);
		mRlWealth.setOnClickListener(this);
		
		if (user != null) {
			mBtnLogout = (Button) findViewById(R.id.logoutButton);
			mBtnLogout.setOnClickListener(this);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		int type = result.getType();
		// Defaults to the request itself, so a task type not listed below is returned unchanged.
		Result respResult = result;

		switch (type) {
		case AUTHENTICATION_TYPE:
			respResult = mSafetyManager.getAuthentication(null);
			break;
		case ACCOUNT_INFO_TYPE:
			respResult = mAccountManager.getUserInfo(null);
			break;
		case TASK_LOGOUT:
			respResult = mUserManager.logout();
			break;
		}
		return respResult;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		int type = result.getType();

		switch (type) {
		case AUTHENTICATION_TYPE:
			// The server result replaces the user field; a null result ends the chain without
			// fetching account info.
			user = (User) result.getData();
			if (user != null) {
				mIsAuthentication = user.isAuthentication();
				doConnection(ACCOUNT_INFO_TYPE);
			}
			break;
		case ACCOUNT_INFO_TYPE:
			user = (User) result.getData();
			break;
		case TASK_LOGOUT:
			finish();
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {

		super.doErrorData(obj);
		Result result = (Result) obj;
		int type = result.getType();

		switch (type) {
		case AUTHENTICATION_TYPE:
			// Result code -1 still continues to the account-info task with authentication set
			// false; any other code goes to the base error handling.
			if (result.getResultCode() == -1) {
				mIsAuthentication = false;
				doConnection(ACCOUNT_INFO_TYPE);
			} else {
				super.doErrorData(obj);
			}
			break;
		case ACCOUNT_INFO_TYPE:
			super.doErrorData(obj);
			break;
		case TASK_LOGOUT:
			// Logout closes the screen whether the call succeeded or failed.
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.logoutButton: // 安全退出
			logout();
			break;
		case R.id.rl_safe_setting: // 安全设置
			// Security settings open only for a logged-in user; otherwise
			// AndroidUtils.checkProductActivity handles the not-logged-in case.
			if (UserManage.isLogin()) {
				checkStartActivity(SecuritySettingsActivity.class);
			} else {
				AndroidUtils.checkProductActivity(SettingActivity.this);
			}
			break;
		case R.id.rl_submit_advice:
			checkStartActivity(SubmitAdviceActivity.class); // 意见建议
			break;
		case R.id.rl_about_88_wealth: // 关于88理财
			// Unlike the other rows, About goes through ActivitySwitcher instead of a plain
			// startActivity.
			goToActivity(AboutActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 前往登录页面
	 */
	private void goToLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 前往指定页面
	 */
	@SuppressWarnings("rawtypes")
	private void goToActivity(Class claxx) {
		ActivitySwitcher.getInstance().gotoActivity(claxx, this, null);
	}

	/**
	 * Starts the given activity with a plain explicit intent and no extras.
	 */
	private void checkStartActivity(Class claxx) {
		Intent intent = new Intent(this, claxx);
		startActivity(intent);
	}

	/**
	 * 安全退出系统
	 */
	private void logout() {
		showLogoutDialog(this);
	}

	/**
	 * 退出提示框
	 * 
	 * @param mActivity
	 */
	private void showLogoutDialog(Context mActivity) {
		final View dlgContent = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_logout, null);
		mLogoutDialog = DialogManage
				.createCustomDialog(mActivity, dlgContent);

		// Copies the dialog window's current attributes and then sets width and height to
		// MATCH_PARENT, so the semi-transparent backdrop view fills the screen and a tap outside
		// the buttons lands on it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mLogoutDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mLogoutDialog.getWindow().setAttributes(lp);

		// Tapping the backdrop or Cancel only cancels the dialog and changes no state.
		View v = dlgContent.findViewById(R.id.v_pop_semi_transparent);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.cancel();
			}
		});
		v = dlgContent.findViewById(R.id.btn_cancel);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.cancel();
			}
		});
		v = dlgContent.findViewById(R.id.btn_ok);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除用户的PHPSessionId
				UserManage.PHPSessionId = null;
				// Removes the persisted session, errorNum, rikeTest and userId entries after the
				// in-memory session id has been cleared.
				clearAccountLoginInfo();
				// 登出停止服务
				stopService(new Intent(SettingActivity.this,
						IMessageService.class));
				// 写入手势标志
				new DBUtils(SettingActivity.this).putSettingsValue(
						"gesture", true);
				// The dialog is cancelled before finish so its window is not left attached to the
				// closing activity.
				mLogoutDialog.cancel();
				finish();
			}
		});
		mLogoutDialog.show();
	}

	private void clearAccountLoginInfo() {
		// Uses the private preferences file named after the package with a _share suffix.
		SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() + "_share",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.remove("session");
		mEditor.remove("errorNum");
		mEditor.remove("rikeTest");
		mEditor.remove("userId");
		// commit writes synchronously, so the keys are gone before the click handler goes on to
		// stop the service and finish.
		mEditor.commit();
	}
}
