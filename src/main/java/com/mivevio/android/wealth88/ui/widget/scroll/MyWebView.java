/*
 * A WebView that reports through OnScrollTopListener whether its content is at the top or the
 * bottom, so it can serve as a page queried by MyViewPager.
 */
package com.mivevio.android.wealth88.ui.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.mivevio.android.wealth88.util.ILog;

public class MyWebView extends WebView implements OnScrollTopListener{
 /**
  * Tolerance in pixels for the bottom check.
  */
 private final int ERROR_RANGE = 10;
	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	

	@Override
	public boolean isScrollTop() {
		return getScrollY() == 0;
	}

	@Override
	public boolean isScrollBottom() {
		// getContentHeight is in content units, so multiplying by getScale puts it in the same
		// pixels as getHeight and getScrollY.
		float webcontent=getContentHeight() * getScale();//网页内容的高度
		float webnow=getHeight() + getScrollY();//当前可见区域底部的位置
		ILog.m("web getScrollY="+getScrollY());
		ILog.m("web height="+getHeight());
		ILog.m("webcontent="+webcontent);
		ILog.m("webnow="+webnow);
		float result = webcontent-webnow;
		// The view counts as at the bottom when content height and visible bottom differ by at
		// most 10 either way. Example: content 2000, height 800, scrollY 1195 gives 5, which
		// returns true.
		if(result <= ERROR_RANGE &&  result >= -10){
			return true;
		}
		return false;
	}
	

	
	
}
