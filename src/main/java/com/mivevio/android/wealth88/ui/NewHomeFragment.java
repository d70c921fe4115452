/*
 * Runs the app's home screen: a pull-to-refresh list headed by an auto-scrolling banner pager and
 * an introduction block, with a "more" footer, plus a background check for today's notices. Each
 * doConnection call starts a CommonAsyncTask of type 1, and the result comes back through the
 * OnDataListener callbacks: doFetchData asks HomePageManage for a HomeProductX, and doProcessData
 * or doErrorData updates the views. setContentViewData copies products and banners into the lists
 * the list adapter already holds, then initAdv rebuilds the banner pages, the indicator dots and
 * the five-second auto-scroll timer. Separately, MyHandler polls MessageManager on its own
 * HandlerThread every thirty minutes and stores in shared preferences which notice of today was
 * last seen. isRequesting is shared by all refresh triggers so only one home request is started at
 * a time through them, and onDestroyView stops the poller, the timer and pending page switches.
 */
package com.mivevio.android.wealth88.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.engine.NetStateObserver;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.imageload.OnImageShowListener;
import com.mivevio.android.wealth88.api.member.MessageManager;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.HomePageManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.HomeProductX;
import com.mivevio.android.wealth88.model.Notice;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.adapter.HomeAdapterX;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.RegExrUtils;
import com.mivevio.android.wealth88.zzz.ToKnowEightTwoActivity;
import com.mivevio.android.wealth88.zzz.WaterDropListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时检查消息更新
 *
 */
public class NewHomeFragment extends BaseFragment implements OnDataListener,
		NetStateObserver, MainActivity.OnDoubleClickListener,
		android.view.View.OnClickListener,OnImageShowListener {

	private static final String TAG = "HomeFragment";
	
	/**
	 * Set by doConnection and cleared by doProcessData or doErrorData; the pull-to-refresh,
	 * loading-view touch and network-change triggers all check it so they don't start a second
	 * home request while one is running.
	 */
	private boolean isRequesting;
	private HomePageManage mHomePageManager;
	private MessageManager mMessageManager;
	// 消息检查handler
	private MyHandler mHandler;
	/**
	 * Delay between notice polls: 1000 ms * 60 * 30 = 1,800,000 ms, i.e. thirty minutes.
	 */
	private static final long REFRESH_NOTICE_DELAYED = 1000l * 60 * 30;
	private WaterDropListView mListView;
	private HomeAdapterX mHomeAdapterX;
	/**
	 * The same list instances are handed to HomeAdapterX in initViews, so setContentViewData must
	 * refill them in place rather than replace them, or the adapter would keep showing the old
	 * data.
	 */
	private List<HomeProductX.ProductX> productlist;
	private List<HomeProductX.BannerX> bannerslist;
	

	private View bannerView;
	private View more, introduce;
	private ImageView mLoginTextView;
	
	private ImageView mIvTuijian;
	private Animation translateAnimation;
	private TranslateAnimation translateAnimation1;
	
	private View mContentView;
	
	// 下拉刷新容器
	private PullToRefreshView mPullToRefresh;
	// HomeListLoadingView
	private View mLoadingView;
	// HomeListLoadingTextView
	private TextView mLoadingTextView;
	// HomeListLoadingProgressBar
	private View mLoadingProgress;
	
	private IImageLoader mImageLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Managers are created before anything else because startNoticeHandler's poll and later
		// data requests use them.
		mHomePageManager = new HomePageManage(getActivity());
		mMessageManager = new MessageManager(getActivity());
		mContentView = inflater.inflate(R.layout.a_fragment_home_new, container, false);
		// initViews also builds the animations, so it must run before startAnimation below uses
		// translateAnimation.
		initViews();
		startNoticeHandler();
		// The image loader is only used by initAdv, which runs after home data arrives, so
		// creating it after the views are set up is early enough; the same banner drawable is
		// passed for all three placeholder states.
		mImageLoader = ImageBase.getInstance(getActivity()).createImageLoader(
				R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);
	    mIvTuijian.startAnimation(translateAnimation);
		return mContentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The login image is shown only to logged-out users; checking here rather than once in
		// onCreateView picks up a login made on another screen.
		if (UserManage.isLogin()) {
			mLoginTextView.setVisibility(View.GONE);
		} else {
			mLoginTextView.setVisibility(View.VISIBLE);
		}
		// The home data is re-requested on every resume, not just the first time the view is
		// created.
		doConnection();
	}
    private void initViews(){
    	mLoginTextView = (ImageView) mContentView
    			.findViewById(R.id.loginTextView);
    	mLoginTextView.setOnClickListener(this);
    	
    	mIvTuijian = (ImageView)mContentView.findViewById(R.id.iv_tuijian);
    	mIvTuijian.setOnClickListener(this);
    	
    	mPullToRefresh = (PullToRefreshView)mContentView.findViewById(R.id.new_pulltorefresh);
    	// The refresh is triggered after a drag of 105 dp, converted to pixels for the current
    	// screen density.
    	mPullToRefresh.setTotalDragDistance(AndroidUtils.dip2px(getActivity(), 105));
    	mPullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				if(!isRequesting){
					doConnection();
				}
				
			}
    	});
    	
    	mListView = (WaterDropListView)mContentView.findViewById(R.id.listview);
    	introduce = LayoutInflater.from(getActivity()).inflate(
				R.layout.a_layout_home_tmp_1, null);
		View introduceItem1 = introduce.findViewById(R.id.iv_introduce_1);
		View introduceItem3 = introduce.findViewById(R.id.iv_introduce_3);
		View introduceItem2 = introduce.findViewById(R.id.iv_introduce_2);
		
		more = LayoutInflater.from(getActivity()).inflate(
				R.layout.a_layout_home_tmp_2, null);
		View moreItem = more.findViewById(R.id.tv_home_more);
		
		introduceItem1.setOnClickListener(this);
		introduceItem2.setOnClickListener(this);
		introduceItem3.setOnClickListener(this);
		moreItem.setOnClickListener(this);
		
		productlist = new ArrayList<HomeProductX.ProductX>();
		bannerslist = new ArrayList<HomeProductX.BannerX>();
		mHomeAdapterX = new HomeAdapterX(getActivity(),productlist, bannerslist);
		
		bannerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_weight_viewpager, null);
		viewPager = (ViewPager) bannerView .findViewById(R.id.vp_widget_viewpager_fragment);
		ll_group = (LinearLayout) bannerView.findViewById(R.id.ll_group);
		select_point = bannerView.findViewById(R.id.select_point);
		
		// Header order fixes the list layout: banner pager first, introduction block second, and
		// the "more" block as the only footer.
		mListView.addHeaderView(bannerView);
		mListView.addHeaderView(introduce);
		mListView.addFooterView(more);
		// The list's load-more gesture doesn't page in more items here; it opens the main category
		// screen instead.
		mListView.setPullLoadEnable(true);
		mListView.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				ActivitySwitcher.getInstance().gotoMainCategory(getActivity(), 1);
			}
		});
		
		setAnimation();
		initLoadingView();
	}
    
    private void setAnimation(){
		// The recommendation image drops from 300 px above its place down to its place over 1.5
		// seconds, speeding up as it falls.
		translateAnimation = new TranslateAnimation(0, 0, -300, 0);
		translateAnimation.setDuration(1500);
		translateAnimation.setInterpolator(getActivity(), android.R.anim.accelerate_interpolator);
		translateAnimation.setFillAfter(false);
		
		// The follow-up bounce moves 20 px down and back with a cycle interpolator over 400 ms; it
		// is chained from onAnimationEnd of the drop, so the two play in sequence.
		translateAnimation1 = new TranslateAnimation(0, 0, 0, 20);
		translateAnimation1.setDuration(400);
		translateAnimation1.setInterpolator(getActivity(), android.R.anim.cycle_interpolator);
		translateAnimation1.setFillAfter(true);
		
		
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mIvTuijian.startAnimation(translateAnimation1);
			}
		});
	}
	
     private void doConnection() {
 		ILog.m("doConnection");
		// The flag is raised before the task starts, so a trigger arriving before any callback
		// already sees a request in flight.
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		// Type 1 is the only request type this fragment handles; the three callbacks switch on it
		// through the Result they receive.
		mCommonTask.doConnection(1);
 	}
    
  /**
   * 初始化loadingview，让网络失败后点击刷新
   */
  private void initLoadingView() {
	    mLoadingView = mContentView.findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) mContentView
				.findViewById(R.id.loading_textview);
		mLoadingProgress = mContentView
				.findViewById(R.id.loading_progressbar);
		
		// Touching the loading view retries the request: it shows the progress bar with the
		// loading text and reconnects, unless a request is already running; returning false lets
		// the touch continue to other handlers.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!isRequesting) {
						changeLoadingView(View.VISIBLE,
								R.string.loading_txt);
						doConnection();
					}
					break;
				}
				default:
					break;
				}
				return false;
			}
		});
	}

  /**
   * Shows or hides only the progress bar and swaps the text; the loading view's own visibility is
   * left as it is.
   */
  private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
        mLoadingTextView.setText(rId);
   }
  
  /**
	 * 设置首页的产品列表和广告数据,数据为空时显示无数据提示
	 */
	private void setContentViewData(HomeProductX products) {
		// A null result leaves the old lists untouched and only replaces the loading text with the
		// no-data message; doProcessData clears isRequesting after this returns in both branches.
		if (products != null) {
			// Clearing first keeps a refresh from appending duplicates of the previous products
			// and banners.
			productlist.clear();
			bannerslist.clear();
				for(int i = 0;i<products.getProduct().size();i++){
					productlist.add(products.getProduct().get(i));
				}
				for(int j = 0;j<products.getBanner().size();j++){
					bannerslist.add(products.getBanner().get(j));
				}
			mListView.setAdapter(mHomeAdapterX);
			
			// initAdv creates advAdapter, so it has to run before advAdapter.notifyDataSetChanged
			// below.
			initAdv();
			
			advAdapter.notifyDataSetChanged();
			mHomeAdapterX.notifyDataSetChanged();
			mLoadingView.setVisibility(View.GONE);
			mHomeAdapterX.setProductClickListener(new HomeAdapterX.OnProductClickListener() {
				
				@Override
				public void onProductClickListenr(HomeProductX.ProductX product, View view,
						int position) {
					
					String productName = product
							.getProductName();
					ActivitySwitcher.getInstance()
							.gotoNewProductDeatilActivity(getActivity(), null, product.getId(),productName, product.getTag());
				}
			});
			
			mHomeAdapterX.setBanerClickListener(new HomeAdapterX.OnBanerClickListener() {
				
				@Override
				public void onBanerClickListern(HomeProductX.BannerX banner, View view,
						int position) {
					
					// Empty links do nothing; any link containing "http" opens the web screen
					// titled with the banner name, and links with the custom scheme are split by
					// RegExrUtils, whose elements 1 to 4 are read as point, type, category and id
					// for the product detail screen.
					String link = banner.getLink(); 
					ILog.m("link="+link);
					if(AndroidUtils.isTextEmpty(link)){
						return;
					}
					
					if(link.contains("http") || link.contains("https")){
		    		    ActivitySwitcher as = ActivitySwitcher.getInstance();
		    		    as.gotoWebActivity(getActivity(), banner.getName(), banner.getLink(), true, banner.getName(), null);
					}else if(link.contains("baba://")){
						String[] result = RegExrUtils.getBaBaProductUri(link);
						ILog.m("result="+result);
						if (result != null) {
							int point = Integer.valueOf(result[1]);
							int type = Integer.valueOf(result[2]);
							int category = Integer.valueOf(result[3]);
							int id = Integer.valueOf(result[4]);
							ActivitySwitcher.getInstance().gotoAllProductDetail(
									getActivity(), point, category,
									type, id, null);
							return;
						}
					}
				}
			});
			isRequesting = false;
		} else {
			// 若是加载部分显示错误
			changeLoadingView(View.GONE, R.string.not_data);
		}
	}
	
	private void startNoticeHandler() {
		// Dropping queued messages of an earlier handler keeps two poll loops from running side by
		// side.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// Polls run on their own HandlerThread because handleMessage calls MessageManager
		// directly; the first message is sent at once, later ones reschedule themselves.
		HandlerThread mHandlerThread = new HandlerThread("noticeHandler");
		mHandlerThread.start();
		mHandler = new MyHandler(mHandlerThread.getLooper());
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Only the first notice whose date is today in GMT+8 is used, then the method returns; notices
	 * whose time can't be parsed as yyyy-MM-dd are skipped by the empty catch.
	 */
	private void handleNewNotice(List<Notice> noticeList) {
		if (noticeList != null && !noticeList.isEmpty()) {
			for (int i = 0; i < noticeList.size(); i++) {
				Notice notice = noticeList.get(i);

				// 过滤出属于当天的消息
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

				Date date;
				try {
					date = sdf.parse(notice.getTime());
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					Calendar nowCal = Calendar.getInstance(TimeZone
							.getTimeZone("GMT+8"));
					if (c.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
							&& c.get(Calendar.MONTH) == nowCal
									.get(Calendar.MONTH)
							&& c.get(Calendar.DAY_OF_MONTH) == nowCal
									.get(Calendar.DAY_OF_MONTH)) {

						// 看有无看过,暂时存储为时间
						String lastNoticeTime = AndroidUtils
								.getSharedPreferencesString(getActivity(),
										"lastNoticeTime");
						// If today's notice time is already stored and isNoticeRead is true,
						// nothing is written so the read state survives; a new time, or one stored
						// but still unread, rewrites both preferences with isNoticeRead false.
						if (!TextUtils.isEmpty(lastNoticeTime)
								&& lastNoticeTime.equals(notice.getTime())) {
							// 之前有读取过当天的消息
							boolean isRead = AndroidUtils
									.getSharedPreferencesBoolean(getActivity(),
											"isNoticeRead", false);
							if (!isRead) {
								putNoticeShare(notice.getTime());
							}
						} else {
							putNoticeShare(notice.getTime());
						}
						return;// 有当天的消息就return
					}

				} catch (ParseException e) {
				}
			}
		}
	}

	/**
	 * Writes the read flag and the notice time as a pair; the time is later compared to the next
	 * notice with equals, so it must be stored exactly as received.
	 */
	private void putNoticeShare(String dateStr) {
		AndroidUtils.writeSharedPreferencesBoolean(getActivity(),
				"isNoticeRead", false);
		AndroidUtils.writeSharedPreferencesString(getActivity(),
				"lastNoticeTime", dateStr);
	}
	
private ViewPager viewPager;
	
	//保存小圆点的容器
	private LinearLayout ll_group;
	private View select_point;
	/**
	 * Gates the auto-scroll timer: cleared while a finger is down or moving on the banner pager,
	 * set again on release and on any other touch action.
	 */
	private boolean isContinue = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginTextView:
			AndroidUtils.checkStartMainActivity(getActivity());
			break;
		case R.id.iv_tuijian:
	  		 	String strRecommendTitle = getResources().getString(R.string.more_recommend);
	  		 	ActivitySwitcher.getInstance().gotoWebActivity(getActivity(), strRecommendTitle, "http://m.portal.example/onlyapp/geili5.html", true, strRecommendTitle, null);
			break;
		case R.id.iv_introduce_1:
			Intent intent = new Intent(getActivity(), ToKnowEightTwoActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_introduce_2:
			ActivitySwitcher.getInstance().gotoActivitySecurityProtect(getActivity(), 0,
					null);
			break;
		case R.id.iv_introduce_3:
			String strPersonTitle = getActivity().getResources().getString(R.string.more_new_present);
			ActivitySwitcher.getInstance().gotoWebActivity(getActivity(),
					strPersonTitle,
					"http://m.portal.example/onlyapp/welfare.html", true, strPersonTitle, null);
			break;
		case R.id.tv_home_more:
			ActivitySwitcher.getInstance().gotoMainCategory(getActivity(), 1);
			break;
		default:
			break;
		}

	}

	@Override
	public Result doFetchData(Object object) throws Exception {
		ILog.m("doFetchData");
		Result result = (Result) object;
		// Returns the HomeProductX result for type 1; any other type yields null.
		switch (result.getType()) {
		case 1:
			ILog.m("doFetchData++++++");
			return mHomePageManager.getHomeProductX();
		default:
			break;
		}
		return null;
	}

	@Override
	public void doProcessData(Object object) throws Exception {
		ILog.m("doProcessData");
		Result result = (Result) object;
		switch (result.getType()) {
		case 1:
			// The data is cast without a check; a null data value still reaches
			// setContentViewData, which shows the no-data text for it.
			HomeProductX productX = (HomeProductX) result.getData();
			setContentViewData(productX);
			isRequesting = false;
			// Ends the pull-to-refresh spinner whether the load came from a pull, a resume or a
			// retry.
			mPullToRefresh.setRefreshing(false);
			break;

		default:
			break;
		}

	}

	@Override
	public void doErrorData(Object object) throws Exception {
		ILog.m("doErrorData");
		Result result = (Result) object;
		switch (result.getType()) {
		case 1:
			isRequesting = false;
			// When the refresh container exists, the failure is reported with a toast and the old
			// list stays visible; otherwise the loading view offers a tap-to-refresh message.
			if (mPullToRefresh == null) {
				changeLoadingView(View.GONE,
						R.string.ontouch_screen_refresh);
			} else {
				mPullToRefresh.setRefreshing(false);
				Toast.makeText(getActivity(),
						R.string.request_data_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetStateChanged(boolean isConnection, int net_old, int net_new) {
		// A regained connection triggers a reload only while no request is running and only when
		// mPullToRefresh is null.
		if (isConnection && !isRequesting) {
			if (mPullToRefresh == null) {
				doConnection();
			}
		}
	}
	
	@Override
	public void onDoubleClick() {
		if (mPullToRefresh != null) {
			if (!mPullToRefresh.getRefreshing()) {

			}
		}
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Quitting the looper ends the notice HandlerThread; nulling mHandler lets a message still
		// being handled see the null and stop rescheduling.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler.getLooper().quit();
			mHandler = null;
		}
		// Cancelling the timer stops the banner auto-scroll thread, and removing viewHandler's
		// messages drops page switches it had already queued.
		if (advTimer != null) {
			advTimer.cancel();
			advTimer = null;
			advTask = null;
		}
		viewHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Each message, whatever its what value, does one notice poll (page 1, 10 items) on the
	 * background looper, then schedules the next poll 30 minutes later while the handler is still
	 * set and the fragment has an activity.
	 */
	private class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			
			Result result = mMessageManager.getNoticeList(1, 10);
			if (result != null && result.isSucc()) {
				@SuppressWarnings("unchecked")
				List<Notice> noticeList = (List<Notice>) result.getData();
				// The activity is checked because handleNewNotice reads and writes shared
				// preferences through it.
				if (getActivity() != null) {
					
					handleNewNotice(noticeList);
				}
			}
			
			if (mHandler == null) {
				ILog.m("mHandler is null , but still receive message");
			} else if (mHandler != null && getActivity() != null) {
				mHandler.sendEmptyMessageDelayed(1, REFRESH_NOTICE_DELAYED);
			} else {
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
				ILog.m("mHandler != null , getActivity() == null");
			}

		}
	}
	
	  /**
	   * Rebuilds one ImageView and one indicator dot per banner, in banner order, so page index,
	   * dot index and bannerslist index match.
	   */
	  private void initAdv() {
	    ll_group.removeAllViews();
		advImageViews = new ArrayList<ImageView>();
		for (int i = 0;i<bannerslist.size();i++) {
			final int bannerIndex = i;
			ImageView iv = new ImageView(getActivity());
			advImageViews.add(iv);
			final HomeProductX.BannerX item = bannerslist.get(i);
			mImageLoader.showImageView(item.getPicUrl(), iv, false, this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The banner is looked up by index when clicked, and the link rules match the
					// list adapter's banner handler.
					String link = bannerslist.get(bannerIndex).getLink();
					ILog.m("link="+link);
					if(AndroidUtils.isTextEmpty(link)){
						return;
					}
					
					if(link.contains("http") || link.contains("https")){
		    		    ActivitySwitcher as = ActivitySwitcher.getInstance();
		    		    as.gotoWebActivity(getActivity(), bannerslist.get(bannerIndex).getName(), bannerslist.get(bannerIndex).getLink(), true, bannerslist.get(bannerIndex).getName(), null);
					}else if(link.contains("baba://")){
						String[] result = RegExrUtils.getBaBaProductUri(link);
						ILog.m("result="+result);
						if (result != null) {
							int point = Integer.valueOf(result[1]);
							int type = Integer.valueOf(result[2]);
							int category = Integer.valueOf(result[3]);
							int id = Integer.valueOf(result[4]);
							ActivitySwitcher.getInstance().gotoAllProductDetail(
									getActivity(), point, category,
									type, id, null);
							return;
						}
					}

				}
			});
			
			View point = new View(getActivity());
			// Dots are 30 by 8 px with an 8 px gap before every dot but the first; with three
			// banners their left edges sit at 0, 38 and 76 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 8);
			if(i!=0){
				params.leftMargin = 8;
			}
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_select_bg);
			ll_group.addView(point);
			
			advPics.add(iv);
		}
		advAdapter = new AdvAdapter();
		viewPager.setAdapter(advAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				// Slides the selected-dot view along with the swipe: left margin = (position +
				// offset) * dot spacing; for example position 1, offset 0.5 and a 38 px spacing
				// give 57 px, halfway between the second and third dots. With one dot or none it
				// is not moved.
				if(ll_group.getChildCount()>1){
					//两个圆点之间的间距
					int dataLength = ll_group.getChildAt(1).getLeft() - ll_group.getChildAt(0).getLeft();
					//页面的移动的距离
					int totalLength = (int) ((position+positionOffset) * dataLength);
					//创建需要设置的参数的对象
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 8);
					params.leftMargin = totalLength;
					select_point.setLayoutParams(params);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		//通过手的触摸去设置这个viewPager是否自动去滑动
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				//如果手指按下或者移动的话也让viewPager不去自动滑动
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					//手离开了viewPager;再让它自动去滑动
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the touch to the ViewPager so swiping still works while
				// auto-scroll is paused.
				return false;
			}
		});
		// Called on every data load; startAdvTimer only creates a timer when none exists, so
		// repeated loads don't stack timers.
		startAdvTimer();
	}
	
	private void startAdvTimer() {
		// Auto-scroll needs at least two collected banner views, and only a null advTimer leads to
		// a new one.
		if (advPics.size() >= 2) {
			if (advTimer == null) {
				advTimer = new Timer();
				advTask = new TimerTask() {
					@Override
					public void run() {
						if (isContinue) {
							// Next page index with wrap-around; with three pages, current page 2
							// gives 3, which is past the last index 2, so it goes back to 0.
							int currentItem = viewPager
									.getCurrentItem() + 1;
							if (currentItem > advImageViews.size() - 1) {
								currentItem = 0;
							}
							// The Timer thread doesn't switch pages itself; it sends the index as
							// msg.what to viewHandler, which applies it on its own looper.
							viewHandler.sendEmptyMessage(currentItem);
						}
					}

				};
				// First switch after 5 seconds, then every 5 seconds until onDestroyView cancels
				// the timer.
				advTimer.schedule(advTask, 5000, 5000);
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor in a field initializer, so it is bound to the looper
	 * of the thread that creates the fragment, and page switches run there.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};
	
	private Timer advTimer;
	private TimerTask advTask;
	/**
	 * Replaced by initAdv on each load; AdvAdapter and the auto-scroll wrap-around both take their
	 * size from it.
	 */
	private List<ImageView> advImageViews;
	/**
	 * Filled alongside advImageViews in initAdv; only its size is read, by startAdvTimer.
	 */
	private List<View> advPics = new ArrayList<View>();
	private AdvAdapter advAdapter;
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, ImageBase.FailInfo failInfo) {
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ILog.m("onLoadingComplete");
		// Redraws the target view once its bitmap has arrived; nothing happens for a null view or
		// bitmap.
		if (view != null && loadedImage != null) {
			view.invalidate();
		}
		
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	
	/**
	 * Uses the prebuilt ImageViews themselves as page keys: instantiateItem adds and returns the
	 * view for a position, and isViewFromObject compares by identity.
	 */
	private final class AdvAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return advImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(advImageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = advImageViews.get(position);
			container.addView(imageView);
			return imageView;
		}
	}
	
}
