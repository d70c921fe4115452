/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: the channel lookup that
 * WelcomeActivity stores in the "channel" preference. This build has a single channel.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	/** 本构建唯一的渠道名 */
	private static final String CHANNEL = "官网";

	private AnalyticsConfig() {
	}

	/** 返回渠道名 */
	public static String getChannel(Context context) {
		// Fixed here; Umeng reads the UMENG_CHANNEL manifest meta-data.
		return CHANNEL;
	}
}
