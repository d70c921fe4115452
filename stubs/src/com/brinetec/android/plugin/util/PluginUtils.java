/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the helpers its files use to find resources by name and to keep small preferences.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

public final class PluginUtils {

	private PluginUtils() {
	}

	/** 读取偏好设置，没有时为 null */
	public static String readPreference(Context context, String prefName, String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
	}

	/** 保存偏好设置，value 为 null 时删除该项 */
	public static void savePreference(Context context, String prefName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}

	/** 按 id 名在 root 中查找视图，id 不存在时为 null */
	public static View findViewByName(View root, Context context, String idName) {
		int id = getResourceId(context, idName, "id");
		return id > 0 ? root.findViewById(id) : null;
	}

	/** 按布局名加载布局 */
	public static View inflateLayout(Context context, String layoutName) {
		return LayoutInflater.from(context).inflate(getResourceId(context, layoutName, "layout"), null);
	}

	/** 按名称和类型取资源 id，不存在时为 0 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
