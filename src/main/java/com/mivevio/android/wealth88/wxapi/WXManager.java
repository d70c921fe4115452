/*
 * Static helpers around the WeChat SDK's IWXAPI. getWXAPI creates the API object and records the
 * application context, and registApp registers the app id. The share methods pass text or a web
 * page to the API only after checkInstalled finds the WeChat app present. checkInstalled shows its
 * toast through the recorded context, so getWXAPI must run first for the user to see it.
 */
package com.mivevio.android.wealth88.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.mivevio.android.wealth88.util.ILog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享管理：创建微信 API、注册应用、分享文字和网页（好友或朋友圈）。
 */
public class WXManager {
    private static final String TAG = "WXManager";

    /** getWXAPI 传入的应用上下文，用于提示 */
    private static Context appContext;

    /**
     * No instances; every member is static.
     */
    private WXManager() {
    }

    /**
     * 取得微信 API
     *
     * @param context 应用上下文
     * @param appId 微信应用 id
     * @param checkSignature 是否校验签名
     */
    public static IWXAPI getWXAPI(Context context, String appId, boolean checkSignature) {
        // The application context is stored so the static field does not keep the caller's
        // Activity, while the API object is still created with the context passed in. Each call
        // overwrites the stored context.
        appContext = context.getApplicationContext();
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }

    /**
     * 将应用注册到微信
     */
    public static boolean registApp(IWXAPI api, String appId) {
        // The result is logged as well as returned, so a failed registration shows in the log.
        boolean ok = api.registerApp(appId);
        ILog.i(TAG, "registApp " + appId + " : " + ok);
        return ok;
    }

    /**
     * 是否支持分享到朋友圈（需已安装且版本支持）
     */
    public static boolean isSportedSharedInFriendCircle(IWXAPI api) {
        // Short-circuits: when WeChat is not installed, isTimelineSupported is never called.
        return api.isWXAppInstalled() && api.isTimelineSupported();
    }

    /**
     * 分享文字
     *
     * @param toTimeline true 分享到朋友圈，false 分享给好友
     * @return 是否已交给微信
     */
    public static boolean sharedText(IWXAPI api, String text, String description, boolean toTimeline) {
        if (!checkInstalled(api)) {
            return false;
        }
        // Returns the API's own result unchanged.
        return api.sendText(text, description, toTimeline);
    }

    /**
     * 分享网页
     *
     * @param thumb 缩略图数据，可为 null
     * @param toTimeline true 分享到朋友圈，false 分享给好友
     * @return 是否已交给微信
     */
    public static boolean sharedURL(IWXAPI api, String url, String title, String description,
            byte[] thumb, boolean toTimeline) {
        if (!checkInstalled(api)) {
            return false;
        }
        return api.sendWebPage(url, title, description, thumb, toTimeline);
    }

    /** 未安装微信时提示用户 */
    private static boolean checkInstalled(IWXAPI api) {
        if (api.isWXAppInstalled()) {
            return true;
        }
        ILog.i(TAG, "WeChat not installed, nothing shared");
        // Null when getWXAPI was never called; the failure is then only logged and no toast
        // appears.
        if (appContext != null) {
            Toast.makeText(appContext, "未安装微信，无法分享", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
