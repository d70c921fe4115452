/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: encrypts the order info with the plug-in's DES session key (PluginConfig.getDesKey,
 * sent alongside as CommDesKey) and returns it as Base64.
 */
package com.brinetec.android.plugin.crypto;

import android.util.Base64;

import com.brinetec.android.plugin.config.PluginConfig;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class OrderInfoEncryptor {

	private OrderInfoEncryptor() {
	}

	/** DES 加密后 Base64 编码 */
	public static String encrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PluginConfig.getDesKey(), "DES"));
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
