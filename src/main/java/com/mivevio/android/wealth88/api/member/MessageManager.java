/*
 * Fetches member messages and public announcements and maps them into model lists. getMessageList
 * reads the last stored notice id from DBUtils and sends it, with the app version, to a
 * session-bound endpoint. It then builds IMessage objects from the returned data array.
 * getNoticeList pages through announcements with a plain httpGet. Both methods return null when
 * getResult gives null, and attach a list to the Result only on success.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.Notice;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager extends Base {
	
	public MessageManager(Context context) {
		super(context);
	}
	/**
	 * Holds the last notice id read from the local database; each getMessageList call overwrites
	 * it.
	 */
	private int id = 0;

	public Result getMessageList() {
		Map<String, String> param = new HashMap<String, String>();
		DBUtils dbUtils = new DBUtils(context);
		
		id = dbUtils.getNoticebyid();
		
		// Zero is treated as no stored notice, so the id parameter is left out of the request.
		if (id != 0) {
			param.put("id", id + "");
		}
		
		// This may be null if the package lookup fails, and the null is still put as appVersion.
		String vervionName = getVersionName();
		param.put("appVersion", vervionName);
		ILog.x( id + "");
		ILog.x("版本号：" + vervionName);
		
		String json = httpGetNeedSession("noticebyid", param, context);
		
		Result r = getResult(json, true);
		if (r == null) {
			return null;
		}
		
		if (r.isSucc()) {
			JSONArray array;
			try {
				array = r.getJsonObject().getJSONArray("data");
				List<IMessage> data = new ArrayList<IMessage>(array.length());
				for (int i = 0; i < array.length(); i++) {
					IMessage m= new IMessage();
					JSONObject o = array.getJSONObject(i);
					m.setId(o.optString("id"));
					// getString throws when typeName is missing, and the empty catch then leaves r
					// marked as a success with no data at all.
					m.setTitle(o.getString("typeName"));
					m.setContent(o.optString("msgtext"));
				
					m.setDateStr(o.optString("sendTime"));
					m.setNoticebyid(o.optString("id"));
					// Single quotes are stripped from msgtype and apply_id; for example '3'
					// becomes 3.
					if (o.optString("msgtype").contains("'")) {
						m.setMsgtype(o.optString("msgtype").replaceAll("'", ""));
					} else {
						m.setMsgtype(o.optString("msgtype"));
					}
					if (o.optString("apply_id").contains("'")) {
						m.setApply_id(o.optString("apply_id").replaceAll("'", ""));
					} else {
						m.setApply_id(o.optString("apply_id"));
					}
					// The same server id fills id, noticebyid and message_id.
					m.setMessage_id(o.optString("id"));
					
					m.setRecommand_state(o.optString("msg_status"));
					data.add(m);
				}
				r.setData(data);
			} catch (JSONException e) {
			}
		}
		return r;
	}
	
	
	
	
	public Result getNoticeList(int page, int pageSize) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("pagesize", pageSize + "");
		// Uses httpGet rather than the session variant, so announcements are requested without the
		// member session.
		String json = httpGet("announcement", param);
		
		Result r = getResult(json, true);
		if (r == null) {
			return null;
		}
		if (r.isSucc()) {
			JSONArray array;
			try {
				array = r.getJsonObject().getJSONArray("data");
				List<Notice> data = new ArrayList<Notice>(array.length());
				for (int i = 0; i < array.length(); i++) {
					Notice n = new Notice();
					JSONObject o = array.getJSONObject(i);
					n.setTitle(o.optString("title"));
					n.setTime(o.optString("addTime"));
					n.setUrl(o.optString("url"));
					data.add(n);
				}
				r.setData(data);
			} catch (JSONException e) {
			}
		}
		
		return r;
	}
	//获取应用版本号
	public String getVersionName() 
    {
		// Stays null when the package manager cannot find this app's own package name.
		String version = null;
		//获取packagemanager的实例
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
    }
}
