/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the plug-in's runtime configuration that PluginInitRequest reads. The configuration
 * would come from the payment server, which this build does not reach, so it starts empty; the
 * DES session key is made fresh once per process.
 */
package com.brinetec.android.plugin.config;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

import org.json.JSONObject;

public final class PluginConfig {

	/** 插件配置（键值均为字符串） */
	private static final JSONObject config = new JSONObject();
	/** 本进程的 DES 会话密钥 */
	private static byte[] desKey;

	private PluginConfig() {
	}

	/** 返回插件配置 */
	public static JSONObject getConfig() {
		return config;
	}

	/** 返回 DES 会话密钥，首次调用时随机生成 */
	public static synchronized byte[] getDesKey() {
		if (desKey == null) {
			try {
				desKey = KeyGenerator.getInstance("DES").generateKey().getEncoded();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return desKey.clone();
	}
}
