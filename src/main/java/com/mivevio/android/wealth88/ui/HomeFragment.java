package com.mivevio.android.wealth88.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.engine.NetStateObserver;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * HomeFragment 为首页
 */
public class HomeFragment extends BaseFragment implements OnDataListener, NetStateObserver, MainActivity.OnDoubleClickListener, View.OnClickListener {

    private static final String TAG = "HomeFragment";
    private View mContentView;
    private ListView mListView;
    private TextView mLoginTextView;
    private HomeAdapterX mHomeAdapterX;
    private PullToRefreshView mPullToRefresh;
    private HomePageManage mHomePageManager;
    private View mLoadingView;
    private TextView mLoadingTextView;
    private View mLoadingProgress;
    private boolean isRequesting;
    private MessageManager mMessageManager;
    private MyHandler mHandler;
    private View mNoticeView;
    private static final long REFRESH_NOTICE_DELAYED = 30 * 60 * 1000; //30分钟

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHomePageManager = new HomePageManage(getActivity());
        mMessageManager = new MessageManager(getActivity());
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        doConnection();//请求数据
        startNoticeHandler();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManage.isLogin()) {
            mLoginTextView.setVisibility(View.GONE);
        } else {
            mLoginTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mLoginTextView = (TextView) mContentView.findViewById(R.id.loginTextView);
        mLoginTextView.setOnClickListener(this);

        View mPlatformNoticeImageView = mContentView.findViewById(R.id.noticeView);
        mPlatformNoticeImageView.setOnClickListener(this);
        mNoticeView = mContentView.findViewById(R.id.noticeCircle);
        initLoadingView();
    }

    /**
     * 开始请求数据
     */
    private void doConnection() {
        ILog.m("doConnection");
        isRequesting = true;
        CommonAsyncTask mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(1);
    }

    /**
     * 初始化LoadingView
     */
    private void initLoadingView() {
        mLoadingView = mContentView.findViewById(R.id.loadinglayout);
        mLoadingTextView = (TextView) mContentView.findViewById(R.id.loading_textview);
        mLoadingProgress = mContentView.findViewById(R.id.loading_progressbar);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isRequesting) {
                            changeLoadingView(View.VISIBLE, R.string.loading_txt);
                            doConnection();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 改变mLoadingView显示方式
     * @param visible  进度条是否可见
     * @param rId      字符串
     */
    private void changeLoadingView(int visible, int rId) {
        mLoadingProgress.setVisibility(visible);
        mLoadingTextView.setText(rId);
    }

    /**
     * 设置HomeFragment主要展示信息
     * @param products
     */
    private void setContentViewData(HomeProductX products) {
        if (products != null) {
            if (mPullToRefresh == null) {//没有初始化,就初始化mListView
                mPullToRefresh = (PullToRefreshView) mContentView.findViewById(R.id.new_pulltorefresh);
                mPullToRefresh.setTotalDragDistance(AndroidUtils.dip2px(getActivity(), 105));
                mListView = (ListView) mContentView.findViewById(R.id.listview);
                mPullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!isRequesting) {
                            doConnection();
                        }
                    }
                });
                mHomeAdapterX = new HomeAdapterX(getActivity(), products.getProduct(), products.getBanner());
                mListView.addHeaderView(mHomeAdapterX.getViewBanner(null, 0));
                mListView.setAdapter(mHomeAdapterX);
                mLoadingView.setVisibility(View.GONE);
                mHomeAdapterX.setProductClickListener(new HomeAdapterX.OnProductClickListener() {
                    @Override
                    public void onProductClickListenr(HomeProductX.ProductX product, View view, int position) {
                        String productName = product.getProductName();
                        ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(getActivity(), null, product.getId(), productName);
                    }
                });
                mHomeAdapterX.setBanerClickListener(new HomeAdapterX.OnBanerClickListener() {

                    @Override
                    public void onBanerClickListern(HomeProductX.BannerX bannerX, View view, int position) {
                        String link = bannerX.getLink();
                        ILog.m("link=" + link);
                        if (!AndroidUtils.isTextEmpty(link)) {
                            if (link.contains("http") || link.contains("https")) {
                                ActivitySwitcher as = ActivitySwitcher.getInstance();
                                as.gotoWebActivity(getActivity(), bannerX.getName(), bannerX.getLink(), true, bannerX.getName(), null);
                            } else if (link.contains("baba://")) {
                                //如果含有这种,就是需要跳转到某个详情的
                                String[] result = RegExrUtils.getBaBaProductUri(link);
                                ILog.m("result=" + result);
                                //第二个是point
                                //第三个是type
                                //第四个是商品的分类
                                //第五个是商品的id
                                if (result != null) {
                                    int point = Integer.valueOf(result[1]);
                                    int type = Integer.valueOf(result[2]);
                                    int category = Integer.valueOf(result[3]);
                                    int id = Integer.valueOf(result[4]);
                                    ActivitySwitcher.getInstance().gotoAllProductDetail(getActivity(), point, category, type, id, null);
                                }
                            }
                        }
                    }
                });
            } else {
                mHomeAdapterX.setData(products.getProduct(), products.getBanner());
                mPullToRefresh.setRefreshing(false);
            }
            isRequesting = false;
        } else {
            isRequesting = false;
            changeLoadingView(View.GONE, R.string.not_data);
        }
    }

    /**
     * 开启handler
     */
    private void startNoticeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        HandlerThread mHandlerThread = new HandlerThread("noticeHandler");
        mHandlerThread.start();
        mHandler = new MyHandler(mHandlerThread.getLooper());
        mHandler.sendEmptyMessage(1);
    }

    /** 处理Notice里获取的信息
     * @param noticeList
     */
    private void handleNewNotice(List<Notice> noticeList) {
        if (noticeList == null || noticeList.isEmpty()) {
            return;
        }
        for (int i = 0; i < noticeList.size(); i++) {
            Notice notice = noticeList.get(i);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                Date date = format.parse(notice.getTime());
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                //只处理今天发布的公告,比较年月日
                if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                        && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)) {
                    String str = AndroidUtils.getSharedPreferencesString(getActivity(), "lastNoticeTime");
                    if (TextUtils.isEmpty(str) || !str.equals(notice.getTime())) {//没有第一次比较或者是否是新的一条公告,请求时间不一样
                        putNoticeShare(notice.getTime());
                    } else {//比较是否点击已读,上一次请求时间是否有记录
                        boolean isRead = AndroidUtils.getSharedPreferencesBoolean(getActivity(), "isNoticeRead", false);
                        if (!isRead) {
                            putNoticeShare(notice.getTime());//未读时再进入还要显示
                        }
                    }
                    break;
                }
            } catch (ParseException e) {
            }
        }
    }

    /** 显示公告提示并记录公告时间
     * @param dateStr  公告时间
     */
    private void putNoticeShare(String dateStr) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mNoticeView.setVisibility(View.VISIBLE);
            }
        });
        AndroidUtils.writeSharedPreferencesBoolean(getActivity(), "isNoticeRead", false);
        AndroidUtils.writeSharedPreferencesString(getActivity(), "lastNoticeTime", dateStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginTextView://登录按钮
                AndroidUtils.checkStartMainActivity(getActivity());
                break;
            case R.id.noticeView://平台公告
                AndroidUtils.writeSharedPreferencesBoolean(getActivity(), "isNoticeRead", true);
                mNoticeView.setVisibility(View.GONE);
                ActivitySwitcher.getInstance().gotoNewMessageListActivity(getActivity(), 1, null);
                break;
        }
    }

    //-----------------New Task------------------//
    @Override
    public Result doFetchData(Object obj) throws Exception {
        ILog.m("doFetchData");
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1://请求首页数据
                ILog.m("doFetchData++++++");
                result = mHomePageManager.getHomeProductX();
                return result;
        }
        return null;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        ILog.m("doProcessData");
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1://处理首页数据
                HomeProductX productX = (HomeProductX) result.getData();
                setContentViewData(productX);
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        ILog.m("doErrorData");
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1://处理首页数据
                isRequesting = false;
                if (mPullToRefresh == null) {
                    changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
                } else {
                    mPullToRefresh.setRefreshing(false);
                    Toast.makeText(getActivity(), R.string.request_data_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onNetStateChanged(boolean isConnected, int oldType, int newType) {
        if (isConnected && !isRequesting) {//网络恢复且首页数据尚未加载时重新请求
            if (mPullToRefresh == null) {
                doConnection();
            }
        }
    }

    @Override
    public void onDoubleClick() {
        if (mPullToRefresh != null && !mPullToRefresh.getRefreshing()) {
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Result result = mMessageManager.getNoticeList(1, 10);
            if (result != null && result.isSucc()) {
                @SuppressWarnings("unchecked") List<Notice> noticeList = (List<Notice>) result.getData();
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
}
