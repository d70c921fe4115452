package com.mivevio.android.wealth88.ui.member;

import android.webkit.WebChromeClient;

/**
 * 积分兑换页面 (ScoreExchangeActivity) 的 WebChromeClient. WebView 只有在设置了 WebChromeClient 时
 * 才会弹出页面脚本的 alert/confirm 对话框, 这里沿用系统默认的对话框。
 */
class MyWebChromeClient extends WebChromeClient {
}
