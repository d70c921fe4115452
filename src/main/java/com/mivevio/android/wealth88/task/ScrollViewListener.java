/*
 * Callback receiving the old and new scroll positions of a MyScrollView.
 */
package com.mivevio.android.wealth88.task;

import com.mivevio.android.wealth88.ui.widget.scroll.MyScrollView;

public interface ScrollViewListener { 
	  
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);  
  
}
