/*
 * Stand-in for the JPush (极光推送) Android SDK, which no registry serves: a notification style with
 * the app's own layout (layout, icon, title and text view ids). It only holds the values.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	/** 布局内图标的图片 */
	public int layoutIconDrawable;

	public final int layoutId;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId,
			int titleViewId, int textViewId) {
		super(context);
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
