/*
 * Static helpers shared across screens. One private preference file backs every read and write
 * helper, the ymoney cache and clearAccountInfo, so a key written through one helper is visible to
 * the others; every write uses commit. The dialog builders return dialogs that are not yet shown,
 * except showDialog and showUpdateDialog, and the confirm-button variants attach their click
 * handling through bindPositiveButton. The remaining helpers cover pixel conversion, the keyboard,
 * network state, asset reading, WebView and window setup, navigation to the login or main screen,
 * and an upper-case display transform.
 */
package com.mivevio.android.wealth88.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.task.VersionUpdateService;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 常用的 Android 工具方法：本地配置（SharedPreferences）、对话框、尺寸换算、键盘、WebView 等。
 */
public class AndroidUtils {

	/**
	 * Key shared by sPreGetYmoney, sPreWriteYmoney and clearAccountInfo.
	 */
	private static final String KEY_YMONEY = "ymoney";

	/** 本地配置文件名：包名 + "_share" */
	private static SharedPreferences getPreferences(Context context) {
		// The file name comes from the package name, so a build with a different package keeps
		// separate settings; MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(context.getPackageName() + "_share",
				Context.MODE_PRIVATE);
	}

	/**
	 * 字符串为 null 或只含空白时返回 true
	 */
	public static boolean isTextEmpty(String str) {
		// trim drops leading and trailing characters up to U+0020, so tabs and newlines also count
		// as blank; for example, " \t" returns true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 显示一个加载中对话框并返回它
	 */
	public static ProgressDialog showDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Outside touches do not dismiss it, but the back key still can, since cancelable keeps
		// its default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载对话框；dialog 为 null 或未显示时什么也不做
	 */
	public static void hideDialog(Context context, ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 1.5 dp at density 3 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 收起软键盘
	 */
	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0 the keyboard is hidden however it was opened; windowToken should belong to
		// the window that currently has input focus.
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取字符串配置，不存在时返回 null
	 */
	public static String getSharedPreferencesString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static int getSharedPreferencesInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean getSharedPreferencesBoolean(Context context, String key,
			boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeSharedPreferencesString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread and returns whether it succeeded; the
		// result is dropped here and in the other write helpers.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void writeSharedPreferencesInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void writeSharedPreferencesBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 理财师的 ymoney 缓存
	 */
	public static String sPreGetYmoney(Context context) {
		return getPreferences(context).getString(KEY_YMONEY, null);
	}

	public static void sPreWriteYmoney(Context context, String ymoney) {
		getPreferences(context).edit().putString(KEY_YMONEY, ymoney).commit();
	}

	/**
	 * 清除本地保存的账户信息：会话、用户名、用户 ID、手势错误次数、风险测评结果、ymoney
	 */
	public static void clearAccountInfo(Context context) {
		// All removals go into one editor and are applied together by a single commit.
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove("session");
		editor.remove("userName");
		editor.remove("userId");
		editor.remove("errorNum");
		editor.remove("rikeTest");
		editor.remove(KEY_YMONEY);
		editor.commit();
	}

	/**
	 * 只有“确定”按钮的提示框，调用者负责 show()；listener 可为 null
	 */
	public static Dialog showTipDialog(Context context, String msg,
			DialogInterface.OnDismissListener listener) {
		// A null button listener still closes the dialog on click; the dismiss listener fires
		// however the dialog closes, including the back key and outside touches.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.tip_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.dialog_confirm, null)
				.create();
		dialog.setOnDismissListener(listener);
		return dialog;
	}

	/**
	 * 带标题、“确定”和“取消”的提示框：点“确定”关闭对话框并回调 listener
	 */
	public static Dialog showTipDialog(Context context, String title, String msg,
			View.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.dialog_confirm, null)
				.setNegativeButton(R.string.dialog_cancel, null)
				.create();
		bindPositiveButton(dialog, listener);
		return dialog;
	}

	/**
	 * 无标题、只有“确定”按钮的对话框，不可取消
	 */
	public static Dialog showNoTitleDialog(Context context, String msg,
			View.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton(R.string.dialog_confirm, null)
				.create();
		// The back key and outside touches cannot close it, so the confirm button is the only way
		// to dismiss it.
		dialog.setCancelable(false);
		bindPositiveButton(dialog, listener);
		return dialog;
	}

	/**
	 * 无标题对话框：确认按钮文字为 confirmText，另有“取消”按钮
	 */
	public static Dialog showNoTitleDialog2(Context context, String msg, String confirmText,
			View.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton(confirmText, null)
				.setNegativeButton(R.string.dialog_cancel, null)
				.create();
		bindPositiveButton(dialog, listener);
		return dialog;
	}

	/**
	 * 对话框显示后给确认按钮设置点击事件：先关闭对话框，再回调 listener
	 */
	private static void bindPositiveButton(final AlertDialog dialog,
			final View.OnClickListener listener) {
		// getButton returns the button only after the dialog is shown, so the listener is attached
		// on show. Replacing the button's click listener removes AlertDialog's automatic dismiss,
		// which is why dismiss is called explicitly. This also replaces any OnShowListener set
		// earlier.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dismiss comes before the callback, so a listener that opens
								// another dialog or finishes the activity finds this one already
								// closing.
								dialog.dismiss();
								if (listener != null) {
									listener.onClick(v);
								}
							}
						});
			}
		});
	}

	/**
	 * 版本更新对话框：确认后启动 VersionUpdateService 在后台下载 apk
	 */
	public static void showUpdateDialog(final Activity activity, String description,
			final String apkUrl) {
		// Shown at once; the cancel button only closes it, and only confirm starts the service,
		// with the activity as context.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.update_dialog_title)
				.setMessage(description)
				.setPositiveButton(R.string.update_dialog_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								VersionUpdateService.startService(activity, apkUrl);
							}
						})
				.setNegativeButton(R.string.update_dialog_cancel, null)
				.show();
	}

	/**
	 * 读取 assets 下的文本文件（UTF-8）
	 */
	public static String getContentFromAssert(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB chunks until read returns -1, then decodes all the bytes at once, so a
			// multi-byte character split between chunks still decodes correctly; an empty asset
			// gives an empty string, and any read error gives null.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// in is still null when open threw, hence the guard before close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * WebView 的通用设置
	 */
	public static void setWebViewSetting(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// A wide viewport together with overview mode lays pages out at their viewport width and
		// zooms out so the page fits the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * 沉浸式状态栏（4.4 及以上）
	 */
	public static void setImmersion(Window window) {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19; when set, content draws under the
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 让对话框铺满屏幕，须在对话框创建之后调用
	 */
	public static void setFullScreen(Dialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The current attributes are copied first, so only width and height change while gravity,
		// flags and dimming stay as they were.
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * 去登录页（未登录时各处“登录”按钮使用）
	 */
	public static void checkStartMainActivity(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 去登录页（积分商城、设置等页面的“登录”）
	 */
	public static void checkProductActivity(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * 引导页的“开始”按钮：进入主界面
	 */
	public static void checkStartActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	/**
	 * 只在显示时把小写字母转成大写，输入内容本身不变
	 */
	public static class AllCapTransFormat extends ReplacementTransformationMethod {

		/**
		 * Characters are matched by index, so the character at position i in LOWER is displayed as
		 * UPPER[i]; only ASCII a to z change.
		 */
		private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
		private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		@Override
		protected char[] getOriginal() {
			return LOWER;
		}

		@Override
		protected char[] getReplacement() {
			return UPPER;
		}
	}
}
