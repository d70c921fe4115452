/*
 * Shows the special-market page in a WebView with JavaScript turned on, under a title taken from a
 * string resource. The back key first walks back through the WebView's own history and leaves the
 * activity only when there is no earlier page. The click and data-fetch hooks of the base activity
 * are left empty.
 */
package com.mivevio.android.wealth88.ui.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class SpecialMarketActivity extends BaseActivity {

    private static final String TAG = "SpecialMarketActivity";
    private WebView mWebViewSpecialMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_market);
        // initUI has to run after setContentView, because findViewById finds the WebView only once
        // the layout is inflated.
        initUI();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.member_special_market);
        mWebViewSpecialMarket = (WebView) findViewById(R.id.webview_special_market);
        mWebViewSpecialMarket.getSettings().setJavaScriptEnabled(true);
        mWebViewSpecialMarket.loadUrl("http://m.site.example/page/offbeat.html");
    }

    @Override
    public void onBackPressed() {
        // canGoBack reads the WebView's history. After following two links inside the page, the
        // first two back presses return to earlier pages and the third closes the screen.
        if (mWebViewSpecialMarket.canGoBack()) {
            mWebViewSpecialMarket.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
