/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: encrypts the DES session key with the server's RSA public key (Base64 X.509 form) and
 * returns the result as Base64.
 */
package com.brinetec.android.plugin.crypto;

import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class KeyCipher {

	private KeyCipher() {
	}

	/**
	 * RSA 加密会话密钥
	 *
	 * @param desKey 会话密钥
	 * @param publicKey Base64 编码的 RSA 公钥
	 * @return Base64 编码的密文，公钥无效时为 null
	 */
	public static String encryptKey(byte[] desKey, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(desKey), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			Log.e("brinetec", "会话密钥加密失败", e);
			return null;
		}
	}
}
