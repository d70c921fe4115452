/*
 * Shows a paged list of notices fetched through MessageManager and opens a tapped notice's URL in
 * NoShareWebActivity. Every request here is started with type 1, which doFetchData turns into a
 * getNoticeList call for currentPage, and doProcessData or doErrorData then update the screen.
 * Until the first non-empty page arrives only the loading layout is shown; after that the
 * PullToRefreshListView exists and further pages are requested from its footer. currentPage and
 * isRequesting are shared by the footer listener, the loading view's touch handler and the result
 * callbacks.
 */
package com.mivevio.android.wealth88.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.MessageManager;
import com.mivevio.android.wealth88.model.Notice;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.NoShareWebActivity;
import com.mivevio.android.wealth88.ui.adapter.NoticeAdapter;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;

import java.util.List;

public class NoticeListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private MessageManager mMessageManager;
	private PullToRefreshListView mListView;
	private NoticeAdapter mAdapter;
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	
	/**
	 * Number of notices asked for per page.
	 */
	private final static int DEFAULT_PAGE_SIZE = 10;
	/**
	 * Starts at zero, the int default, and is sent unchanged as the page number; it advances only
	 * after a non-empty page has been shown, so an empty or failed page is asked for again on the
	 * next request.
	 */
	private int currentPage;
	/**
	 * Set when a retry or footer load starts and cleared by every result path, so a second request
	 * is not started while one is pending.
	 */
	private boolean isRequesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		mMessageManager = new MessageManager(this);
		initUI();
		doConnection(1);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result ret = null;
		// Only type 1 is ever requested in this class; any other type falls through and returns
		// null.
		switch (result.getType()) {
		case 1:
			ret = mMessageManager.getNoticeList(currentPage, DEFAULT_PAGE_SIZE);
			break;
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(Object obj) throws Exception{
		super.doProcessData(obj);
		int type = ((Result) obj).getType();
		switch (type) {
		case 1:
			List<Notice> list = (List<Notice>) ((Result) obj).getData();
			initListView(list);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception{
		super.doErrorData(obj);
		int type = ((Result) obj).getType();
		switch (type) {
		case 1:
			isRequesting = false;
			// Once the list exists a failure just closes the footer spinner; before that the
			// loading layout shows its tap-to-refresh text with progress hidden, and touching it
			// retries.
			if(mListView != null){
				mListView.onFooterRefreshComplete();
			}else{
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			}
			break;
		}
	}
	
	private void changeLoadingView(int visiable, int res) {
		mLoadingProgress.setVisibility(visiable);
		mLoadingTextView.setText(res);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position<=mAdapter.getCount()){
			Intent intent = new Intent(this, NoShareWebActivity.class);
			Bundle bundle = new Bundle();
			// Adapter entries are read at position minus one, so row position 1 maps to the first
			// notice.
			Notice notice = (Notice) mAdapter.getItem(position-1);
			bundle.putString("title", getString(R.string.detail));
			bundle.putString("url", notice.getUrl());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void initListView(List<Notice> list) {
		if (list != null && !list.isEmpty()) {
			// The first non-empty page builds the list; head refresh is turned off, so only footer
			// loads fetch more pages.
			if (mListView == null) {
				mListView = (PullToRefreshListView) findViewById(R.id.listview);
				mListView.setHeadRefreshEnable(false);
				mListView.setFootRefreshEnable(true);
				mAdapter = new NoticeAdapter(this, list);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(this);
				mLoadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onHeadRefresh() {
					}

					@Override
					public void onFootRefresh() {
						// A footer pull while a request is pending only closes the spinner.
						if (!isRequesting) {
							isRequesting = true;
							doConnection(1);
						} else {
							mListView.onFooterRefreshComplete();
						}
					}
				});
			} else {
				mAdapter.addData(list);
			}
			// Advances only after data was added; for example, after pages 0 and 1 have arrived,
			// currentPage is 2.
			currentPage++;
			isRequesting = false;
			mListView.onFooterRefreshComplete();
		} else {
			isRequesting = false;
			// With no list yet, an empty first page shows the no-data text; otherwise only the
			// footer closes and currentPage stays where it was.
			if (mListView == null) {
				changeLoadingView(View.GONE, R.string.not_data);
			} else {
				mListView.onFooterRefreshComplete();
			}
		}
	}
	
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);

		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (!isRequesting) {
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(1);
						isRequesting = true;
					}
					break;
				}
				// Every touch is consumed, but only ACTION_DOWN with no pending request triggers a
				// retry.
				return true;
			}
		});
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.platform_notice);
		initLoadingView();
	}
}
