/*
 * Stand-in for the WeChat (微信) open SDK, which no registry serves: creates the IWXAPI. WeChat
 * sign-in and sharing are not part of this build, so the API it returns says truthfully that
 * WeChat is not installed and hands nothing over.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Unlike the WeChat SDK, every call on this API returns false.
		return new UnavailableWXAPI();
	}

	/** 本构建中不存在微信 */
	private static class UnavailableWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isTimelineSupported() {
			return false;
		}

		@Override
		public boolean sendText(String text, String description, boolean toTimeline) {
			return false;
		}

		@Override
		public boolean sendWebPage(String url, String title, String description, byte[] thumb,
				boolean toTimeline) {
			return false;
		}
	}
}
