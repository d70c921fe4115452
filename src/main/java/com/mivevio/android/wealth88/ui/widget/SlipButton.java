/*
 * Draws a toggle switch as a rounded track with a white round thumb, at the left when off and at
 * the right when on. A click flips the state, redraws and then notifies the listener; setChecked
 * changes only the drawing.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，状态变化时通知 {@link OnSlipButtonChangeListener}。
 */
public class SlipButton extends View implements View.OnClickListener {

	private static final int COLOR_ON = 0xFFFF6666;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	private boolean mChecked;
	private OnSlipButtonChangeListener mListener;
	private Paint mPaint;
	private RectF mRect = new RectF();

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The view listens to its own clicks, so a click listener set by a caller replaces the
		// toggling.
		setOnClickListener(this);
	}

	public boolean isChecked() {
		return mChecked;
	}

	/** 只改变显示，不通知监听 */
	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnSlipButtonChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!mChecked);
		if (mListener != null) {
			mListener.OnChanged(mChecked, this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 50x28dp. resolveSize uses an exact size if one is given, or caps the
		// default at an AT_MOST limit.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A radius of half the height makes the track ends semicircles and lets the thumb's centre
		// sit flush at either end.
		float radius = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// Insets the thumb from the track. At 28px height the radius is 14 and the margin 2, so
		// the thumb has a 12px radius.
		float margin = h / 14f;
		float cx = mChecked ? w - radius : radius;
		mPaint.setColor(COLOR_THUMB);
		canvas.drawCircle(cx, radius, radius - margin, mPaint);
	}

	public interface OnSlipButtonChangeListener {
		void OnChanged(boolean checkState, View view);
	}
}
