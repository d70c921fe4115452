/*
 * Sets up process-wide services once at app start: it configures the JPush engine's notification
 * styles, a limit of 3 kept notifications and a silence window of 22, 30, 8, 30, applies the saved
 * push switch, starts the network-state engine, and turns on TalkingData logging and
 * uncaught-exception reporting. It also holds the current User and a background start time in
 * memory for other components, through plain getters and setters.
 */
package com.mivevio.android.wealth88.application;

import android.app.Application;

import com.tendcloud.tenddata.TCAgent;
import com.mivevio.android.wealth88.api.engine.NetStateEngine;
import com.mivevio.android.wealth88.jpush.JPushEngine;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.util.AndroidUtils;

public class MyApplication extends Application {
	private User user;
	private long backgroundStartTime;

	@Override
	public void onCreate() {
		super.onCreate();
		
		/** jpush init **/
		JPushEngine pe = JPushEngine.getInstance();
		pe.init(this);
		pe.customDefaultNotificationStyle(this);
		pe.customSilenceNotificationStyle(this);
		pe.customVibrateNotificationStyle(this);
		pe.setLatestNotifactionNumber(getApplicationContext(), 3);
		pe.setSilenceTime(getApplicationContext(), 22, 30, 8, 30);
		
		// 1 means push messages are switched on
		int switcher = AndroidUtils.getSharedPreferencesInt(
				getApplicationContext(), "push_message_switcher",
				1);
		// The preference defaults to 1 when unset, so push times are open on a fresh install; any
		// other stored value, such as 0, closes them.
		if (1 == switcher) {
			pe.openPushTime(getApplicationContext());
		} else {
			pe.closePushTime(getApplicationContext());
		}
		
		NetStateEngine.getInstance().init(this);

		/** talking data init **/
		TCAgent.LOG_ON = true;
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "官网");
		TCAgent.setReportUncaughtExceptions(true);
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getBackgroundStartTime() {
		return backgroundStartTime;
	}

	public void setBackgroundStartTime(long backgroundStartTime) {
		this.backgroundStartTime = backgroundStartTime;
	}
}
