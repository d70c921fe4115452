/*
 * Shows three safety pages as tabs in a ViewPager, each page an inflated layout holding its own
 * WebView. Tapping a radio button or swiping changes the current page. onPageSelected then moves
 * the underline, recolours the tab labels and loads that tab's address. The intent extra "index"
 * picks the starting page, and the first tab's page is also loaded directly during setup.
 */
package com.mivevio.android.wealth88.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 风险管理--安全保障
 */
public class ActivitySecurityProtect extends BaseActivity implements ViewPager.OnPageChangeListener{
	private RadioButton mJituanRbutton, mZijinRbutton, mFkRbutton;
	private ViewPager mViewpager;
	private View mJituan_webView, mZijin_webView, mFengkong_webView, mLeftlineview, mMiddlelineview, mRightlineview;
	private WebView mWebview_jituan, mWebview_zijin, mWebview_fengkong;
	private ProgressBar mProgressBar;
	/**
	 * index is the starting page from the intent, 0 if absent; type mirrors the selected tab (0 to
	 * 2) and is written by onClick and onPageSelected but not read in this class.
	 */
	private int index, type = 0;
	private List<View> mViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_protect);		
		initData();
		initUI();
	}
	
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			index = intent.getIntExtra("index", 0);
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.product_display_guarantee_title1);
		mJituanRbutton = (RadioButton) findViewById(R.id.jituan);
		mJituanRbutton.setOnClickListener(this);
		mZijinRbutton = (RadioButton) findViewById(R.id.zijin);
		mZijinRbutton.setOnClickListener(this);
		mFkRbutton = (RadioButton) findViewById(R.id.fengkong);
		mFkRbutton.setOnClickListener(this);
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		// Inflated with attachToRoot false because instantiateItem adds each view to the pager
		// itself; a view that already had a parent could not be added again.
		mJituan_webView = LayoutInflater.from(this).inflate(R.layout.layout_webview, mViewpager, false);
		mZijin_webView = LayoutInflater.from(this).inflate(R.layout.layout_webview, mViewpager, false);
		mFengkong_webView = LayoutInflater.from(this).inflate(R.layout.layout_webview, mViewpager, false);
		mLeftlineview = findViewById(R.id.leftlineview);
		mMiddlelineview = findViewById(R.id.middlelineview);
		mRightlineview = findViewById(R.id.rightlineview);
		mProgressBar = (ProgressBar) findViewById(R.id.web_loading);
		mWebview_jituan = (WebView) mJituan_webView.findViewById(R.id.web_view);
		mWebview_zijin = (WebView) mZijin_webView.findViewById(R.id.web_view);
		mWebview_fengkong = (WebView) mFengkong_webView.findViewById(R.id.web_view);
		// List order fixes the page positions: 0, 1 and 2 match the three radio buttons and the
		// cases in onPageSelected.
		mViewList = new ArrayList<View>(3);
		mViewList.add(mJituan_webView);
		mViewList.add(mZijin_webView);
		mViewList.add(mFengkong_webView);
		// The adapter has to be set before setCurrentItem, or there are no pages to select.
		mViewpager.setAdapter(mAdapter);
		mViewpager.setOnPageChangeListener(this);
		// With index 0 the current item does not change, so no page-selected callback runs; the
		// direct load of the first tab below covers that start.
		mViewpager.setCurrentItem(index);
		
		mProgressBar.setVisibility(View.VISIBLE);
		mWebview_jituan.getSettings().setJavaScriptEnabled(true);
		// This runs for every starting index, so with index 1 or 2 the first tab is loaded as well
		// as the tab that onPageSelected loads.
		mWebview_jituan.loadUrl("http://m.company.example/onlyapp/jituanzizhi.html");
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jituan:
			type = 0;
			// Changing the page brings a page-selected callback for any new position, which does
			// the styling and loading; tapping the tab already shown does neither.
			mViewpager.setCurrentItem(0);
			break;
		case R.id.zijin:
			type = 1;
			mViewpager.setCurrentItem(1);
			break;
		case R.id.fengkong:
			type = 2;
			mViewpager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	/** 页面跳转 */
	private void goToActivity(Class claxx) {
		ActivitySwitcher.getInstance().gotoActivity(claxx, this, null);
	}
	
	/**
	 * 适配器
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// mAdapter is built as a field initializer, before initUI fills mViewList, so a null
			// list reports zero pages.
			return mViewList == null ? 0 : mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is taken from the list by position, which is the same object the pager
			// passes in.
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}
	};
	
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position) {
		// Each case sets the underline and red text for its tab and reloads that tab's address, so
		// coming back to a tab loads its page again.
		switch (position) {
		case 0:
			type = 0;
			mLeftlineview.setVisibility(View.VISIBLE);
			mMiddlelineview.setVisibility(View.INVISIBLE);
			mRightlineview.setVisibility(View.INVISIBLE);
			mJituanRbutton.setTextColor(getResources().getColor(R.color.textcolor_red));
			mZijinRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			mFkRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			WebSettings ws1 = mWebview_jituan.getSettings();  
			ws1.setJavaScriptEnabled(true);
			mWebview_jituan.loadUrl("http://m.company.example/onlyapp/jituanzizhi.html");
			break;
			
		case 1:
			type = 1;
			mLeftlineview.setVisibility(View.INVISIBLE);
			mMiddlelineview.setVisibility(View.VISIBLE);
			mRightlineview.setVisibility(View.INVISIBLE);
			mJituanRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			mZijinRbutton.setTextColor(getResources().getColor(R.color.textcolor_red));
			mFkRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			WebSettings ws2 = mWebview_zijin.getSettings();  
			ws2.setJavaScriptEnabled(true);
			mWebview_zijin.loadUrl("http://m.company.example/onlyapp/zijinanquan.html");
			break;
		case 2:
			type = 2;
			mLeftlineview.setVisibility(View.INVISIBLE);
			mMiddlelineview.setVisibility(View.INVISIBLE);
			mRightlineview.setVisibility(View.VISIBLE);
			mJituanRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			mZijinRbutton.setTextColor(getResources().getColor(R.color.rike_top_text_color));
			mFkRbutton.setTextColor(getResources().getColor(R.color.textcolor_red));
			WebSettings ws3 = mWebview_fengkong.getSettings();  
			ws3.setJavaScriptEnabled(true);
			mWebview_fengkong.loadUrl("http://m.company.example/onlyapp/fengxiankongzhi.html");
			break;
		}
	}

}
