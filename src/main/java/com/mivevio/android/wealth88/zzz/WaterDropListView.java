/*
 * A ListView that reports a pull-up past its end as a load-more request. dispatchTouchEvent
 * watches each gesture only while pull-load is enabled. It records the finger's Y when the list
 * first sits at its bottom, and on release calls onLoadMore if the finger rose more than a
 * density-scaled distance from there. Every event still reaches the ListView, so scrolling works
 * as before.
 */
package com.mivevio.android.wealth88.zzz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 列表滑到底部后继续上拉一段距离并松手时回调 onLoadMore(需 setPullLoadEnable(true))。
 * 下拉刷新由外层的 PullToRefreshView 处理，这里不会回调 onRefresh。
 */
public class WaterDropListView extends ListView {

	/** 触发加载更多所需的上拉距离(dp) */
	private static final int PULL_LOAD_DISTANCE = 50;

	private boolean mPullLoadEnable = false;
	/**
	 * Y at which the current gesture first found the list at its bottom; -1 means it has not
	 * reached the bottom yet.
	 */
	private float mBottomStartY = -1;
	/**
	 * Pixel threshold, worked out once in init.
	 */
	private int mPullLoadDistance;
	private IWaterDropListViewListener mListener;

	public WaterDropListView(Context context) {
		super(context);
		init(context);
	}

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Converts dp to px: at density 2.0, 50 dp becomes 100 px, and at 1.5 it becomes 75.
		mPullLoadDistance = (int) (PULL_LOAD_DISTANCE * context.getResources().getDisplayMetrics().density);
	}

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	private boolean isAtBottom() {
		// An empty list has no children and never counts as at the bottom. Otherwise the last item
		// must be visible and its bottom edge must sit inside the bottom padding.
		int childCount = getChildCount();
		return childCount > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(childCount - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	/**
	 * 从到达底部的位置开始计算上拉距离
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPullLoadEnable) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Leaving the bottom forgets the start point, so only movement made while already
				// at the bottom counts.
				if (!isAtBottom()) {
					mBottomStartY = -1;
				} else if (mBottomStartY < 0) {
					// Holds the first reading taken at the bottom; later MOVE events do not
					// overwrite it.
					mBottomStartY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Fires only if the list is still at the bottom on release and Y dropped by more
				// than the threshold. With a 100 px threshold, starting at 800 and releasing at
				// 690 is 110 px up and triggers; releasing at 720 does not.
				if (mBottomStartY >= 0 && isAtBottom() && mBottomStartY - ev.getY() > mPullLoadDistance
						&& mListener != null) {
					mListener.onLoadMore();
				}
				// Reset after every release, so each gesture triggers at most once.
				mBottomStartY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mBottomStartY = -1;
				break;
			}
		}
		// Reached on every path, so the ListView still scrolls and handles taps.
		return super.dispatchTouchEvent(ev);
	}

}
