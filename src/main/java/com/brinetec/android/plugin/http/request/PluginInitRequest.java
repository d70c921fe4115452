/*
 * Builds the POST parameters for a plugin initialization call. The constructor fills an
 * HttpRequestConfig with the service URLs, the "post" method and a timeout from the plugin config.
 * Callers then set the context, order info and merchant order id before calling buildParams, which
 * reads all three. buildParams adds, in order: the encrypted order info, fixed trade codes, device
 * and app fields, config values from ConfigStore, an encrypted DES key, and any stored error info,
 * which it sends once and then clears.
 */
package com.brinetec.android.plugin.http.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brinetec.android.plugin.config.ConfigStore;
import com.brinetec.android.plugin.config.PluginConfig;
import com.brinetec.android.plugin.crypto.KeyCipher;
import com.brinetec.android.plugin.crypto.OrderInfoEncryptor;
import com.brinetec.android.plugin.http.config.HttpRequestConfig;
import com.brinetec.android.plugin.http.itf.PluginRequest;
import com.brinetec.android.plugin.util.DeviceInfo;
import com.brinetec.android.plugin.util.PluginUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginInitRequest implements PluginRequest{
    private Context context;
    private HttpRequestConfig requestConfig=new HttpRequestConfig();
    private String orderInfo;
    private String merchOrderId;

    /**
     * 构造
     */
    public PluginInitRequest() {
    	// URLs and method are set before prepare() is called.
    	requestConfig.setServiceUrls(ConfigStore.getServiceUrls());
    	requestConfig.setMethod("post");
    	requestConfig.prepare();
		JSONObject brinetec = PluginConfig.getConfig();
		// Default timeout of 60 (60*1), used when the plugin config has no ClientTradeOutTime key.
		int ClientTradeOutTime=60*1;
		if(brinetec.has("ClientTradeOutTime")){
			try {
				// The config holds the value as a string, so it is read with getString and parsed;
				// a JSONException while reading keeps the default 60.
				ClientTradeOutTime = Integer.parseInt(brinetec.getString("ClientTradeOutTime"));
			} catch (JSONException e) {
			}
		}
		requestConfig.setTimeout(ClientTradeOutTime);
    }

	@Override
	public final HttpRequestConfig getRequestConfig() {
		return requestConfig;
	}

	/** 设置上下文 */
    public final void setContext(Context context) {
        this.context = context;
    }

    /** 设置orderInfo */
    public final void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /** 设置merchOrderId */
    public final void setMerchOrderId(String merchOrderId) {
        this.merchOrderId = merchOrderId;
    }

	/**
	 * Call the setters first: a null orderInfo makes getBytes throw a NullPointerException, and
	 * context is passed to DeviceInfo and to the preference reads below.
	 */
	public final List buildParams() {
		 List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

	        /* 1.orderInfo */
		 String orderInfoBase64 = null;
		 // UTF-8 is a charset every Java platform must support, so the catch does not run in
		 // practice; if it did, orderInfoBase64 would stay null and the pair would still be added
		 // with a null value.
		 try {
			orderInfoBase64 = OrderInfoEncryptor.encrypt(orderInfo.getBytes("utf-8"));
		 } catch (UnsupportedEncodingException e1) {
			Log.e("brinetec","orderInfo加密失败！",e1);
		 }	 
		 pairs.add(new BasicNameValuePair("OrderInfo", orderInfoBase64));

	        /* 业务参数 */
	        if (merchOrderId != null) {
	            pairs.add(new BasicNameValuePair("MerchOrderId", merchOrderId));
	        }
	        // tradeId and TradeCode both carry the same dispatcher name.
	        pairs.add(new BasicNameValuePair("tradeId", "pluginInitDispatcher"));
	        pairs.add(new BasicNameValuePair("TradeCode", "pluginInitDispatcher"));
	        
	        /* 设备参数 */
	        pairs.add(new BasicNameValuePair("MobileOS","2"));
	        pairs.add(new BasicNameValuePair("OsVer", Build.VERSION.RELEASE));
	        pairs.add(new BasicNameValuePair("Factory", Build.MANUFACTURER));
	        pairs.add(new BasicNameValuePair("Model", Build.MODEL));
	        pairs.add(new BasicNameValuePair("Imei", DeviceInfo.getImei(context)));
	        pairs.add(new BasicNameValuePair("Imsi", DeviceInfo.getImsi(context)));
	        pairs.add(new BasicNameValuePair("Mac", DeviceInfo.getMac(context)));
	        // Root status is sent as "1" or "0", built by string concatenation.
	        pairs.add(new BasicNameValuePair("IsRoot", "" + (DeviceInfo.isRoot() ? 1 : 0)));

	        /* APP参数 */
	        pairs.add(new BasicNameValuePair("Channel", "100"));
	        pairs.add(new BasicNameValuePair("AppVer", "2.0.3"));
	        // Key indexes and the following config values are copied from ConfigStore as they are,
	        // so a missing entry is sent with whatever value ConfigStore returns for it.
	        pairs.add(new BasicNameValuePair("CommPKeyIndex", ConfigStore.getKeyInfo("CommPKeyIndex")));
	        pairs.add(new BasicNameValuePair("PinPKeyIndex", ConfigStore.getKeyInfo("PinPKeyIndex")));
	        pairs.add(new BasicNameValuePair("LbsTime", ConfigStore.getConfigValue("LbsTime")));
	        pairs.add(new BasicNameValuePair("PhotoSize", ConfigStore.getConfigValue("PhotoSize")));
	        pairs.add(new BasicNameValuePair("SoundTime", ConfigStore.getConfigValue("SoundTime")));
	        pairs.add(new BasicNameValuePair("IsFetchSms", ConfigStore.getConfigValue("IsFetchSms")));
	        pairs.add(new BasicNameValuePair("SmsNumber", ConfigStore.getConfigValue("SmsNumber")));
	        pairs.add(new BasicNameValuePair("SmsPattern", ConfigStore.getConfigValue("SmsPattern")));
	        pairs.add(new BasicNameValuePair("ClientPayOutTime", ConfigStore.getConfigValue("ClientPayOutTime")));
	        pairs.add(new BasicNameValuePair("ClientTradeOutTime", ConfigStore.getConfigValue("ClientTradeOutTime")));
	        pairs.add(new BasicNameValuePair("DnsSwitchTime", ConfigStore.getConfigValue("DnsSwitchTime")));

	        String commPKey
	                = ConfigStore.getKeyInfo("CommPKey");
	        // The DES key from PluginConfig is encrypted by KeyCipher.encryptKey with the CommPKey
	        // value from ConfigStore and sent as CommDesKey.
	        String commDesKey
	                = KeyCipher.encryptKey(PluginConfig.getDesKey(), commPKey);
	        pairs.add(new BasicNameValuePair("CommDesKey", commDesKey));
	        
	        String errorInfo = PluginUtils.readPreference(context, ConfigStore.getPreferenceName(),"ErrorInfo");
	        // Stored error info is sent once: it is added to the params first and the preference
	        // is then overwritten with null, so the next init request does not send it again.
	        if (errorInfo != null) {
	            pairs.add(new BasicNameValuePair("ErrorInfo", errorInfo));
	            PluginUtils.savePreference(context, ConfigStore.getPreferenceName(), "ErrorInfo", null);
	        }
	        // The domain index is sent as its decimal string, for example 0 becomes "0".
	        pairs.add(new BasicNameValuePair("DomainIndex", String.valueOf(ConfigStore.getDomainIndex())));
	        
		return pairs;
	}
}
