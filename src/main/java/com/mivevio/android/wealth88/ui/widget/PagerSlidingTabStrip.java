/*
 * Draws a horizontally scrolling row of text tabs, one per page of a bound ViewPager, with an
 * indicator bar under the current tab. setViewPager must come after the pager has its adapter: it
 * registers this strip as the pager's page listener and builds the tabs from the adapter's page
 * titles. Page callbacks store the current position and swipe offset. onDraw uses them to slide
 * the indicator between tabs, and scrollToChild uses them to keep the current tab centred. Each
 * callback is then passed on to an optional delegate listener.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：每页一个文字标签，底部指示线随页面滑动。<br>
 * 先给ViewPager设置适配器，再调用 {@link #setViewPager(ViewPager)}。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegatePageListener;

	private int mTabCount;
	/** 当前页及其向右滑动的比例(0~1) */
	private int mCurrentPosition = 0;
	private float mCurrentPositionOffset = 0f;

	/**
	 * When true, tabs get zero width and equal weight, so they share the strip width evenly.
	 * Otherwise each tab wraps its own text.
	 */
	private boolean mShouldExpand = false;
	private Paint mIndicatorPaint;
	private int mIndicatorColor = 0xFFFF6666;
	private int mIndicatorHeight;
	private int mTextColor = 0xFF666666;
	private int mTextSize;
	private int mTabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the tab container to at least the strip's width, so expanded
		// tabs have space to divide when their text is narrower.
		setFillViewport(true);
		// As a ViewGroup, this view skips onDraw by default. Turning that off is what lets the
		// indicator appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicatorHeight = dpToPx(2);
		mTabPadding = dpToPx(16);
		// Stored in pixels, which is why addTextTab applies it with COMPLEX_UNIT_PX.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());

		mIndicatorPaint = new Paint();
		mIndicatorPaint.setAntiAlias(true);
		mIndicatorPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 绑定ViewPager：按适配器的页标题生成标签，并监听页面变化。
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// This takes the pager's single page listener slot, so callers add their own listener
		// through this strip's setOnPageChangeListener instead.
		pager.setOnPageChangeListener(this);
		mCurrentPosition = pager.getCurrentItem();
		mCurrentPositionOffset = 0f;
		notifyDataSetChanged();
	}

	/** 页面变化的回调会同时转给此监听 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/** 重新按适配器生成全部标签 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		mTabCount = adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTextTab(i, title == null ? "" : title);
		}
		// Posted so the scroll runs after the new tabs are laid out and have real left positions
		// and widths.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(mCurrentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		tab.setTextColor(mTextColor);
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(position);
			}
		});
		mTabsContainer.addView(tab, position, newTabLayoutParams());
	}

	private LinearLayout.LayoutParams newTabLayoutParams() {
		if (mShouldExpand) {
			return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		}
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** 把第position个标签（加上滑动偏移）滚到可见区域的中间 */
	private void scrollToChild(int position, int offset) {
		if (mTabCount == 0 || position >= mTabCount) {
			return;
		}
		View tab = mTabsContainer.getChildAt(position);
		// Centres the tab. With a 400px strip and a tab at left 500 that is 100 wide, scrollX =
		// 500 - (400 - 100) / 2 = 350, so the tab shows at 150..250. HorizontalScrollView clamps
		// values outside its scroll range.
		int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// There is nothing to draw before tabs exist, or while the stored position is past the
		// last tab.
		if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabCount) {
			return;
		}
		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// 滑动中：指示线在当前标签与下一个标签之间按比例过渡
		if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
			View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// Linear blend between the two tabs. With the current tab at 0..100, the next at
			// 100..260 and offset 0.5, the line runs from 50 to 180.
			lineLeft += (nextTab.getLeft() - lineLeft) * mCurrentPositionOffset;
			lineRight += (nextTab.getRight() - lineRight) * mCurrentPositionOffset;
		}
		int height = getHeight();
		mIndicatorPaint.setColor(mIndicatorColor);
		// The bar lies along the bottom edge and is mIndicatorHeight pixels tall.
		canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mIndicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPosition = position;
		mCurrentPositionOffset = positionOffset;
		if (position < mTabCount) {
			// Adds the fraction of the current tab's width already swiped, so the centring follows
			// the finger instead of jumping when the page changes.
			int offset = (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth());
			scrollToChild(position, offset);
		}
		invalidate();
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mPager.getWidth() == 0) {
			// 尚未布局时不会回调onPageScrolled，直接定位
			mCurrentPosition = position;
			mCurrentPositionOffset = 0f;
			invalidate();
		}
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When the swipe settles, snap so the final page's tab is centred with no offset.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			scrollToChild(mPager.getCurrentItem(), 0);
		}
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Existing tabs must be updated here, because newTabLayoutParams is otherwise read only when
	 * tabs are created.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			mTabsContainer.getChildAt(i).setLayoutParams(newTabLayoutParams());
		}
	}

	public boolean getShouldExpand() {
		return mShouldExpand;
	}

	public void setIndicatorColorResource(int resId) {
		mIndicatorColor = getResources().getColor(resId);
		invalidate();
	}

	/** @param indicatorHeightPx 指示线高度(px) */
	public void setIndicatorHeight(int indicatorHeightPx) {
		mIndicatorHeight = indicatorHeightPx;
		invalidate();
	}

	/** 设置所有标签的文字颜色 */
	public void setTextColorResource(int resId) {
		mTextColor = getResources().getColor(resId);
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(mTextColor);
		}
	}

	/** @return 第index个标签（TextView），没有时为null */
	public View getTabAtIndex(int index) {
		return mTabsContainer.getChildAt(index);
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel. For example, 2dp at density 1.5 gives 3.0 + 0.5, truncated
		// to 3.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
