/*
 * Shows the user's total points, passed in the intent extras, above two paged lists in a
 * ViewPager: transaction records and conversion records. Each list loads pages through ScoreManage
 * under its own type code, 10034 or 10035. doConnection receives that code, and doFetchData,
 * doProcessData and doErrorData each switch on it. Each list keeps a busy flag, a next-page number
 * and a total-page count, so that a footer pull loads the next page only when no request is
 * running and pages remain. onCreate calls initData before initUI so the score is known when its
 * text is set. It then requests the first transaction page; the conversion list loads on the first
 * tap of its button.
 */
package com.mivevio.android.wealth88.ui.score;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ScoreManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreRecord;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.ScoreListAdapter;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 积分主界面
 */
public class MyScoreActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Every request, for either list, asks for eight records.
     */
    private static final int DEFAULT_PAGE_SIZE = 8;
    /**
     * Taken from the "score" extra, or 0 when the extra or the whole bundle is missing.
     */
    private int score;
    private ScoreManage scoreManager;

    private RadioButton mTransctionButton, mConversionButton;
    private View mLeftLineView, mRightLineView;
    private PullToRefreshListView mTransctionListView;
    private PullToRefreshListView mConversionListView;

    /**
     * The next page to request for each list, starting at 1. It only advances after a non-empty
     * page arrives.
     */
    private int transctionCurrentPage = 1;
    private int conversionCurrentPage = 1;
    /**
     * Starting at 1 lets the first footer pull pass the page check before any response has set the
     * real count.
     */
    private int transctionTotalPage = 1;
    private int conversionTotalPage = 1;

    /** 积分列表适配器 */
    private ScoreListAdapter mTransctionAdapter;
    private ScoreListAdapter mConversionAdapter;

    /**
     * Index 0 is the transaction list and index 1 the conversion list; onPageSelected and onClick
     * depend on this order.
     */
    private List<View> viewList;
    private ViewPager mViewPager;
    /**
     * True while a request for that list is running, which blocks duplicate requests from footer
     * pulls or button taps.
     */
    private boolean isTransction, isConversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        scoreManager = new ScoreManage(this);
        initData();
        initUI();
        // Set before the first request, so a footer pull during that load does not start a second
        // one.
        isTransction = true;
        doConnection(10034);
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            score = bundle.getInt("score", 0);
        }

    }

    @Override
    public Result doFetchData(Object object) throws Exception {
        Result result = (Result) object;
        Result aResult = null;
        switch (result.getType()){
            case 10034:
                ILog.m("doFetchData Tran  transctionCurrentPage="+transctionCurrentPage);
                // Requests the page named by the current counter. A type outside the two cases
                // leaves aResult null.
                aResult = scoreManager.getTRecord(transctionCurrentPage, DEFAULT_PAGE_SIZE);
                break;
            case 10035:
                aResult = scoreManager.getRecord(conversionCurrentPage, DEFAULT_PAGE_SIZE);
                break;
        }

        return aResult;
    }

    @Override
    public void doProcessData(Object object) throws Exception {
        Result result = (Result) object;
        switch (result.getType()) {
            case 10034:
                ScoreRecord[] tScoreRecord = (ScoreRecord[]) result.getData();
                if (tScoreRecord != null && tScoreRecord.length > 0) {
                    updateTransctionData(tScoreRecord);
                    // Example: page 1 returns eight records, so the counter becomes 2. An empty or
                    // null page leaves the counter alone, so the next pull asks for the same page
                    // again.
                    transctionCurrentPage++;
                }
                // The total page count comes from getTotalPage. onFootRefresh compares it with the
                // next page number to decide whether more can be loaded.
                transctionTotalPage = result.getTotalPage();
                // The busy flag is cleared after every response, empty or not, and the footer
                // indicator is stopped.
                isTransction = false;
                mTransctionListView.onFooterRefreshComplete();
                break;
            case 10035:
                ScoreRecord[] cScoreRecord = (ScoreRecord[]) result.getData();
                if (cScoreRecord != null && cScoreRecord.length > 0) {
                    updateConversionData(cScoreRecord);
                    conversionCurrentPage++;
                }
                conversionTotalPage = result.getTotalPage();
                isConversion = false;
                mConversionListView.onFooterRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        // After the base handling, the flag for the failed list is cleared and its footer is
        // stopped, so the user can pull again to retry.
        super.doErrorData(obj);
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10034:
                isTransction = false;
                mTransctionListView.onFooterRefreshComplete();
                break;
            case 10035:
                isConversion = false;
                mConversionListView.onFooterRefreshComplete();
                break;
        }
    }

    /**
     * Hands the ViewPager the two prebuilt list views. isViewFromObject compares identity because
     * instantiateItem returns the view itself as the key.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewList so instantiateItem can add it again
            // later.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the checked radio button and the underline in step when the user swipes instead of
        // tapping.
        switch (index) {
            case 0:
                mTransctionButton.setChecked(true);
                mLeftLineView.setVisibility(View.VISIBLE);
                mRightLineView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mConversionButton.setChecked(true);
                mLeftLineView.setVisibility(View.INVISIBLE);
                mRightLineView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transctionButton:// 交易明细
                mViewPager.setCurrentItem(0);
                // A fetch starts only when the list still has no adapter (no non-empty page has
                // arrived yet) and no request is running. Later taps just switch pages. If the
                // first page came back empty, each tap retries it.
                if (mTransctionAdapter == null) {
                    if (!isTransction) {
                        isTransction = true;
                        doConnection(10034);
                    }
                }
                break;
            case R.id.conversionButton:// 兑换明细
                mViewPager.setCurrentItem(1);
                if (mConversionAdapter == null) {
                    if (!isConversion) {
                        isConversion = true;
                        doConnection(10035);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.my_score_title);
        TextView mTotalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);
        // Shows the score number followed by the fen string resource.
        mTotalScoreTextView.setText(String.valueOf(score) + getString(R.string.fen));
        mTransctionButton = (RadioButton) findViewById(R.id.transctionButton);
        mTransctionButton.setOnClickListener(this);
        mConversionButton = (RadioButton) findViewById(R.id.conversionButton);
        mConversionButton.setOnClickListener(this);

        // Both list views must exist before viewList is built below. mViewPager is still
        // unassigned at this point, so they are inflated with a null parent.
        initTransctionView();
        initConversionView();

        viewList = new ArrayList<View>(2);
        viewList.add(mTransctionListView);
        viewList.add(mConversionListView);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        mLeftLineView = findViewById(R.id.leftLineView);
        mRightLineView = findViewById(R.id.rightLineView);

    }

    /** 初始化交易列表 */
    private void initTransctionView() {
        mTransctionListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(
                R.layout.layout_listview2, mViewPager, false);
        mTransctionListView.setFootRefreshEnable(true);
        mTransctionListView.setHeadRefreshEnable(false);
        mTransctionListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {
            }

            @Override
            public void onFootRefresh() {
                // Example: with 3 total pages and the counter at 3, the pull loads page 3. The
                // counter then reaches 4, so later pulls only close the footer.
                if (!isTransction && transctionTotalPage >= transctionCurrentPage) {
                    isTransction = true;
                    ILog.m("onFootRefresh TRANSACTION_SCORE_DETAIL_TASK_TYPE  isTransction = true");
                    doConnection(10034);
                } else {
                    // The footer must be completed even when nothing loads, or its loading
                    // indicator keeps showing.
                    mTransctionListView.onFooterRefreshComplete();
                }
            }
        });

    }

    private void updateTransctionData(ScoreRecord[] scoreRecords) {
        // The first non-empty page creates the adapter in mode 1 with a fixed-size list backed by
        // the array. Later pages are appended through addList.
        List<ScoreRecord> scoreRecordList = Arrays.asList(scoreRecords);
        if (mTransctionAdapter == null) {
            mTransctionAdapter = new ScoreListAdapter(this, scoreRecordList, 1);
            mTransctionListView.setAdapter(mTransctionAdapter);
        } else {
            mTransctionAdapter.addList(scoreRecords);
        }

    }

    /** 初始化兑换列表 */
    private void initConversionView() {
        mConversionListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(
                R.layout.layout_listview2, mViewPager, false);
        mConversionListView.setFootRefreshEnable(true);
        mConversionListView.setHeadRefreshEnable(false);
        mConversionListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {
            }

            @Override
            public void onFootRefresh() {

                // The same busy-flag and page-count rule as the transaction list, using the
                // conversion counters.
                if (!isConversion && conversionTotalPage >= conversionCurrentPage) {
                    isConversion = true;
                    doConnection(10035);
                } else {
                    mConversionListView.onFooterRefreshComplete();
                }

            }
        });

    }

    private void updateConversionData(ScoreRecord[] scoreRecords) {
        List<ScoreRecord> scoreRecordList = Arrays.asList(scoreRecords);
        if (mConversionAdapter == null) {
            // The conversion adapter is built in mode 2, against mode 1 for transactions; later
            // pages go through addList.
            mConversionAdapter = new ScoreListAdapter(this, scoreRecordList, 2);
            mConversionListView.setAdapter(mConversionAdapter);
        } else {
            mConversionAdapter.addList(scoreRecords);
        }

    }
}
