/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: read access to the plug-in settings (service urls, key info, config values), all taken
 * from PluginConfig.getConfig(). A missing setting reads as null (or no urls).
 */
package com.brinetec.android.plugin.config;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigStore {

	/** 插件使用的 SharedPreferences 名 */
	private static final String PREFERENCE_NAME = "brinetec_plugin";

	private ConfigStore() {
	}

	/** 服务地址列表（配置项 ServiceUrls） */
	public static String[] getServiceUrls() {
		JSONArray array = PluginConfig.getConfig().optJSONArray("ServiceUrls");
		if (array == null) {
			return new String[0];
		}
		String[] urls = new String[array.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = array.optString(i);
		}
		return urls;
	}

	/** 当前使用的服务地址序号（配置项 DomainIndex，默认 0） */
	public static int getDomainIndex() {
		return PluginConfig.getConfig().optInt("DomainIndex", 0);
	}

	/** 密钥信息（配置项 KeyInfo 下的 CommPKeyIndex、PinPKeyIndex、CommPKey 等） */
	public static String getKeyInfo(String key) {
		JSONObject keyInfo = PluginConfig.getConfig().optJSONObject("KeyInfo");
		if (keyInfo == null || !keyInfo.has(key)) {
			return null;
		}
		return keyInfo.optString(key);
	}

	/** 配置值，没有时为 null */
	public static String getConfigValue(String key) {
		JSONObject config = PluginConfig.getConfig();
		if (!config.has(key)) {
			return null;
		}
		return config.optString(key);
	}

	public static String getPreferenceName() {
		return PREFERENCE_NAME;
	}
}
