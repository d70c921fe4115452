/*
 * Stand-in for the TalkingData analytics SDK, which no registry serves: the three members
 * MyApplication uses at start-up. Nothing is reported in this build.
 */
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Unlike TalkingData, these calls report nothing.
 */
public class TCAgent {

	/** 是否输出日志（应用会赋值，故不是 final） */
	public static boolean LOG_ON = false;

	private TCAgent() {
	}

	/** 初始化 */
	public static void init(Context context, String appId, String channel) {
	}

	/** 是否上报未捕获异常 */
	public static void setReportUncaughtExceptions(boolean report) {
	}
}
