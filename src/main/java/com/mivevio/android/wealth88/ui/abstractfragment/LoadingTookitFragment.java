/*
 * In-layout loading panel with a progress bar and a text line, switched between a loading state
 * and a tap-to-reload state. initLoadingTookit must run first; until then, every show and hide
 * call does nothing.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public abstract class LoadingTookitFragment extends SingleTaskFragment {

    private LinearLayout mLlLoading;
    private TextView mTvLoading;
    private ProgressBar mPb;

    private boolean isInited = false;

    /**
     * 初始化loading组件，只请求一次数据时，将将loading放置在content需要反转的区域
     * 如果有头部或者尾部，则头部跟尾部不需要滚动
     */
    protected void initLoadingTookit(View view) {
        mLlLoading = (LinearLayout) view.findViewById(R.id.loadinglayout);
        mTvLoading = (TextView) view.findViewById(R.id.loading_textview);
        mPb = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        isInited = true;
    }

    /**
     * Hides the spinner and makes the text clickable, so a tap calls onReload.
     */
    protected void bg_showTouchReloading(String data) {
        if (isInited) {
            mPb.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(data);
            mTvLoading.setOnClickListener(listener);
        }
    }

    protected void bg_showLoading(String data) {
        if (isInited) {
            mPb.setVisibility(View.VISIBLE);
            mLlLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(data);
            // Clears the reload handler so that tapping the text during a load starts nothing.
            mTvLoading.setOnClickListener(null);
        }
    }

    /**
     * Hides only the container; the spinner and text are set again by the next show call.
     */
    protected void bg_disLoading() {
        if (isInited) {
            if (mLlLoading.getVisibility() != View.GONE)
                mLlLoading.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReload();
        }
    };

    protected abstract void onReload();

}
