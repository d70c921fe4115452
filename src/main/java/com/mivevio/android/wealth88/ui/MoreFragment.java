/*
 * Shows the member area of the main screen: the name, account name, invite QR code and
 * unread-message badge, plus a set of entries that open other screens. onCreateView binds the
 * views, hooks pull-to-refresh and the parent activity's listeners, then starts a user-info fetch
 * through CommonAsyncTask. The OnDataListener methods handle that fetch: doFetchData builds the
 * Result, and doProcessData or doErrorData update the screen. The last fetched User is cached in
 * mUser. Entries that pass the user on open only while it is set, and login state is read again
 * from UserManage.isLogin() on every decision.
 */
package com.mivevio.android.wealth88.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.center.ActivitySecurityProtect;
import com.mivevio.android.wealth88.ui.financialplanner.QrCodeMyRecommandActivity;
import com.mivevio.android.wealth88.ui.integral.IntegralActivity;
import com.mivevio.android.wealth88.ui.member.AccountInfoActivity;
import com.mivevio.android.wealth88.ui.member.InvestmentOneVOneActivity;
import com.mivevio.android.wealth88.ui.product.SettingActivity;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;

public class MoreFragment extends BaseFragment implements
		OnDataListener, View.OnClickListener, MainActivity.OnDoubleClickListener,
		MainActivity.OnImessageSizeChangeListener,
		MainActivity.OnChildFragmentDataListener {
	/**
	 * Returned by getTAG.
	 */
	private static final String TAG = "MoreFragment";

	// 业务常量
	private static final int GET_USER_INFO_TASK = 1;
	/**
	 * Cast from getActivity() in onCreateView, so any host other than MainActivity throws
	 * ClassCastException there.
	 */
	private MainActivity mParentActivity;
	/**
	 * Kept as a field so that onDestroy can detach the same instance that initUI attached.
	 */
	private MainActivity.OnActivityRestartListener mOnActivityRestartListener;
	// 业务承载实例
	/** 更多中独立于更多的数据包装对象 */
	private User mUser;
	/** 获取账户信息的实现类 */
	private AccountManage mAccountManage;
	private RechargeWithdrawUtils mRechargeWithdrawUtils;

	// 控件
	/** 用户名文本 */
	private TextView mTvUserName;
	/** 用户账户名及编辑icon文本 */
	private TextView mTvAccountName;
	/** 未登录显示登录文本 */
	private TextView mTvNoLoginText;
	/** 用户信息区域容器 */
	private LinearLayout mLlUserInfo;
	/**
	 * Shown and hidden together with mLlUserInfo, and only while a user is loaded.
	 */
	private LinearLayout mLlSecretInfo;
	/** 用户二维码图片 */
	private ImageView mIvQc;
	/** 我的消息区域容器 */
	private RelativeLayout mRlMyMsg;
	/** 我的消息区域提示 */
	private TextView mTvMsgNum;
	/** 用户信息下拉刷新 */
	private PullToRefreshView mPullToRefreshView;
	/** 我的消息区域右侧箭头 */
	private ImageView mIvMsgRight;
	/**
	 * Each entry panel below gets this fragment as its click listener in initView and is routed in
	 * onClick.
	 */
	private LinearLayout mLlNewPersonPresent;
	private LinearLayout mLlRecommendPower;
	private LinearLayout mLlInvestOne;
	private LinearLayout mLlScoreMarket;
	private RelativeLayout mRlCafp;
	private RelativeLayout mRlAccountInfo;
	private RelativeLayout mRlMyRecommend;
	private RelativeLayout mRlMyOrder;
	private RelativeLayout mRlSecurityProtect;
	private RelativeLayout mRlSetting;

	// override method
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: mAccountManage must exist before doConnection, because doFetchData calls
		// it, and mParentActivity must be set before initUI registers listeners on it.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_more3, container, false);
		mParentActivity = (MainActivity) getActivity();
		mAccountManage = new AccountManage(getActivity());
		initObject();
		initView(view);
		initUI(view);
		// 获取用户信息
		doConnection(GET_USER_INFO_TASK);
		return view;
	}

	private void initObject() {
		mRechargeWithdrawUtils = new RechargeWithdrawUtils(getActivity());
	}

	private void initView(View view) {
		mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		mTvAccountName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvNoLoginText = (TextView) view.findViewById(R.id.tv_no_login_text);
		mTvMsgNum = (TextView) view.findViewById(R.id.tv_msg_num);
		mIvMsgRight = (ImageView) view.findViewById(R.id.iv_msg_right);
		mIvQc = (ImageView) view.findViewById(R.id.iv_qc);
		mIvQc.setOnClickListener(this);
		mLlUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
		mLlSecretInfo = (LinearLayout) view.findViewById(R.id.ll_secret_info);
		mLlNewPersonPresent = (LinearLayout) view.findViewById(R.id.ll_new_person_present);
		mLlNewPersonPresent.setOnClickListener(this);
		mLlRecommendPower = (LinearLayout) view.findViewById(R.id.ll_recommend_power);
		mLlRecommendPower.setOnClickListener(this);
		mLlInvestOne = (LinearLayout) view.findViewById(R.id.ll_invest_one);
		mLlInvestOne.setOnClickListener(this);
		mLlScoreMarket = (LinearLayout) view.findViewById(R.id.ll_score_market);
		mLlScoreMarket.setOnClickListener(this);
		mRlCafp = (RelativeLayout) view.findViewById(R.id.rl_cafp);
		mRlCafp.setOnClickListener(this);
		mRlAccountInfo = (RelativeLayout) view.findViewById(R.id.rl_account_info);
		mRlAccountInfo.setOnClickListener(this);
		mRlMyRecommend = (RelativeLayout) view.findViewById(R.id.rl_my_recommend);
		mRlMyRecommend.setOnClickListener(this);
		mRlMyMsg = (RelativeLayout) view.findViewById(R.id.rl_my_msg);
		mRlMyMsg.setOnClickListener(this);
		mRlMyOrder = (RelativeLayout) view.findViewById(R.id.rl_my_order);
		mRlMyOrder.setOnClickListener(this);
		
		mRlSecurityProtect = (RelativeLayout) view.findViewById(R.id.rl_security_protect);
		mRlSecurityProtect.setOnClickListener(this);
		mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		mRlSetting.setOnClickListener(this);

	}

	private void initUI(View view) {
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.new_pulltorefresh);
		// Converts a 100 dp pull distance to pixels for the current screen density.
		mPullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(
				getActivity(), 100.0F));
		mPullToRefreshView
				.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refreshing is only possible when logged in; otherwise the spinner is
						// stopped at once, because no reply will come to stop it.
						if (UserManage.isLogin()) {
							// 用户已登录
							doConnection(GET_USER_INFO_TASK);
						} else {
							mPullToRefreshView.setRefreshing(false);
						}
					}
				});
		// When the parent activity restarts, the user info is fetched again if logged in, or the
		// logged-out layout is shown, so a change in login state made elsewhere is picked up.
		mOnActivityRestartListener = new MainActivity.OnActivityRestartListener() {
			@Override
			public void onActivityRestart() {
				if (UserManage.isLogin()) {
					doConnection(GET_USER_INFO_TASK);
				} else {
					onUpdateLogoutInfo();
				}
			}
		};
		// Detached in onDestroy; both calls use the field so they refer to the same object.
		mParentActivity.attachOnRestartListener(mOnActivityRestartListener);
		mParentActivity.setOnImessageSizeChangeListener(this);
		// Seeds the badge from the parent's current count; later changes arrive through
		// onImessageSizeChange.
		if (UserManage.isLogin()) {
			int num = mParentActivity.getImessageSize();
			if (num > 0) {
				mTvMsgNum.setVisibility(View.VISIBLE);
				mTvMsgNum.setText(String.valueOf(num));
			} else {
				mTvMsgNum.setVisibility(View.GONE);
			}
		} else {
			onUpdateLogoutInfo();
		}
	}

	// init method simple
	private void doConnection(int taskType) {
		// Creates a new task for each request, with this fragment as the listener that receives
		// the callbacks.
		new CommonAsyncTask(this).doConnection(taskType);
	}

	// event method
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_qc:
			// Tapping the QR code does nothing when logged in but no user is loaded yet, unlike
			// rl_my_msg, which fetches again in that case.
			if (UserManage.isLogin()) {
				if (mUser != null) {
					startActivityByClass(QrCodeMyRecommandActivity.class);
				}
			} else {
				goToLoginActivity();
			}
			break;
		case R.id.rl_account_info:
			checkStartActivity(AccountInfoActivity.class);
			break;
		// Both web entries open without a login check, and each uses the same string resource as
		// the page title.
		case R.id.ll_new_person_present: {
			String strPersonTitle = getActivity().getResources().getString(
					R.string.more_new_present);
			ActivitySwitcher.getInstance().gotoWebActivity(getActivity(),
					strPersonTitle,
					"http://m.finance-portal.example/onlyapp/welfare.html", true, strPersonTitle, null);
		}
			break;
		case R.id.ll_recommend_power: {
			String strRecommendTitle = getActivity().getResources().getString(
					R.string.more_recommend);
			ActivitySwitcher.getInstance().gotoWebActivity(getActivity(),
					strRecommendTitle,
					"http://m.finance-portal.example/onlyapp/geili5.html", true, strRecommendTitle, null);
		}
			break;
		case R.id.ll_invest_one:
			if (UserManage.isLogin()) {
				ActivitySwitcher.getInstance().gotoActivity(
						InvestmentOneVOneActivity.class, getActivity(), null);
			} else {
				goToLoginActivity();
			}
			break;
		// Opens without a login check, like the security entry below.
		case R.id.ll_score_market:
			ActivitySwitcher.getInstance().gotoActivity(IntegralActivity.class,
					getActivity(), null);
			break;
		case R.id.rl_cafp:
			checkCafpActivity();
			break;
		case R.id.rl_my_recommend:
			checkStartActivity(QrCodeMyRecommandActivity.class);
			break;
		case R.id.rl_my_msg:
			if (UserManage.isLogin()) {
				// Without a loaded user this only starts a fetch, so the user must tap again after
				// it completes.
				if (mUser != null) {
					ActivitySwitcher.getInstance().gotoNewMessageListActivity(
							getActivity(), 0, null);
				} else {
					doConnection(GET_USER_INFO_TASK);
				}
			} else {
				goToLoginActivity();
			}
			break;
		case R.id.rl_my_order:
			checkStartActivity(NewMyOrderActivity.class);
			break;
		case R.id.rl_security_protect:
			goToActivity(ActivitySecurityProtect.class);
			break;
		case R.id.rl_setting:
			if (UserManage.isLogin()){
				// Passes mUser when logged in, which can still be null if no fetch has completed
				// yet.
				ActivitySwitcher.getInstance().gotoActivity(SettingActivity.class, getActivity(), mUser, null);
			}else{
				ActivitySwitcher.getInstance().gotoActivity(SettingActivity.class, getActivity(), null);
			}
			break;
		}
	}
	
	/**
	 * Has three outcomes: open claxx with the user under the "user" extra, fetch the user when it
	 * is missing, or go to login when logged out.
	 */
	private void checkStartActivity(Class claxx) {
		if (UserManage.isLogin()) {
			if (mUser != null) {
				Intent intent = new Intent(getActivity(), claxx);
				Bundle bundle = new Bundle();
				bundle.putParcelable("user", mUser);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				doConnection(GET_USER_INFO_TASK);
			}
		} else {
			goToLoginActivity();
		}
	}
	
	private void checkCafpActivity() {
		if (UserManage.isLogin()) {
			// Unlike checkStartActivity, this passes mUser even when it is null.
			ActivitySwitcher.getInstance().gotoFinancierCenter(getActivity(), mUser, null);
		} else {
			goToLoginActivity();
		}
	}

	private void goToActivity(Class claxx) {
		ActivitySwitcher.getInstance().gotoActivity(claxx,
				getActivity(), null);
	}
	
	// doConnection Interface implement method
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// Stays null for any task type other than GET_USER_INFO_TASK.
		Result result = null;
		Result request = (Result) obj;
		switch (request.getType()) {
		case GET_USER_INFO_TASK:
			// Fetches the current user's info; the null argument is passed through as it stands.
			result = mAccountManage.getUserInfo(null);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_USER_INFO_TASK:
			// A reply that comes after the fragment has left its activity has nowhere to go.
			if (getActivity() == null) {
				break;
			}
			onUpdateLoginInfo(result);
			// onUpdateLoginInfo has already stopped the spinner; this second call has no further
			// effect.
			mPullToRefreshView.setRefreshing(false);
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_USER_INFO_TASK:
			// On failure only the spinner stops, so the previous layout and mUser stay as they
			// were.
			mPullToRefreshView.setRefreshing(false);
			break;
		}
	}

	// ui update method
	private void onUpdateLoginInfo(Result result) {
		mPullToRefreshView.setRefreshing(false);
		// A null data value skips the whole user block, but the result-code check below still
		// runs.
		User user = (User) result.getData();
		if (null != user) {
			mLlUserInfo.setVisibility(View.VISIBLE);
			mLlSecretInfo.setVisibility(View.VISIBLE);
			mTvNoLoginText.setVisibility(View.GONE);
			mUser = user;
			if (!TextUtils.isEmpty(user.getUserId())) {
				// Stores the MD5 of the user ID in shared preferences under "userId"; it is
				// skipped when the ID is empty, which leaves any earlier value in place.
				String md5Str = Commom.MD5(user.getUserId());
				AndroidUtils
						.writeSharedPreferencesString(getActivity(), "userId",
								md5Str);
			}
			// set data
			mTvAccountName.setText("("+user.getUsername()+")");
			// Treats the literal text "null" as an absent real name, as well as null or empty.
			if (TextUtils.isEmpty(user.getRealName()) ||
					"null".equals(user.getRealName())) {
				mTvUserName.setVisibility(View.GONE);
			} else {
				mTvUserName.setVisibility(View.VISIBLE);
				mTvUserName.setText(user.getRealName());
			}
			// qc
			final int QC_DIRECT_SIZE = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
							.getDisplayMetrics());
			// Builds a square QR code from the invite URL, 60 dp on each side; for example, a
			// display density of 2.0 gives 120 × 120 px. On WriterException the previous image
			// stays.
			try {
				Bitmap bitmap = Commom.createQrCode(user.getInvUrl(),
						QC_DIRECT_SIZE, QC_DIRECT_SIZE);
				mIvQc.setImageDrawable(new BitmapDrawable(bitmap));
				mIvQc.setImageBitmap(bitmap);
			} catch (WriterException e) {
				// do nothing
			}
		}

		// A result code of 0 means logged out. This runs after the user block, so even if data was
		// filled in above, the user is dropped and the logged-out layout wins.
		if (result.getResultCode() == 0) {
			// 用户未登录
			mUser = null;
			onUpdateLogoutInfo();
		}
	}

	/**
	 * Hides both user panels and the badge and shows the login prompt, but leaves the QR image and
	 * texts as they were.
	 */
	private void onUpdateLogoutInfo() {
		mLlUserInfo.setVisibility(View.GONE);
		mLlSecretInfo.setVisibility(View.GONE);
		mTvNoLoginText.setVisibility(View.VISIBLE);
		mTvMsgNum.setVisibility(View.GONE);
		mIvMsgRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses mParentActivity cached at creation rather than getActivity().
		mParentActivity.dettachOnRestartListener(mOnActivityRestartListener);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void onDataSuccess(Result result) {

	}

	@Override
	public void onDataError(Result result) {

	}

	@Override
	public void onDoubleClick() {
		if (mPullToRefreshView != null && !mPullToRefreshView.getRefreshing()) {
		}
	}

	@Override
	public void onImessageSizeChange(int imessageSize) {
		// Shows the count only when it is positive; zero or a negative value hides the badge.
		if (imessageSize > 0) {
			mTvMsgNum.setText(String.valueOf(imessageSize));
			mTvMsgNum.setVisibility(View.VISIBLE);
		} else {
			mTvMsgNum.setVisibility(View.GONE);
		}
	}

	/**
	 * Performs no login or null check on mUser; callers such as the iv_qc branch check first.
	 */
	private void startActivityByClass(Class claxx) {
		Intent intent = new Intent(getActivity(), claxx);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", mUser);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void goToLoginActivity() {
		// Login is reached by delegating to AndroidUtils.checkStartMainActivity with the host
		// activity.
		AndroidUtils.checkStartMainActivity(getActivity());
	}
}
