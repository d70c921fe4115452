/*
 * Stand-in for the JPush (极光推送) Android SDK, which no registry serves: the callback that
 * JPushInterface.setTags/setAlias answer. Response code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** 设置标签/别名的结果，0 为成功 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
