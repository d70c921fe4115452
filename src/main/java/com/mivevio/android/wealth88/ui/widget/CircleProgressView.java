/*
 * Draws a progress ring: a full circle in progressColor, then an arc in secondProgressColor whose
 * sweep follows currentProgress against maxProgress, starting at startAngle. The three-argument
 * constructor, which the other two chain into, reads the circleProgressView attributes by index.
 * setProgress and setMax are synchronized and use postInvalidate, so they can be called off the UI
 * thread. onDraw recomputes the sweep each time, and onMeasure asks for a square of mCircleWidth
 * unless the parent fixes the size.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.R;

public class CircleProgressView extends View {

    private Paint mPaint;
    private int secondProgressColor;
    private int progressColor;
    private float mRadius;
    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private final static float DEFAULT_START_ANGLE = -90;

    private final static int DEFAULT_MAX_PROGRESS = 100;
    private final static float RADIUS_DEFAULT_VALUE = 50;
    private final static float DEFAULT_STROKEWIDTH_VALUE = 10;
    private final static float DEFAULT_STOP_ANGLE = 360;
    private float strokeWidth;
    private int maxProgress;
    private int currentProgress;
    private float startAngle;
    private float currentAngle;
    /**
     * Side of the square the ring needs: the diameter plus one stroke width on each side.
     */
    private float mCircleWidth;

    /**
     * This constructor reads attributes and creates the paint; the other two delegate to it.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circleProgressView);
        secondProgressColor = typedArray.getColor(0, Color.YELLOW);
        progressColor = typedArray.getColor(1, Color.WHITE);
        mRadius = typedArray.getDimension(3, RADIUS_DEFAULT_VALUE);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKEWIDTH_VALUE);
        startAngle = typedArray.getFloat(4, DEFAULT_START_ANGLE);
        maxProgress = typedArray.getInt(5, DEFAULT_MAX_PROGRESS);
        currentProgress = typedArray.getInt(5, 0);
        System.out.println("currentPro:" + currentProgress);
        typedArray.recycle();
        // Example: radius 50 and stroke 10 give 120. The circle is centered at 60, and the arc
        // rectangle in onDraw spans 10 to 110, also radius 50, so the arc lies exactly over the
        // circle.
        mCircleWidth = (mRadius + strokeWidth) * 2;
        initPaint();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getCurrentAngleByProgress();
        mPaint.setColor(progressColor);
        canvas.drawCircle(mRadius + strokeWidth, mRadius + strokeWidth, mRadius, mPaint);

        mPaint.setColor(secondProgressColor);
        RectF mRectF = new RectF(strokeWidth, strokeWidth, mCircleWidth - strokeWidth, mCircleWidth - strokeWidth);
        // With useCenter false only the stroked arc is drawn, with no wedge to the center; the
        // sweep is currentAngle.
        canvas.drawArc(mRectF, startAngle, currentAngle, false, mPaint);
    }

    public synchronized void setProgress(int progress) {
        // Redraws only when the value changes; no range check happens here, and out-of-range
        // values are handled when the angle is computed.
        if (progress != currentProgress) {
            currentProgress = progress;
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return currentProgress;
    }

    public synchronized int getMax() {
        return maxProgress;
    }

    public synchronized void setMax(int max) {
        if (max != maxProgress) {
            // Negative maxima are stored as 0; with a max of 0, any progress of 0 or more draws a
            // full ring.
            if (max < 0) {
                maxProgress = 0;
            } else {
                maxProgress = max;
            }
            postInvalidate();
        }
    }

    /**
     * Sweep in degrees: progress at or above the max gives a full 360, and otherwise progress ×
     * 360 / max. Example: 25 of 100 gives 3.6 × 25 = 90, a quarter ring from 12 to 3 o'clock. The
     * third branch gives a full ring when the max is not positive.
     */
    private void getCurrentAngleByProgress() {
        if (currentProgress >= maxProgress) {
            currentAngle = 360;
        } else if (currentProgress <= DEFAULT_START_ANGLE) {
            currentAngle = -90;
        } else if (maxProgress <= 0) {
            currentAngle = 360;
        } else {
            float num = DEFAULT_STOP_ANGLE / maxProgress;
            currentAngle = currentProgress * num;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // EXACTLY takes the parent's size. Otherwise the size is mCircleWidth rounded, capped by
        // the spec under AT_MOST; e.g. a need of 120 under AT_MOST 100 gives 100. The drawing is
        // not scaled, so part of the ring can fall outside a smaller view.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            //计算出所需的内容宽
            width = Math.round(mCircleWidth);
            if (widthSpecMode == MeasureSpec.AT_MOST)
                width = Math.min(width, widthSpecSize);
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            //计算出所需的内容高
            height = Math.round(mCircleWidth);
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSpecSize);
            }
        }
        setMeasuredDimension(width, height);
    }
}
