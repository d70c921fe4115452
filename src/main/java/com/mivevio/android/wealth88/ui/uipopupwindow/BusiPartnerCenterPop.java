/*
 * Popup offering three mutually exclusive user filters (all, direct, undirect) and a blank area
 * that closes it. Tapping an option first restyles it as selected and the other two as unselected,
 * then forwards the tap to the matching OnButtonClickListener callback if one is set. The listener
 * is read only at click time, so it may be set after construction even though the content view is
 * built inside the superclass constructor.
 */
package com.mivevio.android.wealth88.ui.uipopupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class BusiPartnerCenterPop extends BasePopWindowManage {

	public BusiPartnerCenterPop(Context mContext) {
		super(mContext);
	}
	
	@Override
	protected View initDropContentViews() {
		final View mDropContentView = LayoutInflater
				.from(mContext).inflate(R.layout.pop_busi_partner_other, null);
		
		// A tap on the blank region closes the popup, which also triggers the base dismiss
		// listener.
		View blankView = mDropContentView.findViewById(R.id.blankView);
		blankView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// Declared final so the anonymous click handlers below can capture them.
		final TextView allUser = (TextView) mDropContentView.findViewById(R.id.tv_all_user);
		final TextView directUser = (TextView) mDropContentView.findViewById(R.id.tv_direct_user);
		final TextView unDirectUser = (TextView) mDropContentView.findViewById(R.id.tv_undirect_user);
		
		allUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Styling happens before the callback and regardless of whether a listener exists,
				// so the highlight always follows the last tap.
				switchSelectedTextView(allUser, unDirectUser,directUser);
				if(onButtonClickListener!=null){
					onButtonClickListener.onAllUserButtonClick(v);
				}
			}
		});
		
		directUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchSelectedTextView(directUser, unDirectUser, allUser);
				if(onButtonClickListener!=null){
					onButtonClickListener.onDirectButtonClick(v);
				}
			}
		});
		
		unDirectUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchSelectedTextView(unDirectUser,directUser,allUser);
				if(onButtonClickListener!=null){
					onButtonClickListener.onUnDirectButtonClick(v);
				}
			}
		});
		return mDropContentView;
	}

	/**
	 * Gives the selected view the red background and red text, then resets each entry in
	 * unSelecteds to the default background and text colour. A null or empty varargs array
	 * restyles only the selected view; if the selected view is also passed in unSelecteds, the
	 * loop runs last and leaves it unselected.
	 */
	public void switchSelectedTextView(TextView selectedTextView,TextView ... unSelecteds){
		selectedTextView.setBackgroundResource(R.drawable.background_bus_partner_textview_red);
		selectedTextView.setTextColor(mContext.getResources().getColor(R.color.red));
		if(unSelecteds!=null&&unSelecteds.length>0){
			for(int i=0;i<unSelecteds.length;i++){
				unSelecteds[i].setBackgroundResource(R.drawable.background_bus_partner_textview);
				unSelecteds[i].setTextColor(mContext.getResources().getColor(R.color.text_color_step_7));
			}
		}
		
	}
	
	/**
	 * Same colour switch as switchSelectedTextView but leaves every background as it is.
	 */
	public void switchSelectedTextColor(TextView selectedTextView,TextView ... unSelecteds){
		selectedTextView.setTextColor(mContext.getResources().getColor(R.color.red));
		if(unSelecteds!=null&&unSelecteds.length>0){
			for(int i=0;i<unSelecteds.length;i++){
				unSelecteds[i].setTextColor(mContext.getResources().getColor(R.color.text_color_step_7));
			}
		}
	}
	
	/**
	 * Null until setOnButtonClickListener is called; until then taps only change the styling.
	 */
	private OnButtonClickListener onButtonClickListener;

	/**
	 * One callback per option, each receiving the tapped TextView.
	 */
	public static interface OnButtonClickListener{
		public void onAllUserButtonClick(View view);
		public void onDirectButtonClick(View view);
		public void onUnDirectButtonClick(View view);
	}
	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}
	
}
