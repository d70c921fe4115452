/*
 * Static helpers for AES in CBC mode with PKCS5 padding, exchanging ciphertext as Base64 text. The
 * key and IV are the UTF-8 bytes of the two string arguments, and any failure is printed and
 * becomes a null result instead of an exception. getKeyBase64 decodes Base64 text and drops six
 * characters at each end.
 */
package com.mivevio.android.wealth88.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesUtil {
	/**
	 * 加密
	 * @param keyOne
	 * @param keyTwo
	 * @param value
	 * @return 加密的字符串
	 */
	public static String aes_encrypt(String keyOne,String keyTwo,String value){
		String str = null;
		try{
			// AES-CBC needs a 16-byte IV and a 16, 24 or 32-byte key; other lengths make
			// construction or init throw, so the method returns null.
			IvParameterSpec iv = new IvParameterSpec(keyTwo.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(keyOne.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			// 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			// Passing false to encodeBase64 gives one unbroken line with no chunk line breaks.
			str = new String(Base64.encodeBase64(encrypted,false), "UTF-8");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * 解密
	 * @param keyOne
	 * @param keyTwo
	 * @param encrypted
	 * @return 解密后的字符串
	 */
	public static String aes_decrypt(String keyOne,String keyTwo,String encrypted){
		String str = null;
		try {
			IvParameterSpec iv = new IvParameterSpec(keyTwo.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(keyOne.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			// 2 is Cipher.DECRYPT_MODE; key and IV must match those used by aes_encrypt.
			cipher.init(2, skeySpec, iv);
			// A wrong key or IV, or damaged input, usually fails the padding check in doFinal,
			// which gives null.
			byte[] original = cipher.doFinal(Base64.decodeBase64(encrypted.getBytes("UTF-8")));
			// Built with the platform default charset, which on Android is UTF-8, the same charset
			// aes_encrypt encodes with.
			str = new String(original);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}
	
	//base64 解码
	public static String getKeyBase64(String key){
		String result = "";
		try {
			result = new String(Base64.decodeBase64(key.getBytes("UTF-8")));
			// If the decoded text is shorter than 12 characters, substring throws and the full
			// decoded text from the line above is returned; if decoding itself throws, the result
			// stays "".
			result= result.substring(6, result.length()-6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
