/*
 * Shows a splash layout for two seconds, then finishes itself and opens the next screen. If the
 * installed version code is higher than the one saved in private preferences, it records the new
 * code and opens WelcomeActivity; otherwise it opens MainActivity. At the same moment a background
 * thread reports device and app-version details through DeviceManage. The back key does nothing
 * while the splash is shown.
 */
package com.mivevio.android.wealth88.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.DeviceManage;

/**
 * 加载画面
 */
public class SplashActivity extends YMActivity {

	private static final String TAG = "SplashActivity";
	
	private final String VERSION_CODE = "version_code";
	private static final String PREFERENCES = "88_pre";
	private SharedPreferences mPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();
	}
	
	private void init() {
		mPreferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	    // The Runnable runs after 2000 ms on the thread that created the Handler, here the main
	    // thread, so navigation happens there.
	    new Handler().postDelayed(new Runnable() {
	      public void run() {
	    	  // The stored code defaults to 0, so a first install (for example version 5 against
	    	  // 0) opens WelcomeActivity and saves 5; the next launch compares 5 with 5 and goes
	    	  // to MainActivity.
	    	  int versionCode_pre = getVersionCode();
	    	  int versionCode = 0;
	  	      String versionName = null;
	  	      try {
	  	    	  // If the package lookup fails, versionCode stays 0, which never exceeds the
	  	    	  // stored value, so MainActivity opens.
	  	    	  versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	  	    	  versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	  	      }catch (PackageManager.NameNotFoundException e) {
	  	                                
	  	      }
	  	      final String appVersion = "V" + versionName;
	          // Device reporting runs on its own thread and does not hold up the navigation below.
	          new Thread(new Runnable() {
	        		@Override
	        		public void run() {
	        			sendDeviceState(appVersion);
	        		}
	    	  }).start();
	  	      
	    	  if(versionCode > versionCode_pre) {
	  	    	  setVersionCode(versionCode);
	  	    	  startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
	  	    	  finish();
	  	      }else {
		          Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		          startActivity(intent);
		          finish();
	  	      }
	      }
	    }
	    , 2000);
	}
	

	public int getVersionCode() {
		return mPreferences.getInt(VERSION_CODE, 0);
	}
	
	public boolean setVersionCode(int versionCode) { 
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(VERSION_CODE, versionCode);
		// commit writes synchronously and returns whether the write succeeded; the caller does not
		// check that result.
		return editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		//disable user click on back menu for exit app
	}
	
	private void sendDeviceState(String currentAppVersion) {
		// Any exception from the lookups or the send is caught and only printed.
		try {
			TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			//dev ID
			String devID = telephonyManager.getDeviceId();
			// Falls back to ANDROID_ID when the telephony ID is null or blank; the "" + prefix
			// turns a null result into text.
			if (devID == null || "".equals(devID.trim())) {
				devID = "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			
			// dev Type
			String devType = Build.BRAND + ":" + Build.MODEL;
			
            //OS Version
			String OSVersion = "android" + " " + Build.VERSION.RELEASE + "-Api-" + Build.VERSION.SDK_INT;
			//WIFI MAC
	        WifiManager wf = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
	        String wifiMAC = wf.getConnectionInfo().getMacAddress();
			
			DeviceManage deviceManage = new DeviceManage(this);
			// Example values: devType is "BRAND:MODEL" and OSVersion is text such as "android
			// 4.4.2-Api-19".
			deviceManage.sendActiveDeviceInfo(devID, 2, 
					devType, OSVersion, currentAppVersion, System.currentTimeMillis(), wifiMAC);

		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
