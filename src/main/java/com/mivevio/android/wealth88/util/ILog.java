/*
 * Thin wrappers over android.util.Log that drop every message while the public, mutable DEBUG flag
 * is false. The single-letter methods without a tag argument log under the fixed tag at info,
 * debug, verbose and warning level, and the others take the caller's tag.
 */
package com.mivevio.android.wealth88.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：对 android.util.Log 的简单封装，DEBUG 为 false 时不输出。
 */
public class ILog {
	public static final String TAG = "wealth88";
	public static boolean DEBUG = true;

	public static void m(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		if (DEBUG) Log.i(TAG, String.valueOf(msg));
	}

	public static void x(String msg) {
		if (DEBUG) Log.d(TAG, String.valueOf(msg));
	}

	public static void t(String msg) {
		if (DEBUG) Log.v(TAG, String.valueOf(msg));
	}

	public static void h(String msg) {
		if (DEBUG) Log.w(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	/** 以调用者的类名作标签 */
	public static void a(Context context, String msg) {
		// A null context falls back to the shared tag instead of a class name.
		if (DEBUG) Log.i(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
	}
}
