/*
 * Security settings screen with entries for changing the login password, adding, changing or
 * recovering the trade password, turning the gesture lock on or off, and switching push messages.
 * On create it registers a receiver for the gesture-added broadcast, builds the views and requests
 * whether a pay password exists (type 0), whose answer picks which trade-password rows show. Any
 * gesture action first asks the user to re-enter the password in a login dialog, and the login
 * request (type 10000) then adds, removes or opens gesture editing according to the dialog's login
 * type. The gestureSwitch field mirrors the "gesture" DB setting and drives the gesture rows.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.jpush.JPushEngine;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.GesturesPwdActivity;
import com.mivevio.android.wealth88.ui.widget.CustomLoginDialog;
import com.mivevio.android.wealth88.ui.widget.SlipButton;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.DBUtils;

public class SecuritySettingsActivity extends BaseActivity implements SlipButton.OnSlipButtonChangeListener{

	private RelativeLayout rlSetPayPass,rlUpdatePayPass,rlForgotPayPass;
	private User user;
	private CustomLoginDialog mLoginDialog;
	private View mModifyGestureLayout;
	private View mGestureSwitchLayout;
	private View mGestureLineView;//手势管理与添加交易密码的线View
	private View mChangeTradeLineView;//修改交易密码的线View
	private View mFindTradeLineView;//修改和找回交易密码的线View
	private View mAddTradeLineView;//添加交易密码的线View
	private ProgressDialog dialog;
	private CheckBox mGestureTextView;
	private boolean gestureSwitch;
	private String userName;
	private CheckBox mSbPushMsgSwitcher;//消息推送开关button 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_settings);
		// The receiver is registered here, before the views exist, and unregistered in onDestroy;
		// each onCreate registers it once.
		registerAllReceiver();
		initUI();
		Intent intent=getIntent();
		if(intent!=null){
			// An optional message from the caller is shown as a tip dialog only when it is
			// non-empty.
			String strMessage=intent.getStringExtra("realNamePwdMsg");
			if(!AndroidUtils.isTextEmpty(strMessage)){
				AndroidUtils.showTipDialog(this,strMessage,null).show();
			}
		}
	}
	/**
	 * Left empty; the switches on this screen are CheckBoxes whose clicks go through onClick.
	 */
	@Override
	public void OnChanged(boolean checkState, View view) {
	}
		
	private void registerAllReceiver(){
		IntentFilter it=new IntentFilter();
		it.addAction("com.mivevio.android.wealth88.ACTION_ADD_GESTURE_SUCCESS");
		registerReceiver(mReceiver,it);
	}
	
	/**
	 * When the gesture screen broadcasts that a gesture was added, this turns the switch on,
	 * stores it under "gesture" and refreshes the gesture rows; turning the lock on happens here,
	 * not in the login result.
	 */
	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.mivevio.android.wealth88.ACTION_ADD_GESTURE_SUCCESS".equals(intent.getAction())){
				gestureSwitch=true;
				DBUtils db=new DBUtils(SecuritySettingsActivity.this);
				db.putSettingsValue("gesture",gestureSwitch );
				changeGestureLayoutVisible();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void initUI() {
		
		setCommonTitle(R.string.safe_settings);
		
		//修改登录密码
		findViewById(R.id.rl_change_login_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecuritySettingsActivity.this,ChangeLoginPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		//设置交易密码
		rlSetPayPass =(RelativeLayout)findViewById(R.id.rl_add_trade_password);
		rlSetPayPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecuritySettingsActivity.this,AuthenticationConfirmTradePwdActivity.class);
				// Passes this activity's class under the "forwardClass" extra to the confirm
				// screen.
				intent.putExtra("forwardClass", SecuritySettingsActivity.class);
				startActivity(intent);
			}
		});
		
		//修改交易密码
		rlUpdatePayPass = (RelativeLayout)findViewById(R.id.rl_change_trade_password);
		rlUpdatePayPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecuritySettingsActivity.this,ChangeTradePasswordActivity.class);
				startActivity(intent);
			}
		});
		
		//找回交易密码
		rlForgotPayPass = (RelativeLayout)findViewById(R.id.rl_find_trade_password);
		rlForgotPayPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecuritySettingsActivity.this,FindTradePassword2Activity.class);
				startActivity(intent);
			}
		});
		
		//手势管理
		mModifyGestureLayout = findViewById(R.id.modifyGestureLayout);
		mModifyGestureLayout.setOnClickListener(this);
		
		//手势开通与取消
		mGestureSwitchLayout = findViewById(R.id.gestureSwitchLayout);
		
		mGestureLineView = findViewById(R.id.gesturelineView);
		mChangeTradeLineView = findViewById(R.id.changeTradeLineView);
		mFindTradeLineView = findViewById(R.id.findTradeLineView);
		mAddTradeLineView = findViewById(R.id.addTradeLineView);
		
		mGestureTextView = (CheckBox) findViewById(R.id.gestureButton);
		DBUtils db=new DBUtils(this);
		// Reads the same "gesture" key that the receiver and the login result write.
		gestureSwitch = db.getSettingByKey("gesture");
		changeGestureLayoutVisible();
		// Clicks on the gesture checkbox, the management row and the push switch all go to this
		// class's onClick.
		mGestureTextView.setOnClickListener(this);
		
		//推送消息开关按钮初始化 ，从SharedPreferences取出上次保存的状态，默认接收消息
		mSbPushMsgSwitcher = (CheckBox) findViewById(R.id.sb_switcher_push_msg);
		// Stored as an int, 1 for on and 0 for off; the default of 1 means pushes show as on until
		// the user changes them.
		int switcher = AndroidUtils.getSharedPreferencesInt(getApplicationContext(), "push_message_switcher", 1);
		mSbPushMsgSwitcher.setChecked(1 == switcher ? true : false);
		mSbPushMsgSwitcher.setOnClickListener(this);
		
		// Request type 0 asks whether a pay password exists; both doProcessData and doErrorData
		// handle it under case 0.
		doConnection(0);
	}
	
	/**
	 * Keeps the management row, its divider and the checkbox in step with gestureSwitch, so the
	 * checkbox always shows the stored state.
	 */
	private void changeGestureLayoutVisible(){
		mModifyGestureLayout.setEnabled(gestureSwitch);
		mGestureTextView.setChecked(gestureSwitch);
		if(!gestureSwitch){
			mModifyGestureLayout.setVisibility(View.GONE);
			mGestureLineView.setVisibility(View.GONE);
		}else{
			mModifyGestureLayout.setVisibility(View.VISIBLE);
			mGestureLineView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Converts sp to pixels with the display's scaled density; for example, at a scaled density of
	 * 2.0, 14 sp gives 28 px.
	 */
	public float spToPx(Context context, int sp) { 
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm); 
		return fontSize; 
	}
	

	/**
	 * 弹出登录窗口
	 * @param type:1 手势开通与关闭的时候借用这个dialog,2 ,手势管理修改的时候用这个dialog
	 */
	private void showLoginDialog(int type) {
		// The dialog is built once and reused, so userName and the account text are read only on
		// the first call.
		if (mLoginDialog == null) {
			mLoginDialog = new CustomLoginDialog(this);
			userName = AndroidUtils.getSharedPreferencesString(this,"userName");	
			String text=String.format(getString(R.string.wealth_account_prefix), userName);
			mLoginDialog.setAccountName(text);
		}
		
		// The type stays on the dialog so doProcessData can tell, after login, whether the toggle
		// (1) or management (2) asked for it.
		mLoginDialog.setLoginType(type);
		// The listener is replaced on each call. An empty password shows a toast and leaves the
		// dialog open; otherwise login starts, the dialog closes and a progress dialog appears.
		mLoginDialog.setOnLoginListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = mLoginDialog.getPassword();
				if (!AndroidUtils.isTextEmpty(password)) {
					login(password);
					mLoginDialog.dismiss();
					showProgressDialog();
				}else {
					Toast.makeText(SecuritySettingsActivity.this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
				}
			}
		});
		if (!isFinishing() && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
	}
	
	private void showProgressDialog() {

		// Skipped while the activity is finishing, so no dialog is shown on a closing window.
		if (!isFinishing())
			// 显示加载进度条
			dialog = ProgressDialog.show(this, "", getString(R.string.in_the_login), false);

	}
	
	/**
	 * The user field built here is what doFetchData sends for request type 10000.
	 */
	private void login(String password){
		user=new User();
		user.setUsername(userName);
		user.setPassword(password);
		doConnection(10000);
	}

	@Override
	public Result doFetchData(Object objects) throws Exception {
		// Unknown request types return null.
		Result result = null;
		Result obj1 = (Result) objects;
		switch (obj1.getType()) {
		case 10000:
			result=new UserManage(this).login(user);
			break;
		case 0:
			result=new SafetyManage(this).getPayPasswordExist(null);
			break;
		default:
			break;
		}
		return result;	
	}

	@Override
	public void doProcessData(Object objects) throws Exception {
		Result obj = (Result) objects;
		switch (obj.getType()) {
		case 10000:
			if(dialog != null)
				dialog.dismiss();
			// Type 1 with the gesture off opens the add screen, and the switch is set later by the
			// broadcast; with the gesture on, it is turned off and stored at once. Any other type
			// opens gesture editing.
			if(mLoginDialog.getLoginType()==1){
				if(!gestureSwitch){
					startAddGestureActivity();
				}else {
					gestureSwitch = false;
					DBUtils db=new DBUtils(this);
					db.putSettingsValue("gesture",gestureSwitch );
					changeGestureLayoutVisible();
				}
			}else{
				startModifyGestureActivity();
			}
			// The session id is saved only after a successful login.
			AndroidUtils.writeSharedPreferencesString(this, "session", UserManage.PHPSessionId);
			break;

		case 0://获取是否存在支付密码
			User user = (User) obj.getData();
			changePayPasswordVisible(user.isPayPasswordExist());
			break;
		}
	}

	@Override
	public void doErrorData(Object objects) throws Exception {
		Result obj = (Result) objects;
		switch (obj.getType()) {
		case 10000:
			if(dialog != null)
				dialog.dismiss();
			Toast.makeText(this, R.string.login_fail, Toast.LENGTH_SHORT).show();
			break;

		// The error path applies the same visibility from the result's User data as the success
		// path.
		case 0://获取是否存在支付密码
			User user = (User) obj.getData();
			changePayPasswordVisible(user.isPayPasswordExist());
			break;
		}
	}


	/**
	 * With no pay password, only the add row and its divider show; with one, the change and
	 * recover rows and their dividers show instead.
	 */
	private void changePayPasswordVisible(boolean flag){
		if(!flag){
			rlSetPayPass.setVisibility(View.VISIBLE);
			mAddTradeLineView.setVisibility(View.VISIBLE);
			
			rlUpdatePayPass.setVisibility(View.GONE);
			rlForgotPayPass.setVisibility(View.GONE);
			mChangeTradeLineView.setVisibility(View.GONE);
			mFindTradeLineView.setVisibility(View.GONE);
			
		}else{
			rlSetPayPass.setVisibility(View.GONE);
			mAddTradeLineView.setVisibility(View.GONE);
			
			rlUpdatePayPass.setVisibility(View.VISIBLE);
			rlForgotPayPass.setVisibility(View.VISIBLE);
			mChangeTradeLineView.setVisibility(View.VISIBLE);
			mFindTradeLineView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * gestureType 2 opens the gesture screen for editing, and 1 (below) for adding.
	 */
	private void startModifyGestureActivity(){
		Intent intent = new Intent(this, GesturesPwdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gestureType", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void startAddGestureActivity(){
		Intent intent = new Intent(this, GesturesPwdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gestureType", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyGestureLayout:	
			this.showLoginDialog(2);
			break;
		case R.id.gestureButton:
			this.showLoginDialog(1);
			// A tap toggles the checkbox on its own, so after 500 ms it is flipped back; the box
			// then keeps the stored state until login actually changes it.
			mGestureTextView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mGestureTextView.setChecked(!mGestureTextView.isChecked());
				}
			}, 500);
			break;
		case R.id.sb_switcher_push_msg:
			JPushEngine pe=JPushEngine.getInstance();
			// By the time onClick runs, isChecked already holds the new state, so it is used to
			// open or close pushes and is stored as 1 or 0.
			if(mSbPushMsgSwitcher.isChecked()){//消息开启接收
				pe.openPushTime(getApplicationContext());
				AndroidUtils.writeSharedPreferencesInt(getApplicationContext(), "push_message_switcher", 1);
				Toast.makeText(getApplicationContext(), "开启接收消息推送", Toast.LENGTH_SHORT).show();
			}else{//关闭消息接收
				pe.closePushTime(getApplicationContext());
				AndroidUtils.writeSharedPreferencesInt(getApplicationContext(), "push_message_switcher", 0);
				Toast.makeText(getApplicationContext(), "关闭接收消息推送", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
