/*
 * Shows note texts one at a time and cycles them upward. A posted task waits SHOW_DURATION; then
 * moveOut animates the text offset from 0 to minus the view height and switches to the next text.
 * moveIn then animates the offset from plus the height back to 0 and posts the task again. onDraw
 * clips to the view bounds and shifts the text by that offset. stop cancels both the pending task
 * and any running animation, and runs on new data and on detach.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivevio.android.wealth88.model.cafp.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * 向上滚动的公告栏：依次显示每条动态，当前一条向上移出后，下一条从下方移入，循环播放。
 */
public class UpMarqueeTextView extends TextView {

	/** 每条停留的时间 */
	private static final long SHOW_DURATION = 3000;
	/** 移出或移入一次的时间 */
	private static final long MOVE_DURATION = 400;

	private final List<String> mTexts = new ArrayList<String>();
	private int mIndex;
	/** 文字的纵向偏移(px)，负数向上 */
	private float mOffsetY;
	private ValueAnimator mAnimator;

	private final Runnable mNextTask = new Runnable() {
		@Override
		public void run() {
			moveOut();
		}
	};

	public UpMarqueeTextView(Context context) {
		super(context);
	}

	public UpMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置要轮播的动态，从第一条开始显示；多于一条时开始滚动。
	 */
	public void setData(List<Note> notes) {
		stop();
		mTexts.clear();
		if (notes != null) {
			for (Note note : notes) {
				mTexts.add(note.getList());
			}
		}
		mIndex = 0;
		setText(mTexts.isEmpty() ? "" : mTexts.get(0));
		// With one text or none the view stays still, so moveOut only runs when there are at least
		// two texts.
		if (mTexts.size() > 1) {
			postDelayed(mNextTask, SHOW_DURATION);
		}
	}

	private void stop() {
		removeCallbacks(mNextTask);
		if (mAnimator != null) {
			// Listeners are removed first, because cancel also fires onAnimationEnd, which would
			// otherwise advance the index and start the next move.
			mAnimator.removeAllListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
		mOffsetY = 0;
		invalidate();
	}

	/** 当前一条向上移出，结束后换成下一条并从下方移入 */
	private void moveOut() {
		startMove(0, -getHeight(), new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Wraps around: with 3 texts, index 2 goes to 0.
				mIndex = (mIndex + 1) % mTexts.size();
				setText(mTexts.get(mIndex));
				moveIn();
			}
		});
	}

	private void moveIn() {
		startMove(getHeight(), 0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared so onAttachedToWindow can tell that no move is in progress.
				mAnimator = null;
				postDelayed(mNextTask, SHOW_DURATION);
			}
		});
	}

	private void startMove(float from, float to, Animator.AnimatorListener listener) {
		mAnimator = ValueAnimator.ofFloat(from, to);
		mAnimator.setDuration(MOVE_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffsetY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(listener);
		mAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Clipping to the visible scroll window hides the part of the text shifted outside the
		// view.
		canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		canvas.translate(0, mOffsetY);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After re-attach (stop ran on detach), the cycle restarts from the current text if
		// nothing is animating.
		if (mTexts.size() > 1 && mAnimator == null) {
			removeCallbacks(mNextTask);
			postDelayed(mNextTask, SHOW_DURATION);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
