/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the device details PluginInitRequest sends (IMEI, IMSI, MAC, root). Newer Android
 * versions refuse IMEI/IMSI to ordinary apps; those read as "".
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;

public final class DeviceInfo {

	/** su 程序的常见位置 */
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

	private DeviceInfo() {
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wm.getConnectionInfo() == null) {
			return "";
		}
		String mac = wm.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	/** 是否已 root（存在 su 程序） */
	public static boolean isRoot() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
