package com.mivevio.android.wealth88.ui.widget.pageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.ui.widget.infiniteViewPager.InfinitePagerAdapter;

/**
 * ViewPager的圆点指示器：每个真实页一个圆点（循环适配器按真实页数计），当前页的圆点高亮。<br>
 * snap为true时圆点在页面选中时跳到新位置，否则随滑动移动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int COLOR_PAGE = 0x88FFFFFF;
	private static final int COLOR_CURRENT = 0xFFFFFFFF;

	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mPageOffset;
	private int mSnapPage;
	private boolean mSnap;

	private float mRadius;
	private float mSpacing;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mCurrentPage = toRealPage(mViewPager.getCurrentItem());
			mSnapPage = mCurrentPage;
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 8 * density;
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			mViewPager.getAdapter().unregisterDataSetObserver(mObserver);
		}
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		mViewPager.getAdapter().registerDataSetObserver(mObserver);
		mCurrentPage = toRealPage(viewPager.getCurrentItem());
		mSnapPage = mCurrentPage;
		requestLayout();
		invalidate();
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	/** 真实页数（循环适配器取被包装的页数） */
	private int getRealCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) adapter).getRealCount();
		}
		return adapter.getCount();
	}

	private int toRealPage(int position) {
		int count = getRealCount();
		return count == 0 ? 0 : position % count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getRealCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mSpacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getRealCount();
		if (count <= 1) {
			return;
		}
		float step = 2 * mRadius + mSpacing;
		float totalWidth = count * 2 * mRadius + (count - 1) * mSpacing;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		mPaint.setColor(COLOR_PAGE);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
		}

		float current = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		// 从最后一页滑向第一页时，高亮圆点从末尾回到开头
		if (current > count - 1) {
			current = 0;
		}
		mPaint.setColor(COLOR_CURRENT);
		canvas.drawCircle(left + current * step, cy, mRadius, mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = toRealPage(position);
		mPageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mSnapPage = toRealPage(position);
		if (mViewPager.getWidth() == 0) {
			mCurrentPage = mSnapPage;
			mPageOffset = 0;
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
