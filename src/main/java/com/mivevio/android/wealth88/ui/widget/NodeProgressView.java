/*
 * Draws a horizontal period track: one node per ProgressNodeEnum, the track filled up to the
 * current period, and a bitmap marker with a text bubble on the current node. The list overload of
 * setNodeList turns plan items into nodes and picks the bubble text from the item flagged as
 * current. It then hands the nodes to the array overload, which triggers a redraw. Every onDraw
 * recomputes the geometry in drawProgress and passes pixel positions to the small draw helpers.
 * Those helpers share mNodePaint and mTextPaint, so each one sets the style, color and size it
 * needs before drawing.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.type.ProgressNodeEnum;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class NodeProgressView extends View {
	/**
	 * Track thickness in dp; drawProgress converts it with dpTopx on every draw.
	 */
	public static final int PROGRESS_HEIGHT = 8;
	private String mCurrentProgressText = "";
	/**
	 * Color resource id, not a resolved color, for the filled part of the track and for the bubble
	 * background; it is resolved with getColor at draw time.
	 */
	private int mBgTop = R.color.bt_step_1;

	public static final int WHITE_FILTER = R.color.white;
	/**
	 * LEFT_FILTER and RIGHT_FILTER are raw pixel insets of the track ends, not dp. FILTER is the
	 * pixel gap between the marker and the bubble above it.
	 */
	public static final int LEFT_FILTER = 10;
	public static final int RIGHT_FILTER = 10;
	public static final int FILTER = 10;
	/**
	 * Color resource id for the unfilled track.
	 */
	private int mBgBottom = R.color.gray_background;
	/**
	 * mHeight and mWidth are overwritten on every draw from the view size minus padding.
	 */
	private int mHeight = 0;
	private int mWidth = 0;
	/**
	 * Used three ways: as dp through dpTopx, as sp through spToPx, and directly as pixel padding
	 * around the bubble.
	 */
	private int mTextSize = 12;

	/**
	 * Default
	 */
	private ProgressNodeEnum[] mNodeList = { ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE, ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE, ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE, ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE, ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE, ProgressNodeEnum.UNDUE,
			ProgressNodeEnum.UNDUE };

	/**
	 * Each constructor calls init so that both paints exist before the first onDraw.
	 */
	public NodeProgressView(Context context) {
		super(context);
		init();
	}

	public NodeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NodeProgressView(Context context, AttributeSet attrs, int defStyle) {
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

	public String getCurrentProgressText() {
		return mCurrentProgressText;
	}

	/**
	 * Does not invalidate, so the new text appears only on the next draw. It must not be null,
	 * because drawProgress reads its length.
	 */
	public void setCurrentProgressText(String mCurrentProgressText) {
		this.mCurrentProgressText = mCurrentProgressText;
	}

	/**
	 * Keeps the caller's array as is and redraws. The array and its elements must be non-null,
	 * since drawProgress reads its length and calls isCurrentPeriod on each element.
	 */
	public void setNodeList(ProgressNodeEnum[] nodeList) {
		mNodeList = nodeList;
		invalidate();
	}

	/**
	 * A null or empty list is ignored, which leaves the previous nodes and text in place.
	 */
	public void setNodeList(List<SalaryBaoPlanItem> planItemList) {
		if (planItemList != null && planItemList.size() > 0) {
			ILog.m("NodeProgressView planItemList size=" + planItemList.size());
			int length = planItemList.size();
			ProgressNodeEnum[] nodeList = new ProgressNodeEnum[length];
			for (int i = 0; i < length; i++) {
				SalaryBaoPlanItem item = planItemList.get(i);
				ProgressNodeEnum progressNodeEnum = item
						.generateProgressNodeEnum(getContext());
				nodeList[i] = progressNodeEnum;
				// If several items report current == 1, the last one processed sets the text.
				if (item.getCurrent() == 1) {
					// 最后一个节点也应该显示当前时间(return current date)
					if (i != planItemList.size() - 1) {
						// A current item that is not the last one shows its date, or an empty
						// bubble when the date is null.
						setCurrentProgressText(item.getCurrentDate() != null ? item.getCurrentDate() : "");
					} else {
						// On the last item, an empty date falls back to a fixed completed label,
						// and otherwise the date is shown.
						if (AndroidUtils.isTextEmpty(item.getCurrentDate())) {
							// current-date is empty
							setCurrentProgressText("已完成");
						} else {
							// display return date
							setCurrentProgressText(item.getCurrentDate());
						}
					}
				}
			}
			// This is the call that redraws, so it must follow the text update above;
			// setCurrentProgressText alone would not repaint.
			setNodeList(nodeList);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Redraws after every layout so that spacing follows the new width.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawProgress(canvas);
	}

	/**
	 * Rounds half up for positive values; for example, 8 dp at density 3.0 gives 8*3+0.5 = 24.5,
	 * truncated to 24 px.
	 */
	private int dpTopx(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, so the result also follows the user's font scale.
	 */
	private int spToPx(final int spValue) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	private void init() {
		mNodePaint = new Paint();
		mTextPaint = new TextPaint();
	}

	private Paint mNodePaint;
	private Paint mTextPaint;

	/**
	 * Computes all positions from the current size on each call; nothing carries over between
	 * draws except the two paints.
	 */
	private void drawProgress(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is zero, so nothing is drawn.
		if (width == 0 || height == 0) {
			return;
		}

		int progressHeight = dpTopx(PROGRESS_HEIGHT);
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		int pRtLeft = left + LEFT_FILTER;
		int pRtRight = width - right - RIGHT_FILTER;
		mHeight = height - bottom - top;
		// The track's bottom edge sits at the vertical middle of the content area. For example,
		// height 100 with no padding and a 16 px track gives top 34 and bottom 50.
		int pRtTop = height - bottom - mHeight * 1 / 2 - progressHeight;
		int pRtBottom = height - bottom - mHeight * 1 / 2;
		mWidth = pRtRight - pRtLeft;
		int count = mNodeList.length;
		// For example, a 16 px track gives radius 10; non-current nodes use it as the inner dot
		// and 15 as the outer ring.
		int radius = progressHeight / 2 + 2;
		// 计算节点间距
		int space = 0;

		// 窗口被挤压时，保证最后一个节点显示
		if (count > 1) {
			// Places the first node at pRtLeft and the last near pRtRight. For example, 12 nodes
			// over 330 px gives a space of 30. Integer division can leave the last node up to
			// count-2 px short of the right end.
			space = (pRtRight - pRtLeft) / (count - 1);
		} else {
			// With one node (or none), the only node drawn sits at pRtLeft.
			space = pRtRight - pRtLeft;
		}

		// 计算当前期的索引
		int displayprogress = 0;
		// Uses the first current-period node. If none is found the index stays 0, so the filled
		// segment has zero width.
		for (int i = 0; i < count; i++) {
			if (mNodeList[i].isCurrentPeriod()) {
				displayprogress = i;
				break;
			}
		}

		// 画背景
		drawBg(canvas, getResources().getColor(mBgBottom), pRtLeft, pRtTop,
				pRtRight, pRtBottom);
		// The fill ends at the current node's center; for example, index 3 with a space of 30
		// fills 90 px.
		drawBg(canvas, getResources().getColor(mBgTop), pRtLeft, pRtTop,
				pRtLeft + displayprogress * space, pRtBottom);

		// Reset clears the color and alignment left over from the previous draw's helpers.
		mTextPaint.reset();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 设置文本无抖动
		mTextPaint.setDither(true);
		mTextPaint.setTextSize(dpTopx(mTextSize));

		mTextPaint.setTextAlign(Paint.Align.LEFT);
		Rect bounds = new Rect();
		// These bounds use the dp text size and only decide how high the bubble sits above the
		// marker.
		mTextPaint.getTextBounds(mCurrentProgressText, 0,
				mCurrentProgressText.length(), bounds);

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				ProgressNodeEnum node = mNodeList[i];
				if (node.isCurrentPeriod()) {
					Bitmap bitmap;
					// An uppaied node gets the icon_cu_not marker; any other state gets icon_cu.
					if (ProgressNodeEnum.PaidState.uppaied == node.getState()) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_cu_not);
					} else {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_cu);
					}

					if (bitmap != null) {
						// top_bmt is where the bitmap's top would be if its bottom sat at the
						// track center; only the bubble position uses it.
						int top_bmt = pRtTop + progressHeight / 2
								- bitmap.getHeight();
						// The bitmap itself is drawn with its bottom on the track's bottom edge,
						// centered horizontally on the node.
						int top_bmt_bmt = pRtTop + progressHeight
								- bitmap.getHeight();
						int bottom_bmt = pRtTop + progressHeight;
						drawSelectedNode(canvas, bitmap, i * space + pRtLeft
								- bitmap.getWidth() / 2, top_bmt_bmt, i * space
								+ pRtLeft + bitmap.getWidth() / 2, bottom_bmt);
						// top_txt is the vertical center of the bubble: one text height plus
						// FILTER px above top_bmt.
						int top_txt = top_bmt - bounds.height() - FILTER;
						// 当前文本高度
						mTextPaint.setTextSize(dpTopx(mTextSize));
						mTextPaint.setTextAlign(Paint.Align.LEFT);
						mTextPaint.getTextBounds(mCurrentProgressText, 0,
								mCurrentProgressText.length(), bounds);

						// The bubble extends textWidth/2 + mTextSize on each side of its center.
						// Shifting the first node's center right by about that amount puts the
						// bubble's left edge near pRtLeft, so it is not cut off at the view edge.
						if (i == 0) {

							drawSelectedNodeText(
									canvas,
									pRtLeft + bounds.width() / 2 + mTextSize,
									top_txt,
									mCurrentProgressText,
									getResources().getColor(R.color.white),
									getResources().getColor(mBgTop));

						} else if ((count - 1) == i) {
							// Mirror of the first-node case: the bubble's right edge lands near
							// the last node.
							drawSelectedNodeText(
									canvas,
									i * space + pRtLeft - bounds.width() / 2
											- mTextSize, top_txt,
									mCurrentProgressText,
									getResources().getColor(R.color.white),
									getResources().getColor(mBgTop));
						} else {
							// Middle nodes get a bubble centered on the node.
							drawSelectedNodeText(
									canvas,
									i * space + pRtLeft,
									top_txt,
									mCurrentProgressText,
									getResources().getColor(R.color.white),
									getResources().getColor(mBgTop));
						}
					}
				} else {
					// Non-current nodes are a white disc with a ring and a solid dot, all in the
					// node's color, centered on the track.
					drawNote(canvas, getResources().getColor(node.getrId()),
							i * space + pRtLeft, pRtTop + progressHeight / 2,
							radius * 3 / 2, radius);
				}
				// 画节点文字 *期
				spToPx(mTextSize);
				int i1 = (int) mTextPaint.measureText("12");
				// bounds now holds the size of the period string, which pushes the labels below
				// the track.
				String tmp = getContext().getString(R.string.salary_period);
				mTextPaint.getTextBounds(tmp, 0, tmp.length(), bounds);

				// Compares resolved colors, not ids. A node whose color equals textcolor_light1
				// gets its label in center_text_color; any other node's label uses its own color.
				// The period number shown is i + 1.
				if (getResources().getColor(node.getrId()) == getResources()
						.getColor(R.color.textcolor_light1)) {
					// 画节点两行文字
					drawVerticalNodeText(
							canvas,
							i * space + pRtLeft,
							pRtTop + progressHeight / 2 + dpTopx(mTextSize)
									+ bounds.height(), i + 1, getResources()
									.getColor(R.color.center_text_color));

				} else {
					// 画节点两行文字
					drawVerticalNodeText(
							canvas,
							i * space + pRtLeft,
							pRtTop + progressHeight / 2 + dpTopx(mTextSize)
									+ bounds.height(), i + 1, getResources()
									.getColor(node.getrId()));
				}

			}
		}
	}

	/**
	 * The corner radius is half the bar height, which gives pill-shaped ends; for example, a 16 px
	 * bar gets radius 8. save/restore undoes the clip.
	 */
	private void drawBg(Canvas canvas, int bgcolor, int initX, int initY,
			int toX, int toY) {
		mNodePaint.setStyle(Paint.Style.FILL);
		mNodePaint.setColor(bgcolor);
		mNodePaint.setAntiAlias(true);
		RectF oval3 = new RectF(initX, initY, toX, toY);
		canvas.save();
		canvas.clipRect(oval3);
		int radius = (toY - initY) / 2;
		canvas.drawRoundRect(oval3, radius, radius, mNodePaint);
		canvas.restore();
	}

	/**
	 * Fills a white disc of radiusBig, strokes a 3 px ring in ringColor on the same circle, then
	 * fills an inner dot of readiusSmall. It leaves mNodePaint as a fill in ringColor.
	 */
	private void drawNote(Canvas canvas, int ringColor, int initX, int initY,
			int radiusBig, int readiusSmall) {
		Path path = new Path();
		path.addCircle(initX, initY, radiusBig, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		canvas.drawColor(getResources().getColor(R.color.white));
		canvas.restore();
		mNodePaint.setColor(ringColor);
		mNodePaint.setAntiAlias(true);
		mNodePaint.setStyle(Paint.Style.STROKE);
		mNodePaint.setStrokeWidth(3);
		canvas.drawPath(path, mNodePaint);
		mNodePaint.setColor(ringColor);
		mNodePaint.setStyle(Paint.Style.FILL);
		mNodePaint.setAntiAlias(true);
		canvas.drawCircle(initX, initY, readiusSmall, mNodePaint);
	}

	/**
	 * A null source rectangle draws the whole bitmap, scaled into the destination rectangle.
	 */
	private void drawSelectedNode(Canvas canvas, Bitmap bitmap, int initX,
			int initY, int toX, int toY) {
		mNodePaint.setStyle(Paint.Style.FILL);
		mNodePaint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, null, new RectF(initX, initY, toX, toY),
				mNodePaint);
	}

	private void drawNodeText(Canvas canvas, int initX, int initY,
			String text, int bgcolor) {
		// A null text draws nothing. Otherwise the canvas is rotated 90 degrees about the anchor
		// so the text runs downward, and restore undoes the rotation.
		if (text == null) {
			return;
		}
		int textSize = spToPx(mTextSize);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setColor(bgcolor);
		// 设置文本无抖动
		mTextPaint.setDither(true);
		canvas.save();
		canvas.rotate(90, initX, initY);
		canvas.drawText(text, initX, initY, mTextPaint);
		canvas.restore();
	}

	/**
	 * @param periodNum
	 *            第几期
	 */
	private void drawVerticalNodeText(Canvas canvas, int initX, int initY,
			int periodNum, int bgcolor) {
		// Both lines are centered on initX: the number uses initY as its baseline, and the period
		// string sits one text height lower. For example, periodNum 3 draws "3" above the string.
		String qi = getContext().getString(R.string.salary_period);
		int textSize = spToPx(mTextSize);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(bgcolor);
		mTextPaint.setDither(true);
		Rect bounds = new Rect();
		mTextPaint.getTextBounds(qi, 0, qi.length(), bounds);
		// 画第几期
		canvas.drawText("" + periodNum, initX, initY, mTextPaint);
		canvas.drawText(qi, initX, initY + bounds.height(), mTextPaint);
	}

	private void drawSelectedNodeText(Canvas canvas, int initX, int initY,
			String text, int color, int rColor) {
		// A null text draws nothing.
		if (text == null)
			return;
		int textSize1 = spToPx(mTextSize);
		mTextPaint.setTextSize(textSize1);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setColor(color);
		// 设置文本无抖动
		mTextPaint.setDither(true);
		// 计算出当前文本的宽度
		Rect bounds = new Rect();
		// The bubble is a rectangle centered on (initX, initY), padded by mTextSize px
		// horizontally and mTextSize/2 vertically. For example, textWidth 60, mTextSize 12 and
		// initX 100 give left 58 and right 142.
		mTextPaint.getTextBounds(text, 0, text.length(), bounds);
		float textWidth = mTextPaint.measureText(text);
		canvas.save();
		RectF dst = new RectF();
		// 中心点为依据
		// 左
		dst.left = (initX - textWidth / 2) - mTextSize;
		// 右
		dst.right = (initX + textWidth / 2) + mTextSize;
		// 上
		dst.top = (initY - (bounds.height() / 2)) - mTextSize / 2;
		// 下
		dst.bottom = (initY + (bounds.height() / 2)) + mTextSize / 2;
		canvas.clipRect(dst);
		mNodePaint.setStyle(Paint.Style.FILL);
		mNodePaint.setAntiAlias(true);
		mNodePaint.setColor(rColor);
		// The corner radius is half the sp text size in pixels.
		canvas.drawRoundRect(dst, textSize1 / 2, textSize1 / 2, mNodePaint);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		// bounds.top is negative (the glyph height above the baseline), so the baseline moves down
		// by half of it to center the text vertically. For example, a top of -20 puts the baseline
		// at initY + 10.
		canvas.drawText(text, initX - textWidth / 2, initY - bounds.top / 2,
				mTextPaint);
		// Leaves mNodePaint as a 1 px stroke; every later user in this class sets its own style
		// first.
		mNodePaint.setStrokeWidth(1);
		mNodePaint.setStyle(Paint.Style.STROKE);
		canvas.restore();
	}

}
