/*
 * Wraps an Android PopupWindow that fills the screen, takes focus and can be dismissed by an
 * outside touch, while subclasses supply its content view. The constructor builds the window at
 * once and calls the abstract initDropContentViews hook, so subclass code runs before the
 * subclass's own field initializers. Callers show the window below an anchor, close it, and may
 * register show and dismiss listeners; the show listener receives the content view each time the
 * window actually opens.
 */
package com.mivevio.android.wealth88.ui.uipopupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.mivevio.android.wealth88.util.ILog;

public abstract class BasePopWindowManage {
	
	protected Context mContext;

	protected PopupWindow mSelectPopupWindow;
	
	protected View mContentView;
	
	protected OnShowListener onShowListener;
	
	protected OnDismissListener onDismissListener;
	
	public BasePopWindowManage(Context mContext) {
		this.mContext = mContext;
		initDropPopupWindow();
	}

	/**
	 * Runs inside the constructor, before any subclass constructor body, so a field assigned by
	 * initDropContentViews must have no initializer or that initializer would overwrite it.
	 */
	protected void initDropPopupWindow() {
		mSelectPopupWindow = new PopupWindow(mContext);
		mSelectPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSelectPopupWindow.setOutsideTouchable(true);
		mSelectPopupWindow.setFocusable(true);
		mContentView = initDropContentViews();
		mSelectPopupWindow.setContentView(mContentView);
		// The platform listener is set once and delegates to the field, so the client dismiss
		// listener can be set or replaced any time after construction and is read only when a
		// dismiss happens.
		mSelectPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(onDismissListener!=null){
					onDismissListener.onDismiss();
				}
			}
		});
	}
	protected abstract View initDropContentViews();
	
	public void showDropPopupWindow(View anchor) {
		ILog.m("showDropPopupWindow");
		// Skips an already open window, so onShow fires once per opening rather than once per
		// call.
		if (!mSelectPopupWindow.isShowing()) {
			 mSelectPopupWindow.showAsDropDown(anchor, 0, 0); 
			if(onShowListener!=null){
				onShowListener.onShow(mContentView);
			}
		}
	}
	
	public void showDropPopupWindow2(View anchor) {
		ILog.m("showDropPopupWindow");
		if (!mSelectPopupWindow.isShowing()) {
			 // Drops the window 340 dp below the anchor, scaled to pixels; at density 2.0 that is
			 // 680 px.
			 mSelectPopupWindow.showAsDropDown(anchor, 0, dpToPx(340)); 
			if(onShowListener!=null){
				onShowListener.onShow(mContentView);
			}
		}
	}
	/**
	 * Adds 0.5 before the int cast to round to the nearest pixel: 10 dp at density 1.75 is 17.5,
	 * plus 0.5 gives 18.
	 */
	private int dpToPx(int dps) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		int pixels = (int) (dps * scale + 0.5f);
		return pixels;
	}
	
	public void closePopupWindow() {
		ILog.m("closePopupWindow");
		// PopupWindow.dismiss fires the wrapped listener from initDropPopupWindow, so the client
		// onDismiss runs on this path too.
		if (mSelectPopupWindow.isShowing()) {
			mSelectPopupWindow.dismiss();
		}
	}
	
	public boolean isShowing(){
		return mSelectPopupWindow.isShowing();
	}
	
	public View getContentView(){
		return mContentView;
	}
	public static interface OnShowListener{
		public void onShow(View contentView);
	}
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
	public void setOnShowListener(OnShowListener onShowListener) {
		this.onShowListener = onShowListener;
	}
	
	
}
