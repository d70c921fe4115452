/*
 * Draws a thin horizontal progress bar along the bottom of the padded area, with a dot at the end
 * of the fill and a bubble bitmap plus percentage text above it. setProgress stores any int and
 * redraws. drawProgress clamps the value to 0..100, shrinks the bar by the text width on both
 * sides, fills the background and progress segments, then calls drawTextBar at the fill end. The
 * shared mPaint carries over between steps, so the dot is drawn with whatever color and style the
 * last drawBg left.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivevio.android.wealth88.R;

public class TxtBarProgressView extends View {
	/**
	 * Color resource id used as the default fill color and as the percentage text color.
	 */
	private final int RED = R.color.red;
	private Paint mPaint;
	private TextPaint mTextPant;
	private int mTextSize = 10;
	/**
	 * Bar height in dp. radius below is raw pixels, used for the end dot.
	 */
	private int mProgressHeight = 3;
	private int mProgress = 0;
	private int mHeight = 0;
	private int mWidth = 0;
	private int mBgTop = RED;
	private int mBgTop2 = RED;
	private int mBgBottom = R.color.linecolor_grey_middle;
	private int radius = 6;

	/**
	 * Each constructor calls init so that both paints exist before the first onDraw.
	 */
	public TxtBarProgressView(Context context) {
		super(context);
		init();
	}

	public TxtBarProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TxtBarProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * @return (R.color.xx)
	 */
	public int getBgTop() {
		return mBgTop;
	}

	/**
	 * @param (R.color.xx)
	 */
	public void setBgTop(int rId) {
		mBgTop = rId;
	}

	/**
	 * @return (R.color.xx)
	 */
	public int getBgBottom() {
		return mBgBottom;
	}

	public void setBgBottom(int rId) {
		mBgBottom = rId;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * Values outside 0..100 are accepted here and clamped only when drawing.
	 */
	public void setProgress(int mProgress) {
		this.mProgress = mProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawProgress(canvas);
	}

	/**
	 * Rounds half up to whole pixels; for example, 3 dp at density 2.0 gives 6.5, truncated to 6.
	 */
	private int dpToPx(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int spToPx(final int spValue) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	private void init() {
		mPaint = new Paint();
		mTextPant = new TextPaint();
	}

	private void drawProgress(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		int textSize = spToPx(mTextSize);

		// Clamping keeps the fill width mWidth*progress/100 within the bar. For example, 150
		// becomes 100 for the full width, and with mWidth 200 a value of 37 fills 74 px.
		int progress = Math.min(Math.max(0, mProgress), 100);

		int left = this.getPaddingLeft();
		int top = this.getPaddingTop();
		int right = this.getWidth() - this.getPaddingRight();
		int bottom = this.getHeight() - this.getPaddingBottom();

		String text = progress + "%";
		mTextPant.setTextSize(textSize);
		mTextPant.setAntiAlias(true);//设置抗锯齿
		//use calculated LR_FILTER to avoid text and side being cut off
		int LEFT_RIGHT_FILTER = (int) mTextPant.measureText(text);

		// The inset equals the width of the current percentage text, so the bar grows slightly
		// narrower as the text gets longer, for example from "5%" to "100%".
		left += LEFT_RIGHT_FILTER;
		right -= LEFT_RIGHT_FILTER;

		//Bar区域的像素宽高
		mWidth = right - left;
		mHeight = bottom - top;

		//普通进度Bar的高度
		int progressHeight = dpToPx(mProgressHeight);

		//已加载部分的像素宽度
		int progressWidth = mWidth * progress / 100;

		//fill background
		drawBg(canvas, getResources().getColor(mBgBottom), left, bottom - progressHeight, right, bottom);
		//fill loaded background
		drawBg(canvas, getResources().getColor(mBgTop), left, bottom - progressHeight, left + progressWidth, bottom);

		//draw circle
		canvas.drawCircle(left + progressWidth - radius / 2, bottom - progressHeight / 2, radius, mPaint);

		//draw text bar
		drawTextBar(canvas, left + progressWidth, bottom - progressHeight, getResources().getColor(mBgTop), getResources().getColor(RED), text);
	}

	/**
	 * The corner radius is half the bar height, which gives rounded ends; save/restore undoes the
	 * clip.
	 */
	private void drawBg(Canvas canvas, int bgColor, int left, int top, int right, int bottom) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(bgColor);
		mPaint.setAntiAlias(true);
		RectF oval3 = new RectF(left, top, right, bottom);
		canvas.save();
		canvas.clipRect(oval3);
		canvas.drawRoundRect(oval3, (bottom - top) / 2, (bottom - top) / 2, mPaint);
		canvas.restore();
	}

	/**
	 * Draws the bubble bitmap and the percentage text above the progress position.
	 *
	 * @param canvas
	 * @param centerX
	 * @param bottomY
	 * @param bgColor
	 * @param textColor
	 * @param text
	 */
	private void drawTextBar(Canvas canvas, int centerX, int bottomY, int bgColor, int textColor, String text) {
		Log.e("drawTextBar", "bottomY=" + bottomY);
		Log.e("drawTextBar", "centerX=" + centerX);

		int textSize = spToPx(mTextSize);

		// 计算出当前文本的宽度
		Rect bounds = new Rect();
		mTextPant.setTextSize(textSize);
		mTextPant.getTextBounds(text, 0, text.length(), bounds);
		float textWidth = mTextPant.measureText(text);

		// tmpTextHeight is the glyph height above the baseline; for example, bounds.top -14 gives
		// 14. triangleHeight reuses the same value.
		final int tmpTextHeight = 0 - bounds.top;

		final int triangleHeight = tmpTextHeight;

		//clipping paths
		canvas.save();
		RectF dst = new RectF();
		// The bubble rectangle spans from three text heights to one text height above bottomY. For
		// example, with height 14 and bottomY 100 it runs from 58 to 86.
		dst.left = (centerX - textWidth / 2) - mTextSize;
		dst.right = (centerX + textWidth / 2) + mTextSize;
		dst.top = (bottomY - triangleHeight) - triangleHeight - tmpTextHeight;
		dst.bottom = bottomY - triangleHeight;
		canvas.clipRect(dst);

		mPaint.setAntiAlias(true);
		mPaint.setColor(bgColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);//线宽
		canvas.restore();

		// The bitmap is drawn unscaled at a fixed offset. Three-character text such as "50%"
		// shifts it 4 dp left and two-character text 6 dp. Any other length, such as "100%", draws
		// no bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress2);
		if (text.length() == 3) {
			canvas.drawBitmap(bitmap, centerX - textWidth / 2 - mTextSize - dpToPx(4),
					bottomY - triangleHeight - triangleHeight - tmpTextHeight - dpToPx(3), mPaint);
		} else if (text.length() == 2) {
			canvas.drawBitmap(bitmap, centerX - textWidth / 2 - mTextSize - dpToPx(6),
					bottomY - triangleHeight - triangleHeight - tmpTextHeight - dpToPx(3), mPaint);
		}

		//set text color
		mTextPant.setColor(textColor);
		// The text is centered on centerX with its baseline half a text height above the bubble
		// bottom; for example, a bottom of 86 and height 14 put it at 79.
		mTextPant.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, centerX, (dst.bottom - triangleHeight / 2), mTextPant);
	}
}
