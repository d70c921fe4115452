/*
 * Popup listing four tabs and a blank area that closes it. Each tab tap is forwarded to its own
 * callback on the registered OnButtonClickListener, with the tapped view; the popup changes no
 * styling and keeps no selection state of its own.
 */
package com.mivevio.android.wealth88.ui.uipopupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class NewProductListManagePop extends BasePopWindowManage {

	public NewProductListManagePop(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Read only inside the click handlers, so setting it after construction takes effect on the
	 * next tap; while null, tab taps do nothing.
	 */
	private OnButtonClickListener onButtonClickListener;
	
	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}
	
	@Override
	protected View initDropContentViews() {
		View mDropContentView = LayoutInflater.from(
				mContext).inflate(R.layout.pop_newproductlistmanage, null);
		// Tab-to-callback mapping: tv_tab_security to onTabOneClick, tv_tab_industrial_merge to
		// onTabTwoClick, tv_tab_stable_benefit to onTabThreeClick, tv_tab_alternative_investment
		// to onTabFourClick.
		TextView securityTab = (TextView) mDropContentView.findViewById(R.id.tv_tab_security);
		TextView industymergeTab = (TextView) mDropContentView.findViewById(R.id.tv_tab_industrial_merge);
		TextView stableBenifitTab = (TextView) mDropContentView.findViewById(R.id.tv_tab_stable_benefit);
		TextView anotherInvestTab =  (TextView) mDropContentView.findViewById(R.id.tv_tab_alternative_investment);
		View blankView = mDropContentView.findViewById(R.id.blankView);
		
		securityTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onButtonClickListener!=null){
					onButtonClickListener.onTabOneClick(v);
				}
			}
		});

		industymergeTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onButtonClickListener!=null){
					onButtonClickListener.onTabTwoClick(v);
				}
			}
		});

		stableBenifitTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onButtonClickListener!=null){
					onButtonClickListener.onTabThreeClick(v);
				}
			}
		});

		anotherInvestTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onButtonClickListener!=null){
					onButtonClickListener.onTabFourClick(v);
				}
			}
		});
		// The blank area closes the popup, which also fires the base dismiss listener.
		blankView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		return mDropContentView;
	}

	/**
	 * Callbacks are numbered by tab position, not by content.
	 */
	public static interface OnButtonClickListener{
		public void onTabOneClick(View v);
		public void onTabTwoClick(View v);
		public void onTabThreeClick(View v);
		public void onTabFourClick(View v);
	}
}
