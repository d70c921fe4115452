package com.mivevio.android.wealth88.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 下拉刷新的基类：竖直的LinearLayout，上方是隐藏的刷新头部，下方是可刷新的View(由子类创建)。
 * 布局文件中写在本View里的子View会被放进可刷新的View中。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION = 250;

	private T mRefreshableView;
	private View mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;

	private int mTouchSlop;
	private float mInitialY;
	private boolean mIsBeingDragged = false;
	private boolean mRefreshing = false;

	private ValueAnimator mAnimator;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, false);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.refresh_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.refresh_header_text);
		mHeaderHeight = mHeaderView.getLayoutParams().height;
		super.addView(mHeaderView, -1, mHeaderView.getLayoutParams());

		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// 头部放在可见区域之上
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
		updateHeader(false);
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 创建可刷新的View，如 ScrollView
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的View已滚到顶部，可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * 布局中的子View加到可刷新的View里
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * 从代码开始一次下拉刷新(如双击)，显示头部并回调监听
	 */
	public void setHeadRefreshing() {
		startRefresh();
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		if (mRefreshing || getScrollY() != 0) {
			mRefreshing = false;
			updateHeader(false);
			smoothScrollTo(0);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		updateHeader(false);
		smoothScrollTo(-mHeaderHeight);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	private void updateHeader(boolean readyToRefresh) {
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		if (mRefreshing) {
			mHeaderText.setText(R.string.pull_to_refresh_refreshing);
		} else if (readyToRefresh) {
			mHeaderText.setText(R.string.pull_to_refresh_release);
		} else {
			mHeaderText.setText(R.string.pull_to_refresh_pull);
		}
	}

	private void smoothScrollTo(int y) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		mAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mAnimator.setDuration(SMOOTH_SCROLL_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isReadyForPull()) {
				mInitialY = ev.getY();
			} else if (ev.getY() - mInitialY > mTouchSlop) {
				mInitialY += mTouchSlop;
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing || !mIsBeingDragged) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int scrollY = -(int) (Math.max(0, ev.getY() - mInitialY) / FRICTION);
			scrollTo(0, scrollY);
			updateHeader(-scrollY >= mHeaderHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (-getScrollY() >= mHeaderHeight) {
				startRefresh();
			} else {
				smoothScrollTo(0);
			}
			break;
		}
		return true;
	}

}
