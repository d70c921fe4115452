/*
 * Extends the looping pager so that a press landing on it tells parent views not to intercept the
 * gesture. Down and move events still pass to the pager but are always reported as handled, while
 * other actions return the pager's own result.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.mivevio.android.wealth88.ui.widget.infiniteViewPager.InfiniteViewPager;
import com.mivevio.android.wealth88.util.ILog;

public class MyViewPager extends InfiniteViewPager {
	
  private float slut=0;
  private float lastX;
  
  public MyViewPager(Context context) {
    super(context);
    lastX= Float.MAX_VALUE;
    // Touch slop in pixels for this device's density.
    slut= ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }
  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    lastX= Float.MAX_VALUE;
    slut= ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean shouldScroll= true;
    if (ev.getAction()==MotionEvent.ACTION_DOWN  || MotionEvent.ACTION_MOVE==ev.getAction() ) {
      ILog.m("onTouchEvent down  ev="+ev);
      // Asks ancestors not to intercept the rest of this gesture, so a scrolling parent cannot
      // take over a drag that starts on the pager.
      requestDisallowInterceptTouchEvent(true);
      // The pager's return value is ignored here; shouldScroll stays true, so this view keeps
      // receiving the gesture's later events.
      super.onTouchEvent(ev); 
    }else{
	  shouldScroll=super.onTouchEvent(ev);  	
    }


    return shouldScroll;
  }
}
