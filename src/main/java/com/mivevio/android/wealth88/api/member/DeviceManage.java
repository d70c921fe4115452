/*
 * Reports one device activation to the "device" action. sendActiveDeviceInfo logs every argument,
 * then sends them as string parameters through the session-free httpGet. It returns the Result
 * with its JSON cleared, or null when getResult gives null.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;
import java.util.Map;

/**
 * 
* @ClassName: DeviceManage 
* @Description: 设备管理，提供设备激活等功能
 */
public class DeviceManage extends Base {

	public DeviceManage(Context context) {
		super(context);
	}
	
	/**
	 * 功能描述：上报设备激活信息
	 * @param deviceToken
	 * @param deviceType
	 * @param deviceModel
	 * @param deviceVersion
	 * @param appVersion
	 * @param activateTime
	 * @param mac
	 * @return Result
	 */
	public Result sendActiveDeviceInfo(String deviceToken, int deviceType,
			String deviceModel, String deviceVersion, String appVersion,
			long activateTime, String mac) {
		ILog.m("sendActiveDeviceInfo");
		ILog.m("deviceToken:" + deviceToken);
		ILog.m("deviceType:" + deviceType);
		ILog.m("deviceModel:" + deviceModel);
		ILog.m("deviceVersion:" + deviceVersion);
		ILog.m("appVersion:" + appVersion);
		ILog.m("activateTime:" + activateTime);
		ILog.m("mac:" + mac);

		Map<String, String> param = new HashMap<String, String>();
		param.put("deviceToken", deviceToken);
		// Numbers are converted with String.valueOf, so deviceType 2 becomes "2" and activateTime
		// 1500 becomes "1500".
		param.put("deviceType", String.valueOf(deviceType));
		param.put("deviceModel", deviceModel);
		param.put("deviceVersion", deviceVersion);
		param.put("appVersion", appVersion);
		param.put("activateTime", String.valueOf(activateTime));
		param.put("mac", mac);
		// No context is passed, unlike the session calls in the other managers.
		String json = httpGet("device", param);
		Result result = getResult(json, true);
		// The raw reply is logged only after it has been parsed.
		ILog.m(" xxxx" + json);
		if (result == null) {
			return null;
		}
		// No reply fields are read, so callers get only what getResult set.
		result.setJsonObject(null);
		return result;
	}
}
