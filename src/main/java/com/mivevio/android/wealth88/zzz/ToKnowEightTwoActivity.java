/*
 * "About" screen with a parallax header image in a custom scroll view above a WebView. The WebView
 * loads a fixed page and passes the session id to it through a JavaScript call once the page has
 * loaded. While scrolling, the red title bar fades in as the header scrolls away, and the title
 * text appears once the bar has passed the header. Every scroll event also calls getPlatformData
 * in the page.
 */
package com.mivevio.android.wealth88.zzz;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.ScrollViewListener;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.scroll.MyScrollView;
import com.mivevio.android.wealth88.util.AndroidUtils;

public class ToKnowEightTwoActivity extends BaseActivity implements ScrollViewListener{
    /**
     * Used both as the first page loaded and as the reference origin that decides which pages
     * receive the session id.
     */
    private static final String ABOUT_URL = "https://m.wealth-portal.example/new/#document_about88";

    private ImageView mIvLeft;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private MyScrollView mScrollView;
    private ImageView mIvKnow88;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_eight_fortune);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mIvLeft = (ImageView)findViewById(R.id.iv_left);
        mRlTitle = (RelativeLayout)findViewById(R.id.rl_title);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mIvKnow88 = (ImageView)findViewById(R.id.iv_know_88);
        mScrollView = (MyScrollView)findViewById(R.id.scrollview);
        mWebView = (WebView)findViewById(R.id.web_view);
        mProgressBar = (ProgressBar)findViewById(R.id.web_loading);

        mIvLeft.setOnClickListener(this);

        // Hands the header image and its zoom ratio to MyScrollView, and registers this activity
        // for its scroll callbacks.
        mScrollView.setZoomRatio(2.0);
        mScrollView.setParallaxImageView(mIvKnow88);
        mScrollView.setScrollViewListener(this);
    }

    private void initData() {
        AndroidUtils.setWebViewSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                // Only pages with the same scheme, host and port as ABOUT_URL get webInit with the
                // session id. Pages on other origins that open in this view get nothing.
                if (isAboutPageOrigin(url)) {
                    mWebView.loadUrl("javascript:webInit('"
                            + Base.PHPSessionId + "')");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default WebViewClient, so followed links load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.loadUrl(ABOUT_URL);
    }

    private static boolean isAboutPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        // A null url gives false. If either URL has no explicit port, getPort returns -1, so two
        // URLs without ports match. The same host over http does not match an https base, and a
        // scheme or host the target lacks fails equalsIgnoreCase.
        Uri base = Uri.parse(ABOUT_URL);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldl, int oldt) {
        // The image height is 0 until layout, so scroll events before the first measure are
        // ignored.
        if (mIvKnow88 != null && mIvKnow88.getHeight() > 0) {
            int height = mIvKnow88.getHeight();
            if (y < height) {
                // The alpha grows with the scrolled fraction of the image. For example, y=100 and
                // height=400 give 0.25*255 = 63.75, which truncates to 63.
                int progress = (int)((new Float(y) / new Float(height)) * 255);
                mRlTitle.setBackgroundColor(Color.argb(progress, 208, 62, 67));

                // The title stays empty until the bar's bottom edge reaches the image's bottom.
                // With a bar of 100 and an image of 400, y=250 gives 350 < 400 (empty), and y=300
                // gives 400, which is not less (the title shows).
                if (mRlTitle.getHeight() + y < height) {
                    mTvTitle.setText("");
                } else {
                    mTvTitle.setText("认识88");
                }
            } else {
                mRlTitle.setBackgroundColor(Color.argb(255, 208, 62, 67));
                mTvTitle.setText("认识88");
            }

            // Runs on every scroll event once the image has a height, whether or not the page has
            // finished loading.
            mWebView.loadUrl("javascript:getPlatformData()");
        }
    }
}
