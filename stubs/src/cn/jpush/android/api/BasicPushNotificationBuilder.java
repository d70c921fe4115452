/*
 * Stand-in for the JPush (极光推送) Android SDK, which no registry serves: the notification style
 * that JPushEngine fills in and registers under a builder id. It only holds the values.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	/** 状态栏图标 */
	public int statusBarDrawable;
	/** Notification.flags */
	public int notificationFlags;
	/** Notification.defaults */
	public int notificationDefaults;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
