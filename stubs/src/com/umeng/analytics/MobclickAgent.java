/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: the page, session and event
 * calls the app makes. Analytics are not collected in this build, so every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Unlike Umeng, every method here records and sends nothing.
 */
public class MobclickAgent {

	private MobclickAgent() {
	}

	/** 会话开始（Activity onResume） */
	public static void onResume(Context context) {
	}

	/** 会话暂停（Activity onPause） */
	public static void onPause(Context context) {
	}

	/** 页面开始 */
	public static void onPageStart(String pageName) {
	}

	/** 页面结束 */
	public static void onPageEnd(String pageName) {
	}

	/** 计数事件 */
	public static void onEvent(Context context, String eventId) {
	}

	/** 带属性的计数事件 */
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	/** 计时事件开始 */
	public static void onEventBegin(Context context, String eventId) {
	}

	/** 计时事件结束 */
	public static void onEventEnd(Context context, String eventId) {
	}
}
