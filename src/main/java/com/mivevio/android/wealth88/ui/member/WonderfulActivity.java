/*
 * Shows a paged list of banner groups. Each request of type 10024 fetches one page through
 * HomePageManage.getBannerList, and each successful response appends its single BannerSet as one
 * row of the list. The first load runs from initUI with no page argument and so gets page 1;
 * pulling the footer requests the next page while nTotalPage exceeds nCurrentPage. Each row shows
 * the set's date, its first banner as a large image with a title overlay, and every further banner
 * as a built row with a title and thumbnail. Tapping any banner opens WebActivity with sharing
 * extras, and a result code of 1 from it closes this screen.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.www.HomePageManage;
import com.mivevio.android.wealth88.model.Banner;
import com.mivevio.android.wealth88.model.BannerSet;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩活动
 * 
 */
public class WonderfulActivity extends BaseActivity {

	private static final String TAG = "WonderfulActivity";
	private IImageLoader mImageLoader;
	private PullToRefreshListView mLvWonderful;
	private WodnerfulAdapter nWodnerfulAdapter;
	private HomePageManage mHomePageManage;
	private List<BannerSet> mListBanner;
	/**
	 * Set to this activity in initUI and used to build the dynamic row views.
	 */
	private Context context;
	/**
	 * Total pages as last reported in a response; 0 until the first one arrives, so footer pulls
	 * before then only complete the refresh.
	 */
	private int nTotalPage = 0;
	/**
	 * Number of pages appended so far, raised only when a response carried data. E.g. after page 1
	 * arrives with a total of 3, footer pulls request page 2 and then 3; with nCurrentPage at 3
	 * the next pull just completes.
	 */
	private int nCurrentPage = 0;
	
	/**
	 * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class wonderfulListviewItem {
		ImageView mIvBigImg;
		TextView mTvBigTitle;
		TextView mTvInfoTime;
		LinearLayout mLlContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wonderful);
		initUI();
	}

	@Override
	protected void initUI() {
		context = this;
		mHomePageManage = new HomePageManage(this);
		mLvWonderful = (PullToRefreshListView) findViewById(R.id.lv_wonderful);
		setCommonTitle(R.string.member_wonderful_activity);
		mImageLoader = ImageBase.getInstance(getApplicationContext())
				.createImageLoader(R.drawable.banner1, R.drawable.banner1,
						R.drawable.banner1, null);
		mListBanner = new ArrayList<BannerSet>();
		nWodnerfulAdapter = new WodnerfulAdapter();
		mLvWonderful.setAdapter(nWodnerfulAdapter);
		// Only loading more from the footer is enabled; onHeadRefresh is left empty.
		mLvWonderful.setHeadRefreshEnable(false);
		mLvWonderful.setFootRefreshEnable(true);
		mLvWonderful.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onHeadRefresh() {
			}

			@Override
			public void onFootRefresh() {
				ILog.i(TAG, "nTotalPage="+nTotalPage+"nCurrentPage="+nCurrentPage);
				if( nTotalPage > nCurrentPage ){
					doConnection( 10024, nCurrentPage+1);
				}else{
					mLvWonderful.onFooterRefreshComplete();
				}
			}
		});

		// 获取banner列表
		doConnection( 10024 );
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		{
			ILog.i(TAG, "doFetchData()");
			Result result = (Result) obj;
			int taskType = result.getType();
			switch (taskType) {
			case 10024:
				// Defaults to page 1 when no page was passed or the first parameter is not an
				// Integer, as with the initial doConnection call.
				int nPageNo = 1;
				Object[] params = result.getParams();
				if( params != null && params.length >= 1 && (params[0] instanceof Integer) ){
					nPageNo = (Integer)params[0];
				}
				result = mHomePageManage.getBannerList( nPageNo );
				break;
			}
			return result;
		}
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		{
			ILog.i(TAG, "doProcessData()");
			Result result = (Result) obj;
			int taskType = result.getType();
			switch (taskType) {
			case 10024:
				// A response without data leaves nCurrentPage unchanged, so the next footer pull
				// asks for the same page again.
				if( updateBannerListInfo(result, false) ){
					nCurrentPage++;
				}
				// The total page count is taken from getTotalPage() on each response and then
				// compared with nCurrentPage.
				nTotalPage = result.getTotalPage();
				// Completing the footer here and in doErrorData stops the loading indicator
				// whether the request succeeds or fails.
				mLvWonderful.onFooterRefreshComplete();
				break;
			}
		}
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.i(TAG, "doProcessData()");
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10024:
			mLvWonderful.onFooterRefreshComplete();
			break;
		}
	}
	
	/**
	 * Appends the response's BannerSet as one list entry and refreshes the adapter; returns false
	 * without touching the list when the data is null. bClear empties the list first, but this
	 * class passes only false.
	 */
	protected boolean updateBannerListInfo( Result result, boolean bClear ){
		BannerSet bannerSet = (BannerSet) result.getData();
		if( bannerSet == null ){
			return false;
		}
		if( bClear ){
			mListBanner.clear();
		}
		mListBanner.add(bannerSet);
		nWodnerfulAdapter.notifyDataSetChanged();
		return true;
	}

	private class WodnerfulAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListBanner == null ? 0 : mListBanner.size();
		}

		@Override
		public Object getItem(int position) {
			return mListBanner == null ? null : mListBanner.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each position maps to one BannerSet, that is, one fetched page.
			final BannerSet mBannerSet = mListBanner.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.listview_wonderful_activity_item, null);
				wonderfulListviewItem listViewItem = new wonderfulListviewItem();
				listViewItem.mLlContent = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				
				listViewItem.mTvInfoTime = (TextView) convertView
						.findViewById(R.id.tv_info_time);
				listViewItem.mIvBigImg = (ImageView) convertView
						.findViewById(R.id.iv_big_img);
				// The height is set only on freshly inflated rows; recycled rows keep the layout
				// params set here.
				measureImageHeight( listViewItem.mIvBigImg );
				listViewItem.mTvBigTitle = (TextView) convertView
						.findViewById(R.id.tv_big_title);
				initListViewItem( mBannerSet, listViewItem);
				convertView.setTag(listViewItem);
			} else {
				wonderfulListviewItem listViewItem = (wonderfulListviewItem) convertView
						.getTag();
				initListViewItem(mBannerSet, listViewItem);
			}
			return convertView;
		}

	}
	
	private void initListViewItem(final BannerSet bannerSets, wonderfulListviewItem listviewItem) {
		// Recycled rows still hold the small banner views of their previous set, so these are
		// removed before rebuilding.
		listviewItem.mLlContent.removeAllViews();
		Banner[] banners = bannerSets.getBanners();
		String strTime = bannerSets.getDate();
		listviewItem.mTvInfoTime.setText( strTime );
		int nCount = banners.length;
		for( int i=0; i<nCount; i++ ){
			final Banner banner = banners[i];
			// Only the first banner fills the big image and title; a set with no banners leaves
			// those views as they were and adds no rows.
			if( i == 0 ){
				mImageLoader.showImageView(banner.getPictureUrl(),
						listviewItem.mIvBigImg, false);
				listviewItem.mTvBigTitle.setText( banner.getName() );
				// Alpha 150 of 255 gives a semi-transparent black strip, so the title stays
				// readable over the image.
				listviewItem.mTvBigTitle.setBackgroundColor(Color.argb(150, 0, 0, 0));
				listviewItem.mIvBigImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( WonderfulActivity.this, WebActivity.class );
						intent.putExtra("URL", banner.getLink());
						intent.putExtra("TITLE", WonderfulActivity.this.getResources().getString(R.string.member_wonderful_activity));
						intent.putExtra("SHARE", true);
						intent.putExtra("SHARE_TITLE", banner.getName());
						intent.putExtra("SHARE_DESCRIPTION", banner.getDescription());
						// The thumbnail is taken from the image view at tap time, so it reflects
						// whatever the loader has shown by then.
						intent.putExtra("SAHRE_THUMB_BYTE", Commom.getThumbBitmapFromImageView(listviewItem.mIvBigImg));
						// Request code 1 is the one onActivityResult checks.
						startActivityForResult(intent, 1);
					}
				});
			}else{
				RelativeLayout llItem = new RelativeLayout(context);
				RelativeLayout.LayoutParams paramsItem = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llItem.setBackgroundResource(R.drawable.selector_long_button2);
				llItem.setGravity(Gravity.CENTER_VERTICAL);
				int nP = AndroidUtils.dip2px(getApplicationContext(), 10);
				
				TextView mTvTips = new TextView(context);
				RelativeLayout.LayoutParams paramsTip = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mTvTips.setText(banner.getName());
				paramsTip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				paramsTip.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// Keeps the title left of the thumbnail whose id is assigned below; RelativeLayout
				// resolves the rule at layout time, so the order of these calls does not matter.
				paramsTip.addRule(RelativeLayout.LEFT_OF, R.id.iv_icon);
				mTvTips.setPadding(nP, 0, 0, 0);
				mTvTips.setTextSize(16);
				// TruncateAt.valueOf("END") yields the END constant, cutting long titles with an
				// ellipsis at the end.
				mTvTips.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				mTvTips.setLayoutParams(paramsTip);
				
				llItem.addView( mTvTips );
				
				ImageView mIvForward = new ImageView(context);
				mIvForward.setId(R.id.iv_icon);
				int nTitleImgSize = AndroidUtils.dip2px(getApplicationContext(), 70);
				int nTitleImgSizeW = AndroidUtils.dip2px(getApplicationContext(), 70);
				// A 70 dp square at the right edge, with 10 dp padding on every side from nP.
				RelativeLayout.LayoutParams paramsF = new RelativeLayout.LayoutParams( nTitleImgSize, nTitleImgSizeW );
				paramsF.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				mIvForward.setLayoutParams(paramsF);
				mIvForward.setPadding(nP, nP, nP, nP);
				mIvForward.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageLoader.showImageView(banner.getPictureUrl(),
						mIvForward, false);
				
				llItem.addView( mIvForward );
				
				llItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( WonderfulActivity.this, WebActivity.class );
						intent.putExtra("URL", banner.getLink());
						intent.putExtra("TITLE", WonderfulActivity.this.getResources().getString(R.string.member_wonderful_activity));
						intent.putExtra("SHARE", true);
						intent.putExtra("SHARE_TITLE", banner.getName());
						intent.putExtra("SHARE_DESCRIPTION", banner.getDescription());
						intent.putExtra("SAHRE_THUMB_BYTE", Commom.getThumbBitmapFromImageView(mIvForward));
						startActivityForResult(intent, 1);
					}
				});
				
				listviewItem.mLlContent.addView( llItem, paramsItem );
			}
		}
	}

	/**
	 * 按屏幕宽度设置大图的高度（宽高比 480:250）
	 */
	private void measureImageHeight(ImageView mIvBigImg) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenW = outMetrics.widthPixels;
		ILog.e(TAG, "screenW=" + screenW);
		// Keeps a 480:250 aspect ratio from the screen width using integer division; e.g. a 1080
		// px wide screen gives 1080 * 250 / 480 = 562 px.
		int height = screenW * 250 / 480;
		android.view.ViewGroup.LayoutParams p = mIvBigImg.getLayoutParams();
		p.height = height;
		mIvBigImg.setLayoutParams(p);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == 1 ){
			// A result code of 1 from WebActivity closes this screen as well.
			if( resultCode == 1 ){
				finish();
			}
		}
	}
}
