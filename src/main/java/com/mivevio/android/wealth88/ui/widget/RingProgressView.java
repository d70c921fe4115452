package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.util.ILog;

/**
 * 圆弧进度条
 *
 */
public class RingProgressView extends View {

    /**
     * Recreated on every onDraw, so any colour or width set here lasts for one frame only.
     */
    private Paint mPaint;
	
	private int value;
	
	public RingProgressView(Context context) {
		super(context);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RingProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The value is a sweep angle in degrees, not a percentage; 360 draws a full ring.
	 * postInvalidate allows this to be called from a non-UI thread.
	 */
	public void setProgress(int value){
		this.value = value;
		postInvalidate();
	}

    private int dpToPx(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ILog.m("onDraw");

		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);

        canvas.drawColor(Color.TRANSPARENT);//画透明背景

        //圆弧
        mPaint.setStrokeWidth(3);//设置笔刷的宽度为3像素
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔的样式
        RectF oval = new RectF();

        //left    The X coordinate of the left side of the rectangle
        //top    The Y coordinate of the top of the rectangle
        //right    The X coordinate of the right side of the rectangle
        //bottom    The Y coordinate of the bottom of the rectangle
        // 第一个参数:left
        oval.left =dpToPx(1);
        // top
        oval.top = dpToPx(-13);
        // right
        oval.right = dpToPx(98);
        // bottom
        oval.bottom = dpToPx(85);
        canvas.drawArc(oval, -18, value, false, mPaint);//从-18度开始，顺时针扫过value度绘制圆弧
	}

}
