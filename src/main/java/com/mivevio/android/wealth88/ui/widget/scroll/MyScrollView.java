package com.mivevio.android.wealth88.ui.widget.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.mivevio.android.wealth88.task.ScrollViewListener;

/**
 * 带视差头图的ScrollView：滚动位置通过 ScrollViewListener 通知；
 * 在顶部继续下拉时头图被拉高，最多到原高度的 zoomRatio 倍，松手后弹回。
 */
public class MyScrollView extends ScrollView {

	private static final int RESTORE_DURATION = 300;

	private ScrollViewListener mScrollViewListener;
	private ImageView mParallaxImageView;
	private double mZoomRatio = 1.0;
	/** 头图原始高度，第一次拉伸时记下 */
	private int mImageViewHeight = -1;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	public void setParallaxImageView(ImageView imageView) {
		mParallaxImageView = imageView;
		mImageViewHeight = -1;
	}

	/**
	 * 头图最大拉伸倍数
	 */
	public void setZoomRatio(double zoomRatio) {
		mZoomRatio = zoomRatio;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * 在顶部下拉(deltaY < 0)时拉高头图；头图已被拉高时上推先缩回头图
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (mParallaxImageView != null && isTouchEvent && scrollY == 0) {
			if (mImageViewHeight < 0) {
				mImageViewHeight = mParallaxImageView.getHeight();
			}
			int height = mParallaxImageView.getHeight();
			if (mImageViewHeight > 0 && (deltaY < 0 || height > mImageViewHeight)) {
				int maxHeight = (int) (mImageViewHeight * mZoomRatio);
				int newHeight = Math.max(mImageViewHeight, Math.min(maxHeight, height - deltaY / 2));
				setImageViewHeight(newHeight);
				return true;
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mParallaxImageView != null && mImageViewHeight > 0
				&& mParallaxImageView.getHeight() > mImageViewHeight) {
			restoreImageView();
		}
		return super.onTouchEvent(ev);
	}

	private void setImageViewHeight(int height) {
		ViewGroup.LayoutParams lp = mParallaxImageView.getLayoutParams();
		lp.height = height;
		mParallaxImageView.setLayoutParams(lp);
	}

	private void restoreImageView() {
		ValueAnimator animator = ValueAnimator.ofInt(mParallaxImageView.getHeight(), mImageViewHeight);
		animator.setDuration(RESTORE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setImageViewHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

}
