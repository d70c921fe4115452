/*
 * A ScrollView whose one LinearLayout holds a header, a nav bar and a MyViewPager; scrolling up
 * hides the header until the nav bar reaches the top. onMeasure sizes the pager to the view height
 * minus the nav bar and records the header height as the scroll point where the header is gone.
 * onInterceptTouchEvent decides on each move whether this view scrolls or the current page gets
 * the touch, based on scroll position, drag direction and MyViewPager's top check. onScrollChanged
 * tells a listener whether that header-gone point is reached; onFinishInflate must have found all
 * three views before measuring.
 */
package com.mivevio.android.wealth88.ui.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.ILog;

public class StretchScrollView extends ScrollView {
	private View mTopView;
	private View mNavView;
	private MyViewPager mViewPager;
	/**
	 * Header's measured height, refreshed on each onMeasure; the code treats scrollY equal to it
	 * as the header fully scrolled off.
	 */
	private int mTopViewHeight;
	/**
	 * Y of ACTION_DOWN, so each move delta is the total distance since the finger went down, not
	 * since the previous move.
	 */
	private float lastY;
	/**
	 * Dead zone in pixels: deltas strictly between -10 and 10 count as a tap.
	 */
	private int REGION = 10;
	/**
	 * Optional; null means no scroll notifications.
	 */
	private OnScrollNavChangeListener listener;

	public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StretchScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assumes the only child is a LinearLayout holding views with ids topView, navView and
		// viewpager; otherwise the cast fails here, or onMeasure hits a null view.
		LinearLayout mLayout = (LinearLayout) getChildAt(0);
		mTopView = mLayout.findViewById(R.id.topView);
		mNavView = mLayout.findViewById(R.id.navView);
		mViewPager = (MyViewPager) mLayout.findViewById(R.id.viewpager);
		requestChildFocus(mTopView, mTopView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 ILog.m("ACTION_MOVE-fdfd getScrollY=" + getScrollY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only records the start point; break falls through to super so ScrollView also tracks
			// the down event.
			lastY = ev.getY();
			ILog.m("down--===--");
			 break;
		case MotionEvent.ACTION_MOVE:
			// Positive means the finger moved down, which pulls the content toward its top.
			float tempY = ev.getY() - lastY;
			//位移很小时视为点击
			boolean isClick = tempY < REGION && tempY > -REGION;
			// True for tempY <= 0, so a zero delta also counts as upward.
			boolean isDragUp = !(tempY > 0);
             
			int scrollY = getScrollY();
			// With the header fully shown, taps and downward drags go to the children. An upward
			// drag falls through and is intercepted near the end only if the current page is at
			// its top.
			if (scrollY == 0) {//滑动到顶部
				if (isClick || !isDragUp) {
					return false;
				}
			} else if (scrollY == mTopViewHeight) {//滑动到底部
				// With the header scrolled off, this view takes only a downward drag of 10 px or
				// more while the current page is at its top, so the header can be pulled back;
				// otherwise the page keeps the touch.
				return !isClick && !isDragUp && mViewPager.isCurrentItemScrollTop();
			}
			
			ILog.m("ACTION_MOVE- tempY=" + tempY);
			ILog.m("ACTION_MOVE- mTopViewHeight=" + mTopViewHeight);
			if (getScrollY() == 0 && tempY > 0) {
				return true;
			}
			if (getScrollY() == mTopViewHeight && tempY > 0) {
				if (tempY < REGION && tempY > -REGION) {
					break;
				} else 
					return true;

			}
			

			// With the header partly visible, small moves go to super, and larger moves in either
			// direction are intercepted only while the current page is at its top; everything else
			// returns false so the page receives the touch.
			if (tempY < REGION && tempY > -REGION) {
				break;
            } else if (mViewPager.isCurrentItemScrollTop()) {
				if (getScrollY() > 0 && getScrollY() < mTopViewHeight) {
					ILog.m("1----");
					return true;
				} else if (getScrollY() == mTopViewHeight) {
					ILog.m("2----");
					if (tempY > 0) {
						ILog.m("3----");
						return true;
					}
				} else if (getScrollY() == 0) {
					ILog.m("4----");
					if (tempY < 0) {
						ILog.m("5----");
						return true;
					}
				}
			}
			ILog.m("6----");
			return false;
		case MotionEvent.ACTION_CANCEL:
			ILog.m("8----");
			// Cancel and up go to ScrollView so it can end its own drag state.
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_UP:
			ILog.m("7----");
			return super.onInterceptTouchEvent(ev);
		}
		ILog.m("11----");
		// Reached by ACTION_DOWN, by small-move breaks and by any other action, such as a second
		// pointer.
		return super.onInterceptTouchEvent(ev);
	}

	/**
     * item0刚好滚动到临界点时，返回的t值设置导航Nav
     */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Runs on every scroll change, so the listener receives repeated false calls while
		// scrolling and true only when t exactly equals the header height.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			if (t == mTopViewHeight) {
				listener.onScrollNavChanged(true);
			} else {
				listener.onScrollNavChanged(false);
			}
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure so the header already has its measured size.
		mTopViewHeight = mTopView.getMeasuredHeight();
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		// Example: view 1800 px, nav 120 px gives a pager of 1680 px, so nav plus pager fill the
		// view once the header is scrolled off.
		params.height = getMeasuredHeight()
				- mNavView.getMeasuredHeight();

		//设置rootview的总高度
		LinearLayout mContentLayout = (LinearLayout) getChildAt(0); //得到线性布局
		// The content is measured again after super.onMeasure so the new pager height takes effect
		// in this same pass.
		ViewGroup.LayoutParams mParams2 = mContentLayout.getLayoutParams();
		mParams2.height = params.height+ mNavView.getMeasuredHeight();
		mContentLayout.measure(widthMeasureSpec, mParams2.height );
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * reachTop is true only when the scroll offset equals the header height.
	 */
	public interface OnScrollNavChangeListener {
		void onScrollNavChanged(boolean reachTop);
	}

	/**
	 * Keeps a single listener; a later call replaces it, and null turns notifications off.
	 */
	public void setOnScrollNavChangeListener(OnScrollNavChangeListener listener) {
		this.listener = listener;
	}
}
