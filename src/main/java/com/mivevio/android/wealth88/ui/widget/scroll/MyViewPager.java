package com.mivevio.android.wealth88.ui.widget.scroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mivevio.android.wealth88.util.ILog;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
	
	/**
	 * The child at the current item index must implement OnScrollTopListener or the cast throws.
	 * If there is no child at that index, the result is false.
	 */
	public boolean isCurrentItemScrollTop(){
		OnScrollTopListener mListener = (OnScrollTopListener)getChildAt(getCurrentItem());
		ILog.m("MyViewPager mListener ="+mListener);
		ILog.m("MyViewPager child ="+ getChildAt(getCurrentItem()));
		return mListener == null ? false : mListener.isScrollTop();
	}
	
	
	 /**
	  * This uses the same lookup and rules as isCurrentItemScrollTop, but asks whether the page is
	  * at its bottom.
	  */
	 public boolean isCurrentItemScrollBottom(){
			OnScrollTopListener mListener = (OnScrollTopListener)getChildAt(getCurrentItem());
			ILog.m("MyViewPager mListener ="+mListener);
			ILog.m("MyViewPager child ="+ getChildAt(getCurrentItem()));
			return mListener == null ? false : mListener.isScrollBottom();
		}

}
