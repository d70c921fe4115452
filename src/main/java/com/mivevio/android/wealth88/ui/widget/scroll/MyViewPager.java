/*
 * Extends ViewPager so a parent scroll container can ask whether the page now on screen is
 * scrolled to its top or bottom. Both query methods find the on-screen page by its position, cast
 * it to OnScrollTopListener and delegate to it; when no page is found they return false.
 */
package com.mivevio.android.wealth88.ui.widget.scroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.util.ILog;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
	
	/**
	 * The page view shown for the current item must implement OnScrollTopListener or the cast throws.
	 * If no such page view is found, the result is false.
	 */
	public boolean isCurrentItemScrollTop(){
		OnScrollTopListener mListener = (OnScrollTopListener)getCurrentItemView();
		ILog.m("MyViewPager mListener ="+mListener);
		// This child is only logged; the page that is actually queried comes from
		// getCurrentItemView(), which matches by position rather than by child index.
		ILog.m("MyViewPager child ="+ getChildAt(getCurrentItem()));
		return mListener == null ? false : mListener.isScrollTop();
	}
	
	
	 /**
	  * Works like isCurrentItemScrollTop but delegates to isScrollBottom: a missing page yields
	  * false, and a page view that does not implement the interface throws on the cast.
	  */
	 public boolean isCurrentItemScrollBottom(){
			OnScrollTopListener mListener = (OnScrollTopListener)getCurrentItemView();
			ILog.m("MyViewPager mListener ="+mListener);
			ILog.m("MyViewPager child ="+ getChildAt(getCurrentItem()));
			return mListener == null ? false : mListener.isScrollBottom();
		}

	/**
	 * Returns the non-decor child whose horizontal span holds the left content edge at the current
	 * scroll. Example: scrollX 720, padding 0, pages at 0–720 and 720–1440 gives x=720, which
	 * matches the second page because left is inclusive and right is exclusive.
	 */
	private View getCurrentItemView(){
		int x = getScrollX() + getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Decor children stay fixed and are not pages, so they are skipped.
			if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
					&& child.getLeft() <= x && x < child.getRight()) {
				return child;
			}
		}
		// Null when no page covers x, for example before layout or in a gap between pages.
		return null;
	}

}
