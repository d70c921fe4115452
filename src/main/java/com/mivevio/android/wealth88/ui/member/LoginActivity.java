/*
 * Signs a user in with a user name and password, then decides which screen follows. onCreate reads
 * an optional forwardActivity class from the intent, registers a receiver that closes this screen,
 * remembers the name saved by the previous login, and fills the form from the "account"
 * preferences or from userName/password extras. handleLogin checks both fields, stores the name
 * and builds mUser before calling doConnection; doFetchData sends mUser to UserManage.login, and
 * doProcessData or doErrorData handles the Result. After success, checkStartActivity compares the
 * new name with the previous one to choose between the gesture screen and MainActivity, and
 * redirectNavPage saves the new name and finishes.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.service.IMessageService;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.GesturesPwdActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.widget.AddSpaceEditText;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.io.Serializable;

public class LoginActivity extends BaseActivity {
	private final static String TAG = "LoginActivity";

	/**
	 * Built during field initialisation, so it receives the activity before onCreate runs;
	 * doFetchData uses it for the login request.
	 */
	private UserManage mUsermanage = new UserManage(this);
	private AddSpaceEditText mEtUser;
	private String mEtNumber = "";
	private EditText mEtPwd;
	private ImageView mIvClear;
	private ImageView mChangeVisibleTextView;
	/**
	 * False while the password is masked; each click on changeVisibleTextView flips it after
	 * switching the input type.
	 */
	private boolean isVisiblePassword;

	private SharedPreferences mPreferences;
	private User mUser;
	private Button mBtnLogin;
	private TextView mBtnForgetPwd;
	private Context mContext;

	/**
	 * Taken from the forwardActivity extra; when set, redirectNavPage starts this class with
	 * FLAG_ACTIVITY_SINGLE_TOP after a successful login.
	 */
	private Class forwardActivity;

	/**
	 * Private preferences file whose UserName key holds the last name typed into the form, kept
	 * apart from the userName value written through AndroidUtils.
	 */
	private final static String PREFERENCES = "account";

	/**
	 * Name stored by the previous successful login, read once in onCreate; checkStartActivity
	 * compares mUser against it to tell whether a different account has signed in.
	 */
	private String userName;

	private ScrollView mScrollViewLogin;
	/**
	 * Serves only the delayed scroll in changeScrollViewHeight; handleMessage does nothing with
	 * messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	
	/**
	 * Finishes this screen when the register-finish broadcast arrives; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY".equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置窗口无标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Follows requestWindowFeature because Android refuses window features requested after
		// content has been added.
		setContentView(R.layout.activity_login);
		mContext = this;
		// The extra must hold a Class object; any other Serializable would make the cast below
		// throw ClassCastException.
		Serializable obj = this.getIntent().getSerializableExtra(
				"forwardActivity");
		if (obj != null) {
			this.forwardActivity = (Class) obj;
		}
		// initCurrentUserName runs before any login can overwrite the stored name, and initUI
		// depends on mContext being set above to open the preferences.
		registerAllReceiver();
		initCurrentUserName();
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

	/**
	 * 初始化顶部UI
	 */
	private void initTopView() {
		mIvBack = (ImageView) findViewById(R.id.iv_left);
		mIvBack.setImageResource(R.drawable.click_img_back_selector);
		mTvTitle = (TextView) findViewById(R.id.tv_center);
		// 标题文字
		mTvTitle.setText(R.string.integral_login);
		mIvBack.setOnClickListener(this);

		// 注册
		TextView mRegisterTextView = (TextView) findViewById(R.id.tv_right);
		mRegisterTextView.setText(R.string.register);
		mRegisterTextView.setOnClickListener(this);

	}

	@Override
	protected void initUI() {
		initTopView();
		mBtnForgetPwd = (TextView) findViewById(R.id.btn_forget_password);
		mBtnForgetPwd.setOnClickListener(this);

		mChangeVisibleTextView = (ImageView) findViewById(R.id.changeVisibleTextView);
		mChangeVisibleTextView.setOnClickListener(this);

		mScrollViewLogin = (ScrollView) findViewById(R.id.scroview_login);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);

		mEtUser = (AddSpaceEditText) findViewById(R.id.et_user_name);

		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		// Returning false leaves the touch unconsumed, so the field still takes focus and places
		// the cursor after the scroll is scheduled.
		mEtPwd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollViewHeight();
				return false;
			}
		});
		mIvClear.setOnClickListener(this);

		mBtnLogin = (Button) findViewById(R.id.loginButton);
		mBtnLogin.setOnClickListener(this);

		// Must be opened before getUserName is called below, because that call reads from it.
		mPreferences = mContext
				.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		mEtUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only for non-blank text; a name made only of spaces
				// keeps it hidden.
				if (mEtUser.getText().toString().trim() == null
						|| mEtUser.getText().toString().trim().length() == 0) {
					mIvClear.setVisibility(View.INVISIBLE);
				} else {
					mIvClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// The saved UserName fills the field first; putUserNameAndPwd then replaces it with any
		// non-empty userName or password extras, so extras take priority.
		String userName = getUserName("");
		if (userName != null) {
			mEtUser.setText(userName);
			mEtUser.setSelection(userName.length()); // 将光标移至文字末尾
		}
		putUserNameAndPwd();
	}

	/**
	 * 延时将ScrollView滚动到底部
	 */
	private void changeScrollViewHeight() {
		// Waits 300 ms before scrolling; scrolling to y equal to the view height moves to the
		// bottom because ScrollView clamps the position to its content.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollViewLogin.scrollTo(0, mScrollViewLogin.getHeight());
			}
		}, 300);
	}

	private void putUserNameAndPwd() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String userName = bundle.getString("userName");
			String password = bundle.getString("password");
			if (!AndroidUtils.isTextEmpty(userName)) {
				mEtUser.setText(userName);
			}
			if (!AndroidUtils.isTextEmpty(password)) {
				mEtPwd.setText(password);
			}
		}
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded; handleLogin does not
	 * check that value.
	 */
	private boolean putUserName(String userName) {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("UserName", userName);
		return mEditor.commit();
	}

	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);
	}

	private void unRegisterAllReceiver() {
		unregisterReceiver(mCloseReceiver);
	}

	private String getUserName(String defaultValue) {
		return mPreferences.getString("UserName", defaultValue);
	}

	private void clearUserName() {
		if (mEtUser != null) {
			mEtUser.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_left:
			// The shared session id is cleared when leaving from the back icon; onKeyDown does the
			// same for the hardware back key.
			UserManage.PHPSessionId = null;
			finish();
			break;
		case R.id.iv_clear:
			clearUserName();
			break;
		case R.id.changeVisibleTextView:
			// Masked mode uses TYPE_CLASS_TEXT with the password variation, and visible mode uses
			// the visible-password variation alone. The cursor is then moved to the trimmed
			// length, so for "ab " it lands at 2, before the trailing space.
			if (isVisiblePassword) {
				mChangeVisibleTextView.setSelected(false);
				mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mEtPwd.setSelection(mEtPwd.getText().toString().trim().length());
			} else {
				mChangeVisibleTextView.setSelected(true);
				mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mEtPwd.setSelection(mEtPwd.getText().toString().trim().length());
			}

			isVisiblePassword = !isVisiblePassword;

			break;
		case R.id.loginButton:
			handleLogin();
			break;
		case R.id.tv_right:
			redirectRegPage();
			break;
		case R.id.btn_forget_password:
			redirectFindPwdPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到找回密码页面
	 */
	private void redirectFindPwdPage() {
		ILog.i(TAG, "redirectFindPwdPage()");
		Intent intentForgetPwd = new Intent(
				this,ValidateCodeInfoActivity.class);
		startActivity(intentForgetPwd);
	}

	private void handleLogin() {
		ILog.i(TAG, "handleLogin()");
		// Every space is removed, not only the outer ones, so "ab c d" is sent as "abcd"; the
		// password is trimmed only at its ends.
		String mUserName = mEtUser.getText().toString().trim().replace(" ", "");
		String mPwd = mEtPwd.getText().toString().trim();
		if (TextUtils.isEmpty(mUserName)) {

			Commom.pubUpToastTip(
					mContext.getString(R.string.login_input_user), mContext);
		} else if (TextUtils.isEmpty(mPwd)) {
			Commom.pubUpToastTip(mContext.getString(R.string.login_input_pwd),
					mContext);
		} else {

			// Saved before the request, so the typed name is offered on the next visit even when
			// the login fails.
			putUserName(mUserName);

			mUser = new User();
			mUser.setUsername(mUserName);
			mUser.setPassword(mPwd);

			showLoading();
			// doFetchData ignores its argument and always logs in with mUser, which is why mUser
			// is built before this call.
			doConnection(10000);
		}
	}

	@Override
	protected void onDestroy() {
		ILog.i(TAG, "onDestroy()");
		super.onDestroy();
		// Pairs with registerAllReceiver in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unRegisterAllReceiver();
	}

	private void redirectRegPage() {
		Intent intent = new Intent(this, RegisterActivityTwo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void initCurrentUserName() {
		userName = AndroidUtils.getSharedPreferencesString(this,
				"userName");
	}

	/**
	 * Opens the gesture screen only when the DBUtils gesture setting is true; an incoming
	 * gestureType extra is passed through, and 5 is sent when none is present.
	 */
	private void startGestureActivity() {
		DBUtils db = new DBUtils(this);
		boolean ret = db.getSettingByKey("gesture");
		if (ret) {
			Bundle dataBundle = this.getIntent().getExtras();
			Intent intent = new Intent(this, GesturesPwdActivity.class);
			Bundle bundle = new Bundle();
			if (dataBundle != null && dataBundle.containsKey("gestureType")) {
				int type = dataBundle.getInt("gestureType");
				bundle.putInt("gestureType", type);
			} else {
				bundle.putInt("gestureType", 5);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Chooses the screen after login from the gestureType extra and from whether mUser matches the
	 * previous userName; every branch stores the current session id under "session". With type 4
	 * and the same account, MainActivity starts only if it is not active. Otherwise the old
	 * account data is cleared: a user with no saved gesture goes to startGestureActivity, and one
	 * with a gesture gets MainActivity, or, if MainActivity is already active, a finish-all
	 * broadcast followed by the gesture screen with type 8.
	 */
	private void checkStartActivity() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("gestureType")) {
			if (bundle.getInt("gestureType") == 4
					&& mUser.getUsername().equals(userName)) {
				AndroidUtils.writeSharedPreferencesString(this,
						"session", UserManage.PHPSessionId);
				if (!MainActivity.isActive) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				}
			} else {
				AndroidUtils.clearAccountInfo(this);
				AndroidUtils.writeSharedPreferencesString(this,
						"session", UserManage.PHPSessionId);
				DBUtils db = new DBUtils(this);
				String gesture = db.getGestureByUser(mUser.getUsername());
				if (TextUtils.isEmpty(gesture)) {
					startGestureActivity();
				} else {
					if (!MainActivity.isActive) {
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
					} else {
						Intent closeActivityIntent = new Intent(
								"com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY");
						sendBroadcast(closeActivityIntent);
						Intent intent = new Intent(this,
								GesturesPwdActivity.class);
						Bundle newBundle = new Bundle();
						newBundle.putInt("gestureType", 8);
						intent.putExtras(newBundle);
						startActivity(intent);
					}
				}
			}
		} else {
			// Without a gestureType, a new account that has no saved gesture clears the old
			// account data and may open gesture setup. In every other case the session is kept,
			// and a user without a gesture has the gesture setting switched off.
			DBUtils db = new DBUtils(this);
			String gesture = db.getGestureByUser(mUser.getUsername());
			if (!mUser.getUsername().equals(userName)
					&& TextUtils.isEmpty(gesture)) {
				AndroidUtils.clearAccountInfo(this);
				AndroidUtils.writeSharedPreferencesString(this,
						"session", UserManage.PHPSessionId);
				startGestureActivity();
			} else {
				AndroidUtils.writeSharedPreferencesString(this,
						"session", UserManage.PHPSessionId);
				// 未设置手势密码时，将手势设置置为false
				if (TextUtils.isEmpty(gesture)) {
					db.putSettingsValue("gesture", false);
				}
			}
		}
	}

	/**
	 * Sends the callback and picks the next screen first, then stores the logged-in name for the
	 * next launch's comparison, finishes, and starts forwardActivity if one was given.
	 */
	private void redirectNavPage(String fromWhere) {
		sendCallbackReceiver(fromWhere);
		checkStartActivity();
		AndroidUtils.writeSharedPreferencesString(this, "userName",
				mUser.getUsername());
		finish();
		if (this.forwardActivity != null) {
			Intent intent = new Intent(this, forwardActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	/**
	 * message carries the server message only when it is non-empty; loginCallbackId is copied from
	 * the intent extras, and getInt gives 0 when the key is absent.
	 */
	private void sendCallbackReceiver(String fromWhere) {
		Intent data = new Intent("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(fromWhere)) {
			bundle.putString("message", fromWhere);
		}
		Bundle myBundle = this.getIntent().getExtras();
		if (myBundle != null) {
			bundle.putInt("loginCallbackId",
					myBundle.getInt("loginCallbackId"));
		}
		data.putExtras(bundle);
		sendBroadcast(data);
	}

	private void showTipDialog(String message) {
		if (!isFinishing()) {
			AndroidUtils.showTipDialog(this, message, new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			}).show();
		}
	}

	private void startAllService() {
		// 启动消息服务
		Intent intent = new Intent(this, IMessageService.class);
		startService(intent);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// obj is not used; the login always sends the mUser built in handleLogin.
		Result result = mUsermanage.login(mUser);
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		
		final Context context = getApplicationContext();
		// Runs on its own thread and the lines below do not wait for it, so invUrl and userId may
		// be written after redirectNavPage has finished this screen.
		new Thread(new Runnable(){
			@Override
			public void run() {
				AccountManage mAccountManage = new AccountManage(context);
				Result mResult = mAccountManage.getUserInfo(null);
				User user = (User)mResult.getData();
				if(user!=null){
					Commom.invUrl = user.getInvUrl();
					// Only the MD5 digest of the user id is stored under "userId".
					String userID = Commom.MD5(user.getUserId());
					
					AndroidUtils.writeSharedPreferencesString(LoginActivity.this, "userId", userID);
				}
			}
		}).start();
		// The server's message becomes the message extra of the login callback broadcast.
		String fromWhere = result.getMsg();
		startAllService();
		redirectNavPage(fromWhere);
		onEvent("login_succ");
	}

	/**
	 * If MainActivity is running, broadcasts the finish-all action; otherwise clears the stored
	 * account data and session id and starts MainActivity.
	 */
	private void sendCloseAllActivityReceiver() {
		if (MainActivity.isActive) {
			Intent closeActivityIntent = new Intent(
					"com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY");
			sendBroadcast(closeActivityIntent);
		} else {
			AndroidUtils.clearAccountInfo(this);
			UserManage.PHPSessionId = null;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 按手势类型处理返回跳转
	 */
	private void onBackSkip() {
		// Only gestureType 4 or 7 calls sendCloseAllActivityReceiver; any other type, or no extras
		// at all, does nothing.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("gestureType")) {
			int type = bundle.getInt("gestureType");
			switch (type) {
			case 4:
			case 7:
				sendCloseAllActivityReceiver();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a press; the session id is
		// cleared before the key is passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UserManage.PHPSessionId = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		// Result codes -1 and -2 empty the password field so it must be typed again; other errors
		// leave it filled.
		if (result.getResultCode() == -1 || result.getResultCode() == -2) {
			mEtPwd.setText("");
		}

	}

}
