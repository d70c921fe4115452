/*
 * Shows a two-page pager with the signed-in member's messages on one page and public notices on
 * the other, and keeps it in step with app-wide broadcasts. onCreate reads the login state,
 * registers the receiver, builds the pages and starts the first notice request. When the user is
 * signed in, it also broadcasts a refresh request; the size-change broadcast that comes back
 * updates the unread badge and triggers a GET_MESSAGE load. doFetchData, doProcessData and
 * doErrorData each switch on the Result type (GET_NOTICE or GET_MESSAGE) to fetch, apply or clean
 * up. viewList is shared by the pager adapter and the login callback, which swaps the login prompt
 * for a message list on page 0.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.MessageManager;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.Notice;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.XMessageAdapter;
import com.mivevio.android.wealth88.ui.adapter.XNoticeAdapter;
import com.mivevio.android.wealth88.ui.widget.PagerSlidingTabStrip;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPageChangeListener only so that onPageSelected can move the underline between the
 * two tabs.
 */
public class NewMessageListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private RadioButton mRbMessage;// 消息提醒
	private RadioButton mRbNotice;// 公告
	private View mLeftLineView, mRightLineView;
	private PagerSlidingTabStrip mTabStrip;

	private PullToRefreshListView mMessageListView, mNoticeListView;

	/**
	 * Always holds two views in pager order: index 0 is the message list, or emptyView when signed
	 * out, and index 1 is the notice list. The PagerAdapter reads this list directly, so after
	 * changing it setAdapter must be called again, as the login callback does.
	 */
	private List<View> viewList;

	private int currentItem = 0;
	private boolean isLogin = false;
	private TextView mTvMsgNumber;

	/**
	 * Next notice page to request, starting at 1. addNoticeList advances it only when a non-empty
	 * page arrives, so after an empty page the next footer pull asks for the same page again.
	 */
	private int currentPage = 1;
	private static final int DEFAULT_PAGE_SIZE = 10;

	private static final int GET_NOTICE = 1;
	private static final int GET_MESSAGE = 2;
	private TextView emptyView; // 未登录状态

	private XMessageAdapter mMessageAdapter;
	private XNoticeAdapter mNoticeAdapter;
	/**
	 * Set only by the footer refresh listener; the first notice load from onCreate runs without
	 * it.
	 */
	private boolean isRequesting;

	private DBUtils dbUtils;
	private MessageManager mMessageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.a(this, "onCreate");
		setContentView(R.layout.activity_new_message_list);

		// initData must run before initUI, because initUI decides what page 0 shows from isLogin.
		// dbUtils is created before any GET_MESSAGE fetch can read it.
		initData();
		registerAllReceiver();
		dbUtils = new DBUtils(this);
		initUI();

		// The reply to this request arrives as ACTION_IMESSAGE_SIZE_CHANGE, whose handler loads
		// the message list. Notices load whether or not the user is signed in.
		if (isLogin) {
			sendRequestImessageBroadcast();
		}
		doConnection(GET_NOTICE);
	}

	/**
	 * The adapter adds the views from viewList itself and returns the view as the page key, so
	 * isViewFromObject only needs an identity check.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(viewList.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 gets the message label, position 1 the notice label, and any other
			// position an empty title.
			String title = "";
			switch (position) {
			case 0:
				title = getString(R.string.imessage);
				break;
			case 1:
				title = getString(R.string.gonggao);
			}
			return title;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}
	};
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ILog.m("NewmessageListActivity mReceiver ");
			if ("com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE".equals(intent.getAction())) {// 接收到广播

				ILog.m("NewmessageListActivity mReceiver BROADCAST_ACTION_IMESSAGE_SIZE_CHANGE");
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// getInt yields 0 when the extra is absent, which hides the badge. For
					// example, 3 shows "3" and 0 hides it; in both cases the message list is then
					// reloaded from the database.
					int imessageSize = bundle.getInt("imessageSize");

					if (imessageSize > 0) {
						mTvMsgNumber.setVisibility(android.view.View.VISIBLE);
						mTvMsgNumber.setText("" + imessageSize);
					}
					else {
						mTvMsgNumber.setVisibility(android.view.View.GONE);
					}
					doConnection(GET_MESSAGE);
				}
			}
			else if ("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK".equals(intent.getAction())) {// 接收到广播

				ILog.m("NewmessageListActivity mReceiver BROADCAST_ACTION_LOGIN_CALLBACK ");
				isLogin = UserManage.isLogin();
				// Swaps only while page 0 still shows the login prompt, so a repeated login
				// callback does not rebuild the list. The new list gets the same settings as in
				// initUI.
				if (isLogin && viewList.contains(emptyView)) {
					mMessageListView = (PullToRefreshListView) LayoutInflater.from(NewMessageListActivity.this).inflate(R.layout.layout_listview, null);
					mMessageListView.setBackgroundResource(R.color.bg_step_6);
					mMessageListView.setFootRefreshEnable(false);
					mMessageListView.setHeadRefreshEnable(false);
					mMessageListView.setOnItemClickListener(onItemClickListener);

					// Rebuilds the list in the same order and resets the adapter so the pager
					// drops the prompt page it already instantiated.
					viewList.clear();
					viewList.add(mMessageListView);
					viewList.add(mNoticeListView);
					mViewPager.setAdapter(mPagerAdapter);
					// Asks for the message count so that the resulting size-change broadcast fills
					// the new list.
					sendRequestImessageBroadcast();
				}

			}

		}
	};

	@Override
	protected void initUI() {
		ILog.a(this, "initUI");
		setCommonTitle(getString(R.string.imessage));
		mViewPager = (ViewPager) findViewById(R.id.viewpager_desc_info);

		mRbMessage = (RadioButton) findViewById(R.id.rb_message);
		mRbMessage.setOnClickListener(this);
		mRbNotice = (RadioButton) findViewById(R.id.rb_notice);
		mRbNotice.setOnClickListener(this);

		mTvMsgNumber = (TextView) findViewById(R.id.tv_msg);

		mLeftLineView = findViewById(R.id.leftlineview);
		mRightLineView = findViewById(R.id.rightlineview);

		// Prompt shown on page 0 while signed out. Tapping it opens login, and the
		// ACTION_LOGIN_CALLBACK handler later replaces it.
		emptyView = new TextView(this.getApplicationContext());
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(R.string.not_login_text);
		emptyView.setTextColor(getResources().getColor(R.color.blue_line_color));
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySwitcher.getInstance().gotoLogin(NewMessageListActivity.this, null, null, null);
			}
		});
		viewList = new ArrayList<View>(2);
		// The message list has both pull directions turned off; the notice list gets footer paging
		// only later, in addNoticeList.
		if (isLogin) {
			mMessageListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
			mMessageListView.setBackgroundResource(R.color.bg_step_6);
			mMessageListView.setFootRefreshEnable(false);
			mMessageListView.setHeadRefreshEnable(false);
			mMessageListView.setOnItemClickListener(onItemClickListener);
			viewList.add(mMessageListView);
		}
		else {
			viewList.add(emptyView);
		}
		mNoticeListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
		mNoticeListView.setBackgroundResource(R.color.bg_step_6);
		viewList.add(mNoticeListView);

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

	}

	private void initData() {
		ILog.a(this, "initData");
		mMessageManager = new MessageManager(this);
		isLogin = UserManage.isLogin();
		ILog.a(this, "initData isLogin=" + isLogin);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is missing.
			currentItem = intent.getIntExtra("PAGER_ITEM_INDEX", 0);
		}
	}

	/**
	 * Both actions are sent elsewhere in the app with sendBroadcast; the receiver is unregistered
	 * in onDestroy.
	 */
	private void registerAllReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE");
		filter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Appends one fetched notice page. The first call creates the adapter and wires item clicks
	 * and footer paging; later calls only append. A null or empty list still reaches addList.
	 * Every call clears isRequesting and ends the footer refresh.
	 */
	private void addNoticeList(List<Notice> noticeList) {

		ILog.a(this, "initNoticeList");
		if (noticeList != null && !noticeList.isEmpty()) {
			ILog.a(this, "initNoticeList SIZE=" + noticeList.size());

			// Example: the first page arrives with 10 notices, currentPage goes from 1 to 2, and
			// the next footer pull requests page 2 with a size of 10.
			currentPage++;
		}

		if (mNoticeAdapter == null) {
			ILog.a(this, " new XNoticeAdapter");
			mNoticeListView.setHeadRefreshEnable(false);
			mNoticeListView.setFootRefreshEnable(true);
			mNoticeAdapter = new XNoticeAdapter(new ArrayList<Notice>(), NewMessageListActivity.this, mNoticeListView);
			mNoticeAdapter.addList(noticeList);

			mNoticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracting the header count maps the list position to an adapter index.
					// Taps on rows past the data, such as the footer, give pos >= count and are
					// ignored.
					int pos = position - mNoticeListView.getHeaderViewsCount();
					if (pos < mNoticeAdapter.getCount()) {
						Notice notice = (Notice) mNoticeAdapter.getItem(pos);
						ActivitySwitcher as = ActivitySwitcher.getInstance();
						as.gotoWebActivity(NewMessageListActivity.this, notice.getTitle(), notice.getUrl(), false, notice.getTitle(), null);
					}
				}
			});
			mNoticeListView.setVisibility(View.VISIBLE);
			mNoticeListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				@Override
				public void onHeadRefresh() {
				}

				@Override
				public void onFootRefresh() {
					// isRequesting stops a second page request while one is in flight. It is
					// cleared below once a result is added, or in doErrorData on failure.
					if (!isRequesting) {
						isRequesting = true;
						doConnection(GET_NOTICE);
					}
					else {
						mNoticeListView.onFooterRefreshComplete();
					}

				}
			});

		}
		else {
			mNoticeAdapter.addList(noticeList);
		}
		isRequesting = false;
		if (mNoticeListView != null) {
			mNoticeListView.onFooterRefreshComplete();
		}
	}

	/**
	 * Replaces the whole list each time with the database snapshot read in doFetchData, rather
	 * than appending. The adapter is created on first use and bound to mMessageListView.
	 */
	private void addMessageList(List<IMessage> messageList) {
		ILog.m("addMessageList");
		if (mMessageAdapter == null) {
			mMessageAdapter = new XMessageAdapter(new ArrayList<IMessage>(), NewMessageListActivity.this, mMessageListView);
			mMessageAdapter.setList(messageList);
		}
		else {
			mMessageAdapter.setList(messageList);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.a(this, "doFetchData");
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_NOTICE: {

			ILog.a(this, "doFetchData GET_NOTICE");
			result = mMessageManager.getNoticeList(currentPage, DEFAULT_PAGE_SIZE);

			break;
		}

		case GET_MESSAGE: {
			ILog.a(this, "doFetchData GET_MESSAGE");
			List<IMessage> messageList = dbUtils.getAllMessageByUser();
			ILog.a(this, "doFetchData GET_MESSAGE messageList=" + messageList);
			result.setData(messageList);
			result.setSucc(true);
			break;
		}

		default:
			result = null;
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.a(this, "doProcessData");
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_NOTICE: {
			ILog.a(this, "doProcessData GET_NOTICE");
			// The unchecked casts rely on doFetchData having stored a list of the matching type
			// for each request type.
			List<Notice> noticeList = (List<Notice>) result.getData();
			addNoticeList(noticeList);

			break;
		}

		case GET_MESSAGE: {
			ILog.a(this, "doProcessData GET_MESSAGE");
			List<IMessage> messageList = (List<IMessage>) result.getData();
			addMessageList(messageList);

			break;
		}

		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.a(this, "doErrorData");
		super.doErrorData(obj);
		// Only notice failures need clean-up. Clearing isRequesting lets the next footer pull
		// retry, and completing the footer ends its refresh state. Message failures are only
		// logged.
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_NOTICE: {
			ILog.a(this, "doErrorData GET_NOTICE");
			isRequesting = false;
			if (mNoticeListView != null) {
				mNoticeListView.onFooterRefreshComplete();
			}
			break;
		}

		case GET_MESSAGE: {
			ILog.a(this, "doErrorData GET_MESSAGE");

			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rb_message:
			mViewPager.setCurrentItem(0);
			break;

		case R.id.rb_notice:
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Shows the left underline for page 0 and the right one for page 1.
		switch (position) {
		case 0:
			mLeftLineView.setVisibility(View.VISIBLE);
			mRightLineView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mLeftLineView.setVisibility(View.INVISIBLE);
			mRightLineView.setVisibility(View.VISIBLE);

			break;

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * msgtype "0" opens the message detail only when recommand_state is "0", and msgtype "1" opens
	 * the apply detail. Every tapped message, even one that opens nothing, is marked read in its
	 * row and broadcast as read with its ID.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int pos = position - mMessageListView.getHeaderViewsCount();
			if (pos < mMessageAdapter.getCount()) {

				IMessage iMessage = (IMessage) mMessageAdapter.getItem(pos);
				if (iMessage.getMsgtype().equals("0")) {
					if (iMessage.getRecommand_state().equals("0")) {
						ActivitySwitcher.getInstance().gotoMessageDetailActivity(NewMessageListActivity.this, iMessage, null);
					}
				}
				else if (iMessage.getMsgtype().equals("1")) {
					ActivitySwitcher.getInstance().gotoApplyDetailActivity(NewMessageListActivity.this, iMessage, null);
				}
				mMessageAdapter.setItemDisplayReaded(pos, view);
				Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_ID_READED");
				intent.putExtra("ID", iMessage.getId());
				sendBroadcast(intent);

			}
		}

	};

	private void sendRequestImessageBroadcast() {// 发送广播，获取数据，更改数字
		ILog.m("  NewMessageListActivity sendRequestImessageBroadcast");
		Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerAllReceiver in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

}
