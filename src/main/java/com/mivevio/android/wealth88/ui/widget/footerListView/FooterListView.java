/*
 * ListView with a load-more footer that enters a loading state at most once, until
 * onFooterRefreshComplete or disabling clears it. Three paths start loading: the scroll settling
 * to idle with the last row visible, the last row first appearing during a user scroll, and an
 * upward swipe beyond touch slop that ends with the last row visible. The last path also covers
 * lists too short to scroll. startFooterLoading guards all three with the enable and loading
 * flags, then updates the footer and calls onFooterLoading. The list registers itself as its own
 * scroll listener and forwards each event to the caller's listener afterwards.
 */
package com.mivevio.android.wealth88.ui.widget.footerListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 带"加载更多"尾部的ListView：滑到(或上拉到)列表末尾时进入加载状态并回调一次 onFootLoading，
 * 直到 onFooterRefreshComplete 才结束。没有自带的头部。
 */
public class FooterListView extends ListView implements AbsListView.OnScrollListener {

	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	private boolean mFootRefreshEnable = true;
	private boolean mFooterLoading = false;
	/** 上一次 onScroll 时尾部是否可见，只在尾部刚出现时触发加载 */
	private boolean mFooterWasVisible = false;
	/**
	 * The last scroll state; onScroll reads it to ignore callbacks caused by layout rather than by
	 * the user.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;
	private float mDownY = -1;
	/**
	 * The minimum upward travel for a swipe to count as a pull in dispatchTouchEvent.
	 */
	private int mTouchSlop;

	private OnScrollListener mOnScrollListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public FooterListView(Context context) {
		super(context);
		initFooter(context);
	}

	public FooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public FooterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooterView = LayoutInflater.from(context).inflate(R.layout.layout_list_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);
		// Added as a non-selectable footer, so it is the last item and is included in getCount.
		addFooterView(mFooterView, null, false);
		// super is called because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
		updateFooter();
	}

	public interface OnFooterLoadListener {
		void onFootLoading();
	}

	public void setOnFooterLoadingListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/**
	 * 关闭时隐藏尾部，并结束正在进行的加载状态
	 */
	public void setFootRefreshEnable(boolean enable) {
		mFootRefreshEnable = enable;
		if (!enable) {
			// Disabling drops the loading flag without a callback, so a later enable can load
			// again.
			mFooterLoading = false;
		}
		updateFooter();
	}

	/**
	 * 结束尾部加载状态，未在加载时什么也不做
	 */
	public void onFooterRefreshComplete() {
		if (mFooterLoading) {
			mFooterLoading = false;
			updateFooter();
		}
	}

	public boolean IsFooterLoading() {
		return mFooterLoading;
	}

	/**
	 * 调用者的滚动监听与本类的监听并存，本类先检查是否到达末尾再转给调用者
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/**
	 * 尾部开始加载时调用，子类可改为通知自己的监听
	 */
	protected void onFooterLoading() {
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFootLoading();
		}
	}

	private void startFooterLoading() {
		if (!mFootRefreshEnable || mFooterLoading) {
			return;
		}
		mFooterLoading = true;
		updateFooter();
		onFooterLoading();
	}

	private void updateFooter() {
		// Only the footer's content is hidden when disabled; the footer row itself stays in the
		// list.
		mFooterContent.setVisibility(mFootRefreshEnable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mFooterLoading ? View.VISIBLE : View.GONE);
		mFooterText.setText(mFooterLoading ? R.string.list_footer_loading : R.string.list_footer_load_more);
	}

	private boolean isFooterVisible() {
		int count = getCount();
		// getCount includes headers and the footer, so this is true when the footer row is on
		// screen.
		return count > 0 && getLastVisiblePosition() == count - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && isFooterVisible()) {
			startFooterLoading();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 10 and 6 visible with a total of 16 gives 16 >= 16, so the footer is
		// visible.
		boolean footerVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// 只在用户滚动中尾部刚露出时触发，布局刷新引起的 onScroll 不触发
		if (footerVisible && !mFooterWasVisible && mScrollState != SCROLL_STATE_IDLE) {
			startFooterLoading();
		}
		mFooterWasVisible = footerVisible;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 内容不满一屏时列表不会滚动，上拉松手也触发加载
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A positive difference means the finger moved up. Down at 500 and up at 450 with a
			// slop of 16 gives 50 > 16. dispatchTouchEvent sees the gesture even when a row
			// consumes it.
			if (mDownY >= 0 && mDownY - ev.getY() > mTouchSlop && isFooterVisible()) {
				startFooterLoading();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
