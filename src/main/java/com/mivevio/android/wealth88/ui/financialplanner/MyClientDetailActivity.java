/*
 * Shows a paged list of commission rows for one client, identified by the userid, name and
 * isDirect extras of the starting intent. initData reads the extras and finishes the screen if
 * they are absent; otherwise initUI wires pull-to-refresh and footer loading, both of which call
 * pullData behind its isRequestting guard. doFetchData asks for the current page for userId.
 * doProcessData stamps each row with the client's name and isDirect and hands the list to
 * setContentView, which appends it and advances page.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.MyClientDetailAdapter;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class MyClientDetailActivity extends ActivityWithLoadingTookit {

    private static final int GET_MY_CLIENT_DETAIL = 1;

    private FinanceManage mFinanceManage;
    private PullToRefreshView mPullToRefreshScrollView;

    private MyClientDetailAdapter mAdapter;

    private FooterListView mFooterListView;
    private boolean isRequestting = false;
    /**
     * Filled from extras in initData; Bundle.getInt gives 0 for a missing key, so isDirect becomes
     * 0, not -1, when the bundle exists but lacks that extra.
     */
    private int userId = 0;
    private int isDirect = -1; 
    private String name = null;

    private final int PAGE_SIZE = 10;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        initData();
        // Without extras initData has finished the screen; nothing is shown or requested.
        if (isFinishing()) {
            return;
        }
        
        mDialog = AndroidUtils.showDialog(this, getResources().getString(R.string.loading_txt));
	pullData(false);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * initUI runs only when extras exist, so the list and refresh views are wired only on a valid
     * start; otherwise the activity finishes.
     */
    private void initData() {
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                userId = b.getInt("userid");
                name = b.getString("name");
                isDirect = b.getInt("isDirect");
                initUI();
                return;
            }
        }
        finish();
    }

    /**
     * true clears the rows and restarts at page 1; while a request is in flight, calls are
     * dropped.
     */
    public void pullData(boolean cleanOldData) {
        if (!isRequestting) {
            isRequestting = true;

            if (cleanOldData && mAdapter != null) {
                mAdapter.cleanList();
                page = 1;
            }
            doConnection(GET_MY_CLIENT_DETAIL);
        }
    }


    @Override
    protected void initUI() {
        setCommonTitle(R.string.cda_buy_detail);
        mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
        mFinanceManage = new FinanceManage(this);
        mPullToRefreshScrollView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
        mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(this, 60));
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (UserManage.isLogin()) {
                    // Refresh clears the rows and reloads from page 1 through the request guard.
                    pullData(true);
                } else {
                    mPullToRefreshScrollView.setRefreshing(false);
                }
            }
        });
        mFooterListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

            @Override
            public void onFootLoading() {
                ILog.m("onFootLoading");
                pullData(false);
            }
        });
    }


    /**
     * The first result builds the adapter (a null list becomes empty), and later ones append. page
     * advances only for a non-empty reply: 10 rows on page 1 move it to page 2, while an empty
     * reply leaves it unchanged.
     */
    private void setContentView(List<Commission> states) {
        ILog.m("setListView states" + states);
        mPullToRefreshScrollView.setRefreshing(false);

        if (mAdapter == null) {
            if (states == null)
                states = new ArrayList<Commission>();
            mAdapter = new MyClientDetailAdapter(states, this, mFooterListView);
            mAdapter.setList(states);
        } else {
            mAdapter.addList(states);
        }
        if (states != null && states.size() > 0) {
            page++;
        }

        hideLoading();
        isRequestting = false;
        mFooterListView.onFooterRefreshComplete();
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {

        Result mResult = (Result) obj;
        Result r = null;

        switch (mResult.getType()) {
        case GET_MY_CLIENT_DETAIL:

            // Asks for PAGE_SIZE rows of page for userId, reading page when the request runs.
            r = mFinanceManage.getMyClientDetail(PAGE_SIZE, page,userId);
            break;
        default:
            break;
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result mResult = (Result) obj;
        List<Commission> comms = null;
        switch (mResult.getType()) {
        case GET_MY_CLIENT_DETAIL:
            // Each row gets the name and isDirect from the extras before display; a null list
            // skips the loop and setContentView handles it.
            comms = (List<Commission>) mResult.getData();
            if(comms!=null){
        	for (Commission comm : comms) {
                    comm.setRealName(name);
                    comm.setIsDirect(isDirect);
                }
            }
              
            setContentView(comms);
            break;
        default:
            break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result mResult = (Result) obj;
        // Releases the request guard and stops the refresh spinner.
        isRequestting = false;
        mPullToRefreshScrollView.setRefreshing(false);
        
        switch (mResult.getType()) {
        case GET_MY_CLIENT_DETAIL:
            // A failed load resets page to 1 and calls showLoading, so the next load starts from
            // the first page.
            page = 1;
            showLoading();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onReload() {
    	// Starts over from page 1 with the loading view; pullData(true) also clears any rows
    	// already shown.
    	page = 1;
        showLoading();
        pullData(true);
    }

}
