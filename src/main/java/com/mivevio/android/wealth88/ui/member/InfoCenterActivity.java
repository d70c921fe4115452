/*
 * Shows a paged news feed in a pull-to-refresh list where each row is one NewsSet, a dated group
 * of news items. initUI loads the first page, and pulling the footer asks for the next page only
 * while nTotalPage exceeds nCurrentPage. doFetchData turns the page number carried in the Result
 * params into a HomePageManage request. doProcessData then appends the set, advances the page
 * counter and stores the total. Each row shows its first item as a large banner with a title
 * overlay and the rest as code-built rows with a title and thumbnail; tapping any of them opens
 * WebActivity for that item's URL with share extras.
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
import com.mivevio.android.wealth88.model.News;
import com.mivevio.android.wealth88.model.NewsSet;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class InfoCenterActivity extends BaseActivity {
	private HomePageManage mHomePageManage;
	private IImageLoader mImageLoader;
	private Context context;
	
	private PullToRefreshListView mLvInfoCenter;
	private InfoCenterAdapter mInfoCenterAdapter;

	private List<NewsSet> mListNews;
	/**
	 * Both counters start at 0; nCurrentPage counts the pages actually appended, so it becomes 1
	 * after the first load succeeds.
	 */
	private int nTotalPage = 0;  //总页数
	private int nCurrentPage = 0;//当前页数
	
	private static final String TAG = "InfoCenterActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_center);
		initUI();
	}

	@Override
	protected void initUI() {
		context = this;
		mHomePageManage = new HomePageManage(this);
		mLvInfoCenter = (PullToRefreshListView) findViewById(R.id.lv_info_center);

		setCommonTitle(R.string.member_info_center);
		mImageLoader = ImageBase.getInstance(this.getApplicationContext()).createImageLoader(R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);
		
		mListNews = new ArrayList<NewsSet>();
		mInfoCenterAdapter = new InfoCenterAdapter();
		mLvInfoCenter.setAdapter(mInfoCenterAdapter);
		mLvInfoCenter.setHeadRefreshEnable(false);
		mLvInfoCenter.setFootRefreshEnable(true);
		mLvInfoCenter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {}

			@Override
			public void onFootRefresh() {
				ILog.i(TAG, "nTotalPage=" + nTotalPage + "nCurrentPage=" + nCurrentPage);
				// For example, with 3 pages in total and 1 loaded, page 2 is requested; once all 3
				// are loaded, the footer is simply closed.
				if (nTotalPage > nCurrentPage) {
					doConnection(10025, nCurrentPage + 1);
				} else {
					mLvInfoCenter.onFooterRefreshComplete();
				}
			}
		});
		
		// No page parameter is passed here, so doFetchData falls back to page 1.
		doConnection(10025);
	}

	@Override
	public void onClick(View v) {}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.i(TAG, "doFetchData()");
		Result result = (Result)obj;
		int nOperateType = result.getType();
		
		switch (nOperateType) {
		case 10025:
			ILog.i(TAG, "doFetchData2()");
			Object[] params = result.getParams();
			// This default serves the initial request, which carries no params; a footer pull
			// supplies nCurrentPage + 1 as the first param.
			int currentPage = 1;
			if (params != null && params.length >= 1 && params[0] instanceof Integer) {
				currentPage = (Integer)params[0];
			}
			
			result = mHomePageManage.getNewsList(currentPage);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.i(TAG, "doProcessData()");
		Result result = (Result) obj;
		int nOperateType = result.getType();

		switch (nOperateType) {
		case 10025:
			// The page counter advances only when a set came back, so an empty reply leaves it
			// unchanged and the next pull asks for the same page again.
			if (updateNewsListInfo(result, false)) {
				nCurrentPage++;
			}
			nTotalPage = result.getTotalPage();
			// The footer is closed here on success and in doErrorData on failure, so it is closed
			// on both paths.
			mLvInfoCenter.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.i(TAG, "doErrorData()");
		Result result = (Result) obj;
		int nOperateType = result.getType();

		switch (nOperateType) {
		case 10025:
			mLvInfoCenter.onFooterRefreshComplete();
			break;
		}
	}
	
	/**
	 * Returns false without touching the list when the Result holds no NewsSet. Otherwise it
	 * appends the set, clearing the list first if isClear, and refreshes the adapter. The only
	 * call passes false, so pages accumulate.
	 */
	protected boolean updateNewsListInfo(Result result, boolean isClear) {
		NewsSet set = (NewsSet)result.getData();
		if(set == null) {
			return false;
		} else {
			if (isClear) {
				mListNews.clear();
			}
			
			mListNews.add(set);
			mInfoCenterAdapter.notifyDataSetChanged();
			
			return true;
		}
	}
	
	/**
	 * Only logs the path.
	 */
	private void getBitmapObj(String path) {
		ILog.e(TAG, "path=" + path);
	}
	
	public class InfoCenterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListNews == null ? 0 : mListNews.size();
		}

		@Override
		public Object getItem(int position) {
			return mListNews == null ? null : mListNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A newly inflated row gets its views looked up once and stored as the tag, and a recycled
		 * row reuses them. Either way, initListViewItem refills the row for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsSet mNewSet = (NewsSet) mListNews.get(position);

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listview_info_center_item, null);

				ListViewItem lvItem = new ListViewItem();
				lvItem.mLlContent = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				lvItem.mTvInfoTime = (TextView) convertView
						.findViewById(R.id.tv_info_time);
				lvItem.mIvBigImg = (ImageView) convertView
						.findViewById(R.id.iv_big_img);
				// The banner is sized only on inflation, since a recycled row keeps the layout
				// params set here.
				measureImageHeight(lvItem.mIvBigImg);
				lvItem.mTvBigTitle = (TextView) convertView
						.findViewById(R.id.tv_big_title);
				initListViewItem(mNewSet, lvItem);
				convertView.setTag(lvItem);
			} else {
				ListViewItem lvItem = (ListViewItem) convertView.getTag();
				initListViewItem(mNewSet, lvItem);
			}

			return convertView;
		}
	}

	/**
	 * View holder kept as each row's tag.
	 */
	public class ListViewItem {
		TextView mTvInfoTime;
		ImageView mIvBigImg;
		TextView mTvBigTitle;
		LinearLayout mLlContent;
	}

	private void initListViewItem(NewsSet newSets, final ListViewItem lvItem) {
		// A recycled row still holds the extra rows of the set it showed before, so they are
		// cleared before rebuilding.
		lvItem.mLlContent.removeAllViews();
		final News[] listNews = newSets.getNews();
		String strTime = newSets.getDate();
		lvItem.mTvInfoTime.setText(strTime);

		for (int i = 0; i < listNews.length; i++) {
			final News news = listNews[i];
			
			ILog.i(TAG, "news.getImageUrl()=" + news.getImageUrl());
			
			// The first news item fills the banner, and each later item gets its own row appended
			// to mLlContent.
			if (i == 0) {
				mImageLoader.showImageView(news.getImageUrl(), lvItem.mIvBigImg, false);
				lvItem.mTvBigTitle.setText(news.getTitle());
				// Semi-transparent black (alpha 150 of 255) sits behind the title so it stays
				// readable over the image.
				lvItem.mTvBigTitle.setBackgroundColor(Color.argb(150, 0, 0, 0));
				getBitmapObj(news.getImageUrl());
				lvItem.mIvBigImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(InfoCenterActivity.this, WebActivity.class);
						intent.putExtra("URL", news.getUrl());
						intent.putExtra("TITLE", getResources().getString(R.string.member_info_center));
						intent.putExtra("SHARE", true);
						intent.putExtra("SHARE_TITLE", news.getTitle());
						intent.putExtra("SHARE_DESCRIPTION", news.getDescription());
						// The thumbnail is taken from the banner's ImageView at the moment the
						// item is clicked.
						intent.putExtra("SAHRE_THUMB_BYTE", Commom.getThumbBitmapFromImageView(lvItem.mIvBigImg));
						startActivityForResult(intent, 1);
					}
				});
			} else {
				RelativeLayout layout = new RelativeLayout(context);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.setBackgroundResource(R.drawable.selector_long_button2);
				layout.setGravity(Gravity.CENTER_VERTICAL);

				int padding = AndroidUtils.dip2px(getApplicationContext(), 10f);

				TextView textView = new TextView(context);
				RelativeLayout.LayoutParams paramTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textView.setText(news.getTitle());
				paramTv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				paramTv.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// The title stays left of the thumbnail; this rule refers to R.id.iv_icon, the id
				// given to the ImageView below.
				paramTv.addRule(RelativeLayout.LEFT_OF, R.id.iv_icon);
				textView.setPadding(padding, 0, 0, 0);
				textView.setTextSize(16f);
				textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				textView.setLayoutParams(paramTv);
				layout.addView(textView);

				final ImageView imageView = new ImageView(context);
				imageView.setId(R.id.iv_icon);
				// The thumbnail is a 70 dp square with 10 dp padding on each side, pinned to the
				// right edge and stretched with FIT_XY.
				int w = AndroidUtils.dip2px(getApplicationContext(), 70f);
				int h = AndroidUtils.dip2px(getApplicationContext(), 70f);
				RelativeLayout.LayoutParams paramImg = new RelativeLayout.LayoutParams(w, h);
				paramImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				imageView.setLayoutParams(paramImg);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageLoader.showImageView(news.getImageUrl(), imageView, false);
				layout.addView(imageView);

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(InfoCenterActivity.this, WebActivity.class);
						intent.putExtra("URL", news.getUrl());
						intent.putExtra("TITLE", getResources().getString(R.string.member_info_center));
						intent.putExtra("SHARE", true);
						intent.putExtra("SHARE_TITLE", news.getTitle());
						intent.putExtra("SHARE_DESCRIPTION", "");
						intent.putExtra("SAHRE_THUMB_BYTE", Commom.getThumbBitmapFromImageView(imageView));
						startActivityForResult(intent, 1);
					}
				});
				
				lvItem.mLlContent.addView(layout, param);
			}
		}
	}
	
	private void measureImageHeight(ImageView mIvBigImg) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenW = outMetrics.widthPixels;
		ILog.e(TAG, "screenW=" + screenW);
		// Keeps the banner at a 480:250 width-to-height ratio; for example, a 1080-pixel-wide
		// screen gives 1080 * 250 / 480 = 562 after integer division.
		int height = screenW * 250 / 480;
		ViewGroup.LayoutParams p = mIvBigImg.getLayoutParams();
		p.height = height;
		mIvBigImg.setLayoutParams(p);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used for every WebActivity launch from the list, and a result code of
		// 1 from that screen closes this one as well.
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}
}
