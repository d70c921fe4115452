/*
 * Stand-in for the WeChat (微信) open SDK, which no registry serves: the API object that the app's
 * wxapi.WXManager obtains from WXAPIFactory and calls. Only the members WXManager needs.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** 向微信注册应用，成功返回 true */
	boolean registerApp(String appId);

	/** 是否安装了微信 */
	boolean isWXAppInstalled();

	/** 已安装的微信是否支持分享到朋友圈 */
	boolean isTimelineSupported();

	/** 分享文字，成功交给微信时返回 true */
	boolean sendText(String text, String description, boolean toTimeline);

	/** 分享网页，成功交给微信时返回 true */
	boolean sendWebPage(String url, String title, String description, byte[] thumb, boolean toTimeline);
}
