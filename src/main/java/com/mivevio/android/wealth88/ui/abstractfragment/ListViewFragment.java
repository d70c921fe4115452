/*
 * Wires a PullToRefreshView and a FooterListView from the fragment's layout to the pull-down and
 * pull-up requests of PullActionFragment. initListView stores the enable flags and configures both
 * widgets. When pull-down is on, it also starts the first refresh at once. Each pull shows the
 * in-layout loading panel only when asked to, and every success or error callback hides it again.
 * A disabled direction is dropped here, before the parent's single-request check.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

import android.view.View;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

public abstract class ListViewFragment extends PullActionFragment {

    private FooterListView mFooterListView;
    private PullToRefreshView mPullToRefreshView;

    private boolean isPullUpEnable = true;
    private boolean isPullDownEnable = true;

    public FooterListView getListView() {
        return mFooterListView;
    }

    public PullToRefreshView getPullToRefreshView() {
        return mPullToRefreshView;
    }

    /**
     * Returns without a request when pull-down was turned off in initListView; both flags start
     * true, so before initListView both directions pass.
     */
    @Override
    public void pullDownData(boolean showLoading) {
        ILog.m("pullDownData isPullDownEnable=" + isPullDownEnable);
        if (isPullDownEnable)
            super.pullDownData(showLoading);
    }

    @Override
    public void pullUpData(boolean showLoading) {
        if (isPullUpEnable)
            super.pullUpData(showLoading);
    }

    /**
     * Footer loads pass false, so only pull-down refreshes show the panel; bg_showLoading does
     * nothing until initLoadingTookit has run.
     */
    @Override
    public void onPullDownData(boolean showLoading) {
        if (showLoading)
            bg_showLoading(getString(R.string.loading_txt));
    }

    @Override
    public void onPullUpData(boolean showLoading) {
        if (showLoading)
            bg_showLoading(getString(R.string.loading_txt));
    }

    @Override
    public void onProcessPullDownData(Result result) {
        bg_disLoading();
    }

    @Override
    public void onProcessPullUpData(Result result) {
        bg_disLoading();
    }

    @Override
    public void onErrorPullDownData(Result result) {
        bg_disLoading();
    }

    @Override
    public void onErrorPullUpData(Result result) {
        bg_disLoading();
    }

    protected void initListView(View view, boolean pullDownEnable, boolean pullUpEnable) {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.new_pulltorefresh);
        mFooterListView = (FooterListView) view.findViewById(R.id.listview);

        isPullDownEnable = pullDownEnable;
        isPullUpEnable = pullUpEnable;

        mPullToRefreshView.setIsEnablePull(pullDownEnable);
        if (true == pullDownEnable) {

            // Converts 100 dp to pixels for this screen's density before using it as the drag
            // distance.
            mPullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(getActivity(), 100));

            mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    pullDownData(true);
                }
            });

            // Loads the first page right away; if a request is already running, the parent drops
            // this call.
            pullDownData(true);
        }

        mFooterListView.setFootRefreshEnable(pullUpEnable);
        if (true == pullUpEnable) {
            mFooterListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {
                @Override
                public void onFootLoading() {
                    // Passes false so the loading panel stays hidden during load-more.
                    pullUpData(false);
                }
            });
        }

    }

}
