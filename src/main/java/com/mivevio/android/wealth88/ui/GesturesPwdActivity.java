/*
 * Runs a lock-pattern screen whose behaviour is chosen by the integer "gestureType" extra.
 * initData reads that extra before initViews uses it to set up the screen. Types 1, 4, 5, 7 and 9
 * set a new pattern by asking for it twice. Type 2 does the same, with a ten-minute background
 * check on each resume. Types 0, 3 and 6 check a drawn pattern against the MD5 stored per user
 * through DBUtils, and type 8 goes straight to MainActivity. onPatternDetected rejects short
 * patterns and then dispatches on type; a Handler clears the pad or finishes the activity after
 * one second, and the remaining tries persist under "errorNum".
 */
package com.mivevio.android.wealth88.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.RegisterActivityTwo;
import com.mivevio.android.wealth88.ui.widget.LockPatternView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GesturesPwdActivity 
 * @Description: 手势密码界面   
 * 
 */
public class GesturesPwdActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener {
	// 清除手势密码
	private static final int  EVENT_CLEAR_PATTERN = 1;
	/**
	 * Message that makes the handler call finish(); only sendFinishMessage posts it.
	 */
	private static final int  EVENT_FINISH_DELAYED = 2;
	// 清楚手势密码的时间
	private static final long GESTURE_PATTERN_CLEAR_DELAYED = 1000;
	// 输入手势密码的最大错误次数
	private static final int INPUT_GUESTURE_ERROR_MAX_NUM = 5;
	/**
	 * Minimum number of cells; checkGestureLength rejects a 3-cell drawing and accepts one of 4 or
	 * more.
	 */
	private static final int GESTURE_LENGTH               = 4;
	
	private TextView mBottomTipTextView;// 底部文字
	private TextView mTipTextView;// 顶部文字
	
	private ImageView mCancelGesturePwd;// 关闭手势密码
	private Button mJumpRegister;// 跳转到注册
	
	private String userName;//用户名
	private String welcomeText;// 欢迎文字
	
	private LockPatternView mLockPatternView;// 手势控件
	private TextView mNameTextView;// 用户名
	private Dialog mNeedLoginDialog;// 忘记手势密码
	private RelativeLayout mRlGesture;// 设置手势密码的布局
	/**
	 * Built once by showSkipDialog and reused on later clicks, like mNeedLoginDialog.
	 */
	private Dialog mSkipDialog;

	
	// 使用类型
	private int type = 1;
	// -----------第一次输入的图案-----------------
	private List<LockPatternView.Cell> mFirstPattern;
	/**
	 * Overwritten from preferences in initVerifyGesture; in verify mode it counts down by one per
	 * wrong pattern and is saved after each decrement.
	 */
	private int residueErrorNum = INPUT_GUESTURE_ERROR_MAX_NUM;// 剩余输入次数


	/**
	 * Created during activity construction, so it is bound to the main looper and its messages run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			switch (msg.what) {
			case EVENT_CLEAR_PATTERN:
				mLockPatternView.clearPattern();
				break;
			case EVENT_FINISH_DELAYED:
				finish();
				break;
			}

		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gestures2);// 设置页面布局
		
		// initData has to run first because initViews branches on type.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Runs on every resume, including the first one after onCreate.
		onResumeForModifyType();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Drops any pending clear or finish message so neither reaches the view or calls finish()
    	// after destruction.
    	mHandler.removeCallbacksAndMessages(null);
    }
    
	/**
	 * 
	 * @Description: 修改手势密码时，若应用在后台超过10分钟，则启动手势验证界面
	 */
    private void onResumeForModifyType() {
    	// Only the modify type (2) reacts; all other types leave the background timestamp
    	// untouched.
    	switch (type) {
			case 2:// 修改手势密码
				MyApplication application = (MyApplication)getApplication();
				long backgroundStartTime = application.getBackgroundStartTime();
				// Zero means no background start has been recorded.
				if (backgroundStartTime != 0) {
					long currentMillis = System.currentTimeMillis();
					// 600000 ms is ten minutes; an app backgrounded for 11 minutes restarts this
					// screen in verify mode, while 9 minutes does nothing.
					if (currentMillis - backgroundStartTime >= 600000L) {
						application.setBackgroundStartTime(0);
						startVerifyGestureActivity();
					}
				}
				// The timestamp is reset either way, so a later resume without a new background
				// period does not trigger again.
				application.setBackgroundStartTime(0);
				break;

			default:
				break;
			}
    }
    
    /**
     * Replaces this screen with a fresh instance in verify mode 6 and finishes the current one.
     */
    private void startVerifyGestureActivity() {
    	Intent intent = new Intent(this, GesturesPwdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gestureType", 6);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	 * @Description: 获取启动手势页面的参数
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key gives 1; with no extras at all, type keeps its field default of 1.
			type = extras.getInt("gestureType", 1);
		}

	}
	
	private void initViews() {
		mLockPatternView = (LockPatternView) findViewById(R.id.lockpatternView);
		mLockPatternView.setOnPatternListener(this);

		mTipTextView = (TextView) findViewById(R.id.tipTextView);
		mBottomTipTextView = (TextView) findViewById(R.id.bottomTipTextView);

		// The stored user name is also the key used to read and write the gesture hash in DBUtils.
		userName = AndroidUtils.getSharedPreferencesString(this, "userName");
		mNameTextView = (TextView) findViewById(R.id.nameTextView);
		mRlGesture = (RelativeLayout) findViewById(R.id.rl_gesture);
		mCancelGesturePwd = (ImageView) findViewById(R.id.iv_cancel_gesture_pwd);
		mJumpRegister = (Button) findViewById(R.id.tv_jump_register);
		if (!TextUtils.isEmpty(userName)) {
			// Mobile numbers are masked to the first three and last four characters around "****";
			// other names are shown in full.
			if (!Commom.isMobileNO(userName)) {
				welcomeText = String.format(getString(R.string.welcome_user), userName);
			}else {
				welcomeText = String.format(getString(R.string.welcome_user), userName.substring(0, 3) 
						+ "****" + userName.substring(userName.length() - 4));
			}
			mNameTextView.setText(welcomeText);
		}
		// Sets up the layout for each type; the same grouping is repeated in onPatternDetected and
		// onBackSkip.
		switch (type) {
		case 1:// 添加手势密码
		case 5:
		case 7:
		case 9:
			initTitleView();
			setTipTextView(R.string.please_canvas_gesture_password, 
					getResources().getColor(R.color.white));
			mBottomTipTextView.setVisibility(View.GONE);
			break;
		case 2:// 修改手势密码
			initTitleView();
			setTipTextView(R.string.please_canvas_gesture_password, 
					getResources().getColor(R.color.white));
			// Only in modify mode does the bottom tip react to clicks, letting the user restart
			// the two-step entry.
			mBottomTipTextView.setOnClickListener(this);
			break;
		case 0:// 验证手势
		case 3:
		case 6:
			initVerifyGesture();
			break;
		case 4:
			initTitleView();
			setTipTextView(R.string.please_canvas_gesture_password, 
					getResources().getColor(R.color.white));
			mBottomTipTextView.setVisibility(View.GONE);
			// Type 4 broadcasts the finish-all action as soon as the screen opens.
			sendCloseAllActivityReceiver();
			break;
		case 8:// 直接进入首页
			// Type 8 never shows the pad; it opens MainActivity and finishes.
			Intent intent = new Intent(GesturesPwdActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 初始化标题view
	 */
	private void initTitleView() {
		// 头部标题布局
		findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
		TextView mSkipTextView = (TextView) findViewById(R.id.skipTextView);
		final ImageView mBackImageView = (ImageView) findViewById(R.id.iv_left);
		mBackImageView.setOnClickListener(this);

		// Types 1 and 2 show a back arrow; every other type routed here gets a skip link instead.
		if (type == 1 || type == 2) {
			mSkipTextView.setVisibility(View.GONE);
		} else {
			mBackImageView.setVisibility(View.GONE);
			mSkipTextView.setOnClickListener(this);
		}
	}

	private void initVerifyGesture() {
		
		// -1 is the sentinel for no saved count, which is replaced by the maximum of 5.
		residueErrorNum = AndroidUtils.getSharedPreferencesInt(GesturesPwdActivity.this, "errorNum", -1);
		if (residueErrorNum == -1) {// 第一次使用
			residueErrorNum = INPUT_GUESTURE_ERROR_MAX_NUM;
		}
		if (residueErrorNum > 0) {
			setTipTextView(R.string.please_canvas_gesture_unlock, getResources().getColor(R.color.white));
			mTipTextView.setVisibility(View.INVISIBLE);
		} else {
			// A saved count of zero keeps input disabled when the screen is opened again, so a
			// lockout outlasts restarts.
			mLockPatternView.disableInput();
			String errorTip = String.format(getString(R.string.password_error_again_input), residueErrorNum);
			mTipTextView.setVisibility(View.VISIBLE);
			setTipTextView(errorTip, getResources().getColor(R.color.red_tip_color));
		}
		TextView mForgetTextView = (TextView) findViewById(R.id.forgetTextView);
		mForgetTextView.setOnClickListener(this);
		mForgetTextView.setVisibility(View.VISIBLE);

		TextView mOtherLoginTextView = (TextView) findViewById(R.id.otherloginTextView);
		mOtherLoginTextView.setOnClickListener(this);
		mOtherLoginTextView.setVisibility(View.VISIBLE);
		
		// The verify layout also exposes the close and register buttons.
		mRlGesture.setVisibility(View.VISIBLE);
		mCancelGesturePwd.setOnClickListener(this);
		mJumpRegister.setOnClickListener(this);
	}

	/**
	 * Cancels any pending delayed clear so it cannot wipe the stroke the user has just started.
	 */
	@Override
	public void onPatternStart() {
		// 开始绘制
		removeMessage();
	}

	/**
	 * Required by OnPatternListener; nothing is done when the pad is cleared.
	 */
	@Override
	public void onPatternCleared() {

	}

	/**
	 * Required by OnPatternListener; cells are only handled once the whole pattern is finished.
	 */
	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A pattern that is too short is marked wrong and cleared inside checkGestureLength before
        // the red tip is shown.
        if (checkGestureLength(pattern)) {
        	switch (type) {
                case 1://添加手势
                case 5:
                case 7:
                case 9:
                	onAddGesturesPassword(pattern);
                    break;
                case 0://验证手势
                case 3:
                case 6:
        	        onVerifyGesturePassword(pattern);
                    break;
                // Type 4 uses the add flow but ends in its else branch, opening MainActivity and
                // finishing immediately.
                case 4:
                	onAddGesturesPassword(pattern);
                    break;
                case 2://修改手势密码
                	onModifyGesturePassword(pattern);
                    break;
                default:
                    break;
            }
        }else {
        	mTipTextView.setVisibility(View.VISIBLE);
        	setTipTextView(R.string.must_three_point, getResources().getColor(R.color.red_tip_color));
		}
	}
	
	/**
	 * 
	 * @Description: 手势密码长度判断(至少连接4个点)
	 */
	private boolean checkGestureLength(List<LockPatternView.Cell> pattern) {
		// Besides returning the result, a short pattern is shown as wrong and a clear is scheduled
		// one second later.
		boolean isFiltPoint = true;
		if (pattern.size() < GESTURE_LENGTH) {
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			sendMessage();
			isFiltPoint = false;
		}
		return isFiltPoint;
	}

	/**
	 * 
	 * @Description: 删除清除消息
	 */
	private void removeMessage() {
		// Cancels only the clear message; a pending finish message is left alone.
		if (mHandler.hasMessages(EVENT_CLEAR_PATTERN)) {// 存在
			mHandler.removeMessages(EVENT_CLEAR_PATTERN);
		}
	}

	/**
	 * 
	 * @Description: 添加清除消息
	 */
	private void sendMessage() {
		// Removing first keeps at most one clear pending and restarts the 1000 ms delay on each
		// call.
		removeMessage();
		mHandler.sendEmptyMessageDelayed(EVENT_CLEAR_PATTERN, GESTURE_PATTERN_CLEAR_DELAYED);
	}
	
	/**
	 * 
	 * @Description: 延迟1秒结束Activity  
	 */
	private void sendFinishMessage() {
		// Finishes one second later so the success tip stays visible for that time.
		mHandler.sendEmptyMessageDelayed(EVENT_FINISH_DELAYED, GESTURE_PATTERN_CLEAR_DELAYED);
	}


	/**
	 * 
	 * @Description: 设置手势密码
	 */
	private void onAddGesturesPassword(List<LockPatternView.Cell> pattern) {
		// The first drawing is copied into its own list and the pad is cleared for the confirming
		// drawing.
		if (mFirstPattern == null) {// 第一次
			mFirstPattern = new ArrayList<LockPatternView.Cell>();
			mFirstPattern.addAll(pattern);
			setTipTextView(R.string.please_again_canvas, getResources().getColor(R.color.white));
			mLockPatternView.clearPattern();
		} else {// 第二次
			String firstPatternStr = mLockPatternView.patternToString(mFirstPattern);
			String secondPatternStr = mLockPatternView.patternToString(pattern);

			// Both drawings are compared through patternToString, not by the cell lists
			// themselves.
			if (firstPatternStr.equals(secondPatternStr)) {// 两次一致，进行保存

				setTipTextView(R.string.gesture_set_success, getResources().getColor(R.color.white));
				mLockPatternView.disableInput();
				// Only the MD5 of the pattern string is stored, saved under the current user name.
				String MD5firstPattern = Commom.MD5(firstPatternStr);
				DBUtils db = new DBUtils(GesturesPwdActivity.this);
				db.addUserAndGesture(userName, MD5firstPattern);
				
				// Types 1 and 5 broadcast success and finish after one second; types 4, 7 and 9
				// finish at once, opening MainActivity unless the type is 7 and
				// MainActivity.isActive is set.
				if( 1 == type || 5 == type ){
					Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_ADD_GESTURE_SUCCESS");
					sendBroadcast(intent);
					sendFinishMessage();
				} else {
					if (type != 7 || !MainActivity.isActive) {
						Intent intent = new Intent(GesturesPwdActivity.this, MainActivity.class);
						startActivity(intent);
					} 
					finish();
				}
			} else {// 两次不一致
				// mFirstPattern is kept, so the next drawing is compared with the first one again
				// rather than starting over.
				sendMessage();
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				setTipTextView(R.string.previous_inconformity_reset_canvas, getResources().getColor(R.color.red_tip_color));
			}
		}
	}

	/**
	 * 
	    * @Description: 验证手势密码 
	 */
	private void onVerifyGesturePassword(List<LockPatternView.Cell> pattern) {
		// Verification hashes the drawing the same way onAddGesturesPassword did and compares the
		// hashes.
		String patternStr = mLockPatternView.patternToString(pattern);
		String MD5Pattern = Commom.MD5(patternStr);
		DBUtils db = new DBUtils(GesturesPwdActivity.this);
		String srcPattern =  db.getGestureByUser(userName);
		
		if (srcPattern.equals(MD5Pattern)) {// 验证成功
			// The stored count is rewritten only if a previous failure lowered it below 5.
			if (residueErrorNum != INPUT_GUESTURE_ERROR_MAX_NUM) {// 有错误记录 清空错误次数记录
				AndroidUtils.writeSharedPreferencesInt(GesturesPwdActivity.this, "errorNum", INPUT_GUESTURE_ERROR_MAX_NUM);
			}
			// Success always finishes; type 3 also opens MainActivity.
			finish();
			if (3 == type) {
				Intent intent = new Intent(GesturesPwdActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			if (type == 0) {
				finish();
			}
		} else {// 验证失败
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// Once the count is zero, further wrong drawings change nothing; for example, two
			// failures from 5 store 3.
			if (residueErrorNum > 0) {
				residueErrorNum--;
				writeErrorNum();
				// The last allowed failure disables input, clears account info and offers a dialog
				// that goes to login with type 7.
				if (residueErrorNum == 0) {
					mLockPatternView.disableInput();
					AndroidUtils.clearAccountInfo(GesturesPwdActivity.this);
					// Avoids showing the dialog on an activity that is already finishing.
					if (!isFinishing()) {
						AndroidUtils.showNoTitleDialog(this, getString(R.string.gesture_closed_relogin), 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										startLoginActivity(7);
									}

								}).show();
					}
					mTipTextView.setVisibility(View.VISIBLE);
					setTipTextView(R.string.gesture_error_limit_relogin, getResources().getColor(R.color.red_tip_color));
				} else {
					mTipTextView.setVisibility(View.VISIBLE);
					String errorTip = String.format(getString(R.string.password_error_again_input), residueErrorNum);
					setTipTextView(errorTip, getResources().getColor(R.color.red_tip_color));
					// After a non-final failure the wrong pattern is cleared after one second so
					// the user can try again.
					sendMessage();
				}
			}

		}
	}

	/**
	 * 
	 * @Description: 修改手势密码
	 */
	private void onModifyGesturePassword(List<LockPatternView.Cell> pattern) {
		// Same two-step entry as onAddGesturesPassword, but on success it always finishes after a
		// one-second delay and never opens MainActivity.
		if (mFirstPattern == null) {// 第一次
			mFirstPattern = new ArrayList<LockPatternView.Cell>();
			mFirstPattern.addAll(pattern);
			setTipTextView(R.string.please_again_canvas, getResources().getColor(R.color.white));
			mLockPatternView.clearPattern();
		} else {// 第二次
			String firstPatternStr = mLockPatternView.patternToString(mFirstPattern);
			String secondPatternStr = mLockPatternView.patternToString(pattern);
			if (firstPatternStr.equals(secondPatternStr)) {// 两次一致，进行保存
				setTipTextView(R.string.gesture_set_success, getResources().getColor(R.color.white));
				mLockPatternView.disableInput();
				String MD5firstPattern = Commom.MD5(firstPatternStr);
				DBUtils db = new DBUtils(GesturesPwdActivity.this);
				db.addUserAndGesture(userName, MD5firstPattern);
				sendFinishMessage();
			} else {// 两次不一致
				// On mismatch the first pattern is kept; only the bottom-tip click resets it.
				sendMessage();
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				setTipTextView(R.string.previous_inconformity_reset_canvas, getResources().getColor(R.color.red_tip_color));
				mBottomTipTextView.setText(R.string.reset_gesture);
				mBottomTipTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 
	 * @Description: 写入错误记录
	 */
	private void writeErrorNum() {
		// Persists the current remaining count so it survives a restart of the screen.
		AndroidUtils.writeSharedPreferencesInt(GesturesPwdActivity.this, "errorNum", residueErrorNum);
	}
	
	/**
	 * colorId is a resolved color value, since callers pass getResources().getColor(...), not a
	 * resource id.
	 */
	private void setTipTextView(int stringResId,int colorId){
		mTipTextView.setText(stringResId);
		mTipTextView.setTextColor(colorId);
		
	}
	
	private void setTipTextView(String text,int colorId){
		mTipTextView.setText(text);
		mTipTextView.setTextColor(colorId);
		
	}
	/**
	 * Broadcasts the finish-all action; whatever receivers listen for it are registered elsewhere.
	 */
	private void sendCloseAllActivityReceiver() {
		Intent closeActivityIntent = new Intent(
				"com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY");
        sendBroadcast(closeActivityIntent);
	}
	
	@Override
	public void onClick(View v) {
		// Routes every clickable view registered in initTitleView and initVerifyGesture.
		switch (v.getId()) {
		case R.id.iv_left://返回键
			onBackSkip();
			finish();
			break;
		case R.id.skipTextView://跳过
			showSkipDialog();
			break;
		case R.id.iv_cancel_gesture_pwd://关闭手势密码
			onBackSkip();
			// Clears the static session id when the gesture screen is closed this way.
			UserManage.PHPSessionId = null;
			finish();
		    break;
		case R.id.tv_jump_register://注册
		    startRegisterActivity();
	    	break;
		// Nulling mFirstPattern makes the next drawing count as the first entry again.
		case R.id.bottomTipTextView:
			setTipTextView(R.string.please_canvas_gesture_password, getResources().getColor(R.color.white));
			mBottomTipTextView.setVisibility(View.GONE);
			mFirstPattern = null;
			break;
		case R.id.forgetTextView://忘记手势密码
			showNeedLoginDialog();
			break;
		case R.id.otherloginTextView://其他登陆方式
			// Other login methods open LoginActivity with type 4.
			startLoginActivity(4);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Description: 跳转登陆页面
	 */
	private void startLoginActivity(int gestureType) {
		// Passes the gesture type on to LoginActivity in the same "gestureType" extra and finishes
		// this screen.
		Intent intent = new Intent(GesturesPwdActivity.this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gestureType", gestureType);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}


	/**
	 * 
	 * @Description: 跳转注册页面
	 */
	private void startRegisterActivity() {
		Intent intent = new Intent(GesturesPwdActivity.this, RegisterActivityTwo.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	* @Description: 忘记手势密码提示弹出框 
	 */
	private void showNeedLoginDialog() {
		// The dialog and its listener are created once; later calls only show it again if it is
		// hidden.
		if (mNeedLoginDialog == null) {
			mNeedLoginDialog = AndroidUtils.showNoTitleDialog2(this,
					getString(R.string.forget_relogin), 
					getString(R.string.relogin), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							DBUtils db = new DBUtils(GesturesPwdActivity.this);
							// Overwrites this user's stored gesture before the account info is
							// cleared and login is opened.
							db.addUserAndGesture(userName, "");
							
							AndroidUtils.clearAccountInfo( GesturesPwdActivity.this);
							//跳转到登陆页面
							startLoginActivity(4);
						}
					});
		}
		if (!isFinishing()) {
			if (!mNeedLoginDialog.isShowing()) {
				mNeedLoginDialog.show();
			}
		}

	}
	
	private void showSkipDialog() {
		if (mSkipDialog == null) {
			mSkipDialog = AndroidUtils.showNoTitleDialog2(this, getString(R.string.skip_gesture_message),
					getString(R.string.ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackSkip();
							// Only type 4 opens MainActivity after a confirmed skip; every type
							// finishes.
							if (type == 4) {
								Intent intent = new Intent(GesturesPwdActivity.this, MainActivity.class);
								startActivity(intent);
							}
							finish();
						}
					});
		}
		if (!isFinishing()) {
			if (!mSkipDialog.isShowing()) {
				mSkipDialog.show();
			}
		}
	}

	/**
	 * Types 4, 5 and 7 turn the "gesture" setting off; types 6 and 9 broadcast the finish-all
	 * action; other types do nothing.
	 */
	private void onBackSkip() {
		switch (type) {
		case 4:
		case 5://如果选择跳过设置则手势设置按钮为未打开
		case 7:
			DBUtils db = new DBUtils(this);
			db.putSettingsValue("gesture", false);
			break;	
		case 6:
		case 9:
			killThis();
			break;
		default:
			break;
		}
	}

	private void killThis() {
		sendCloseAllActivityReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, ignoring key repeats, and still passes the key to
		// super so the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackSkip();
			UserManage.PHPSessionId = null;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
