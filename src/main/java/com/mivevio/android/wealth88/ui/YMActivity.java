/*
 * Base activity that reports page and session events to Umeng's MobclickAgent, asks for the
 * gesture password after a long stay in the background, and closes itself on the app-wide
 * finish-all broadcast. onUserLeaveHint stores the time the app was left. The next onResume
 * compares that time with now and then resets it to 0, so each return is checked once. Subclasses
 * must keep the super calls, since onCreate registers the receiver and onDestroy unregisters it.
 */
package com.mivevio.android.wealth88.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.DBUtils;

import java.util.HashMap;

public abstract class YMActivity extends Activity {
	/******************************************** 友盟 **********************************************/
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		verifyGesture();
	}

	/**
	 * The gesture screen opens only when a leave time was recorded, a user is logged in, the
	 * gesture setting is on and a gesture password exists for the saved user name. Leaving at T
	 * and resuming at T plus 11 minutes gives 660000 ms, which reaches the 600000 ms limit, so the
	 * screen opens.
	 */
	private void verifyGesture() {
		DBUtils db = new DBUtils(this);
		boolean isGesture = db.getSettingByKey("gesture");
		MyApplication application = (MyApplication) this.getApplication();
		// 获取后台开始时间
		long temp = application.getBackgroundStartTime();
		String loginName = AndroidUtils.getSharedPreferencesString(this, "userName");
		String gesturePwd = db.getGestureByUser(loginName);
		if (temp != 0 && UserManage.isLogin() && isGesture
				&& !TextUtils.isEmpty(gesturePwd)) {
			// 获取系统时间
			long now = System.currentTimeMillis();
			if (now - temp >= 600000L)
				// 跳转手势登录
				startVerifyGestureActivity();
		}
		// The time is reset on every resume, so a later resume with no new onUserLeaveHint finds 0
		// and skips the check.
		application.setBackgroundStartTime(0);
	}

	/**
	 * 开始手势登录页面
	 */
	private void startVerifyGestureActivity() {
		Intent intent = new Intent(this, GesturesPwdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gestureType", 6);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 离开应用（如按 Home）时记下进入后台的时间，回到前台时据此判断是否验证手势密码 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		((MyApplication) getApplication()).setBackgroundStartTime(System.currentTimeMillis());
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
		unregisterReceiver(mReceiver);
	}

	/************************* 友盟 onEvent **********************************************************/
	public void onEvent(String id) {
		MobclickAgent.onEvent(this, id);
	}

	public void onEvent(String id, HashMap<String, String> m) {
		MobclickAgent.onEvent(this, id, m);
	}

	public void onEventBegin(String id) {
		MobclickAgent.onEventBegin(this, id);
	}

	public void onEventEnd(String id) {
		MobclickAgent.onEventEnd(this, id);
	}

	/**
	 * Adds the value to the caller's map under "__ct__" before sending, so the caller's map is
	 * changed as well.
	 */
	public void onEvent(String id, HashMap<String, String> m, long value) {
		m.put("__ct__", String.valueOf(value));
		MobclickAgent.onEvent(this, id, m);
	}

	/************************* 广播接收者 **********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerAllReceiver();
	}

	/**
	 * 注册所有的广播
	 */
	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Finishes this activity on the finish-all broadcast; any other action is ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY".equals(action)) {
				YMActivity.this.finish();
			}
		}
	};
}
