/*
 * Contract for scrollable pages that report whether they sit at their top or bottom edge;
 * MyViewPager casts its on-screen page to it.
 */
package com.mivevio.android.wealth88.ui.widget.scroll;

public interface OnScrollTopListener {

	boolean isScrollTop();
	
	boolean isScrollBottom();
	

}
