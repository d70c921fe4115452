package com.mivevio.android.wealth88.ui.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 作为 MyViewPager 页面的ListView：向 StretchScrollView 报告是否滚到顶部/底部。
 * 自身保留滚动监听，另一个监听通过 setOnScrollListener2 设置，回调都转给它。
 */
public class MyListView extends ListView implements OnScrollTopListener {

	private OnScrollListener mOnScrollListener2;

	public MyListView(Context context) {
		super(context);
		init();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener2 != null) {
					mOnScrollListener2.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener2 != null) {
					mOnScrollListener2.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setOnScrollListener2(OnScrollListener listener) {
		mOnScrollListener2 = listener;
	}

	/**
	 * 没有条目，或第一个条目完全露出时为顶部
	 */
	@Override
	public boolean isScrollTop() {
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	/**
	 * 没有条目，或最后一个条目完全露出时为底部
	 */
	@Override
	public boolean isScrollBottom() {
		int childCount = getChildCount();
		if (childCount == 0) {
			return true;
		}
		return getLastVisiblePosition() == getCount() - 1
				&& getChildAt(childCount - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

}
