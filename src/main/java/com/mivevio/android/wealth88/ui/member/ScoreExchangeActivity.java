/*
 * Shows the points-exchange web page inside the app. initUI sets the common title, turns on
 * JavaScript and automatic window opening in the WebView, attaches a MyWebChromeClient and loads
 * the remote page. onBackPressed moves back through the WebView's history first and leaves the
 * activity only when no earlier page is left.
 */
package com.mivevio.android.wealth88.ui.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 
 * @description 积分兑换
 */
public class ScoreExchangeActivity extends BaseActivity {
    private WebView mContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);
        initUI();
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
    
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initUI() {
        setCommonTitle(R.string.title_score_exchange);
        mContent = (WebView)findViewById(R.id.wv_content);
        
        mContent.getSettings().setJavaScriptEnabled(true);
        mContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mContent.setWebChromeClient(new MyWebChromeClient());
        mContent.loadUrl("https://m.points-portal.example/score/index.html#score_home$");
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while there is one; only at the first page does the
        // activity handle back itself and close.
        if (mContent.canGoBack()) {
            mContent.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
}
