/*
 * Connects a pull-to-refresh container and a footer-loading list to the parent's
 * one-request-at-a-time pull logic, and shows the loading panel while requests run. initUI enables
 * both directions and then prepares the loading panel, so the layout must contain
 * new_pulltorefresh, listview and the loading views. A disabled direction is rejected here before
 * the parent's isRequesting check, and every process or error hook hides the panel.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

public abstract class ListViewActivity extends ActivityWithPullUpAndDown {
	private FooterListView mFooterListView;
	private PullToRefreshView mPullToRefreshView;
	private boolean isPullUpEnable = true;
	private boolean isPullDownEnable = true;

	@Override
	protected void initUI() {
		initListView(true, true);
		initLoadingTookit();
	}

	/**
	 * Call this directly to turn one direction off; the flags it sets also block calls to
	 * pullDownData and pullUpData made from code.
	 */
	protected void initListView(boolean pullDownEnable, boolean pullUpEnable) {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
		mFooterListView = (FooterListView) findViewById(R.id.listview);
		isPullDownEnable = pullDownEnable;
		isPullUpEnable = pullUpEnable;
		// 设置下拉刷新是否可用
		mPullToRefreshView.setIsEnablePull(pullDownEnable);
		if (true == pullDownEnable) {
			// A pull must travel 60dp, converted to pixels by AndroidUtils.dip2px, to trigger a
			// refresh.
			mPullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(
					ListViewActivity.this, 60.0F));
			mPullToRefreshView
					.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// A pull-down refresh asks for the loading panel, while reaching the
							// footer below does not.
							pullDownData(true);
						}
					});
		}
		// 设置上拉刷新是否可用
		mFooterListView.setFootRefreshEnable(pullUpEnable);
		if (true == pullUpEnable) {
			mFooterListView
					.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

						@Override
						public void onFootLoading() {
							pullUpData(false);
						}

					});
		}
	}

	public FooterListView getListView() {
		return mFooterListView;
	}

	public PullToRefreshView getPullToRefreshView() {
		return mPullToRefreshView;
	}

	@Override
	public void pullDownData(boolean showLoading) {
		ILog.m("pullDownData isPullDownEnable="+isPullDownEnable);
		// Checked before the parent's guard, so a disabled direction never sets isRequesting.
		if (isPullDownEnable) {
			super.pullDownData(showLoading);
		}
	}

	@Override
	public void pullUpData(boolean showLoading) {
		if (isPullUpEnable) {
			super.pullUpData(showLoading);
		}
	}

	@Override
	public void onPullDownData(boolean showLoading) {
		if (showLoading) {
			bg_showLoading(getString(R.string.loading_txt));
		}
	}

	@Override
	public void onPullUpData(boolean showLoading) {
		if (showLoading) {
			bg_showLoading(getString(R.string.loading_txt));
		}
	}

	/**
	 * All four result hooks only hide the panel; subclasses override them to use the data and
	 * should call super so the panel is hidden.
	 */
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
}
