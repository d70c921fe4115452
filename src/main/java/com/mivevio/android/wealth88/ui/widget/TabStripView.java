/*
 * Scrolls horizontally so that a chosen child of the first child ViewGroup is centered in the
 * viewport. It remembers the last index it scrolled to and skips a repeated request for that
 * index.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.mivevio.android.wealth88.util.ILog;

public class TabStripView extends HorizontalScrollView {
	/**
	 * -1 means no scroll has happened yet, so the first valid index always scrolls.
	 */
	private int position = -1;

	public TabStripView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TabStripView(Context context) {
		this(context, null);
	}

	public TabStripView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Returns without scrolling for a negative or out-of-range index, a missing or non-ViewGroup
	 * first child, or an empty container.
	 */
	public void scrollToCenter(int position) {
		// Validate
		if (position < 0)
			return;

		if (getChildAt(0) == null)
			return;

		if (getChildAt(0) instanceof ViewGroup == false) {
			return;
		}

		ViewGroup hListView = (ViewGroup) getChildAt(0);

		int childCount = hListView.getChildCount();
		if (childCount == 0)
			return;

		if (position > childCount - 1) {
			return;
		}

		int myWidth = getWidth();
		// A repeated index is skipped even if the children have moved since the last scroll.
		if (position != this.position) {
			this.position = position;
			int left = hListView.getChildAt(position).getLeft();
			int childWidth = hListView.getChildAt(position).getWidth();

			// For example, a 400 px view with a child at left 600 and width 100 gives transX 150
			// and scrollX 450. HorizontalScrollView clamps the scroll to its content range.
			int transX = (myWidth - childWidth) / 2;
			int newScrollX = left - transX;
			scrollTo(newScrollX, 0);

			ILog.m("left=" + left);
			ILog.m("childWidth=" + childWidth);
			ILog.m("transX=" + transX);
			ILog.m("newScrollX=" + newScrollX);
		}
	}

}
