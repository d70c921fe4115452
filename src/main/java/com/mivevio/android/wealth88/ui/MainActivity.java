/*
 * Hosts four tab fragments in one container. Each fragment is created on first show and afterwards
 * only hidden and shown, so it keeps its state. The tab to open comes from the launch Intent, from
 * onNewIntent, or from a broadcast. A message-count broadcast updates a stored count and one
 * listener. A redirect to the investment tab records select, tab and subtab values and rebuilds
 * that fragment so its arguments carry them. Restart listeners are called from onRestart, and the
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivevio.android.wealth88.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部四个标签，0 首页、1 投资、2 资产、3 更多。
 * 其他界面用 extras 或广播指定打开哪个标签：productId "1102" 投资；accountInfo "1101"、scoreId "1103" 资产；
 * category_type 1 投资（可带 current_select / current_tab / current_subtab）、2 资产。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String ACTION_REDIRECT_MAIN_CATEGORY = "com.mivevio.android.wealth88.ACTION_REDIRECT_MAIN_CATEGORY";
	public static final String ACTION_IMESSAGE_SIZE_CHANGE = "com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE";
	public static final int TAB_HOME = 0;
	public static final int TAB_INVEST = 1;
	public static final int TAB_ASSETS = 2;
	public static final int TAB_MORE = 3;

	/** 主界面是否存在 */
	public static boolean isActive;

	public interface OnDoubleClickListener {
		void onDoubleClick();
	}

	public interface OnImessageSizeChangeListener {
		void onImessageSizeChange(int imessageSize);
	}

	public interface OnChildFragmentDataListener {
		void onDataSuccess(Result result);

		void onDataError(Result result);
	}

	public interface OnActivityRestartListener {
		void onActivityRestart();
	}

	/**
	 * Indexed by the TAB_ constants. A null slot means the tab's fragment has not been created
	 * yet, or redirect has dropped it.
	 */
	private final Fragment[] mFragments = new Fragment[4];
	private View[] mTabViews;
	/**
	 * -1 means no tab is shown yet. handleIntent then falls back to the home tab, and showTab
	 * hides nothing.
	 */
	private int mCurrentTab = -1;
	/**
	 * mSelect, mTab and mSubTab start at 1 and are written only by redirect. createFragment copies
	 * them into the investment fragment's arguments.
	 */
	private int mSelect = 1;
	private int mTab = 1;
	private int mSubTab = 1;
	private int mImessageSize;
	private OnImessageSizeChangeListener mOnImessageSizeChangeListener;
	private final List<OnActivityRestartListener> mRestartListeners = new ArrayList<OnActivityRestartListener>();

	/**
	 * The filter admits only the two actions. A count broadcast updates mImessageSize and the
	 * listener; any other broadcast that has extras is handled as a redirect.
	 */
	private final BroadcastReceiver mMainReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_IMESSAGE_SIZE_CHANGE.equals(intent.getAction())) {
				// A missing extra gives 0.
				mImessageSize = intent.getIntExtra("imessageSize", 0);
				if (mOnImessageSizeChangeListener != null) {
					mOnImessageSizeChangeListener.onImessageSizeChange(mImessageSize);
				}
			} else if (intent.getExtras() != null) {
				redirect(intent.getExtras());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isActive = true;
		mTabViews = new View[] { findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_invest),
				findViewById(R.id.tv_tab_assets), findViewById(R.id.tv_tab_more) };
		for (View tab : mTabViews) {
			tab.setOnClickListener(this);
		}
		// Registered here and unregistered in onDestroy, so broadcasts are handled for the
		// activity's whole life, including while it is stopped.
		IntentFilter filter = new IntentFilter(ACTION_REDIRECT_MAIN_CATEGORY);
		filter.addAction(ACTION_IMESSAGE_SIZE_CHANGE);
		registerReceiver(mMainReceiver, filter);
		// Picks the first tab. Without this call mCurrentTab stays -1 and no fragment is added.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest Intent.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Checked in priority order, and only the first matching key applies. For example, productId
	 * "1102" together with category_type 2 opens the investment tab and ignores category_type. If
	 * nothing matches and a tab is already shown, that tab stays.
	 */
	private void handleIntent(Intent intent) {
		if ("1102".equals(intent.getStringExtra("productId"))) {
			showTab(TAB_INVEST);
		} else if ("1101".equals(intent.getStringExtra("accountInfo"))) {
			showTab(TAB_ASSETS);
			String msg = intent.getStringExtra("realNamePwdMsg");
			if (!TextUtils.isEmpty(msg)) {
				AndroidUtils.showTipDialog(this, msg, null).show();
			}
		} else if ("1103".equals(intent.getStringExtra("scoreId"))) {
			showTab(TAB_ASSETS);
		} else if (intent.hasExtra("category_type")) {
			redirect(intent.getExtras());
		} else if (mCurrentTab < 0) {
			showTab(TAB_HOME);
		}
		// The push dialog does not depend on the tab choice and appears over whichever tab ends up
		// shown.
		if (intent.getBooleanExtra("IS_SHOW_PUSH_TXT_DIALOG", false)) {
			new AlertDialog.Builder(this).setTitle(intent.getStringExtra("PUSH_TXT_DIALOG_TITLE"))
					.setMessage(intent.getStringExtra("PUSH_TXT_DIALOG_CONTENT"))
					.setPositiveButton(R.string.main_dialog_ok, null).show();
		}
	}

	/** category_type 1 打开投资标签（按 current_select / current_tab / current_subtab），2 打开资产标签 */
	private void redirect(Bundle extras) {
		// Any value other than 2, including a missing key (default 1), opens the investment tab.
		int category = extras.getInt("category_type", 1);
		if (category == 2) {
			showTab(TAB_ASSETS);
			return;
		}
		mSelect = extras.getInt("current_select", 1);
		mTab = extras.getInt("current_tab", 1);
		mSubTab = extras.getInt("current_subtab", 1);
		if (mFragments[TAB_INVEST] != null) {
			// 参数只能在碎片加入前设置，所以换一个新的投资碎片
			getSupportFragmentManager().beginTransaction().remove(mFragments[TAB_INVEST]).commitAllowingStateLoss();
			// Clearing the slot makes showTab build a fresh fragment from the new values.
			mFragments[TAB_INVEST] = null;
			// Without this reset, showTab would return early for the same tab and the container
			// would stay empty. With -1, it skips hiding the removed fragment and adds the new
			// one.
			if (mCurrentTab == TAB_INVEST) {
				mCurrentTab = -1;
			}
		}
		showTab(TAB_INVEST);
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
		case TAB_INVEST:
			Fragment invest = new NewInvestmentFragment();
			Bundle args = new Bundle();
			args.putInt("current_select", mSelect);
			args.putInt("current_tab", mTab);
			args.putInt("current_sub_tab", mSubTab);
			invest.setArguments(args);
			return invest;
		case TAB_ASSETS:
			return new MyAssetsFragment();
		case TAB_MORE:
			return new MoreFragment();
		// Any other value, TAB_HOME included, yields the home fragment.
		default:
			return new NewHomeFragment();
		}
	}

	/**
	 * Hides the old fragment and adds or shows the new one in a single transaction, so one tab
	 * fragment is visible at a time. Fragments are never removed here.
	 */
	private void showTab(int tab) {
		// Selecting the current tab again does nothing, which is why redirect resets mCurrentTab.
		if (tab == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
			ft.hide(mFragments[mCurrentTab]);
		}
		if (mFragments[tab] == null) {
			mFragments[tab] = createFragment(tab);
			ft.add(R.id.fl_main_content, mFragments[tab]);
		} else {
			ft.show(mFragments[tab]);
		}
		// Lets this run from a broadcast or onNewIntent after state has been saved. The change is
		// then lost if the activity is restored.
		ft.commitAllowingStateLoss();
		mCurrentTab = tab;
		// Exactly one tab view ends up selected, and that state drives its highlight.
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setSelected(i == tab);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabViews.length; i++) {
			if (v == mTabViews[i]) {
				// 再点当前标签
				if (i == mCurrentTab && mFragments[i] instanceof OnDoubleClickListener) {
					((OnDoubleClickListener) mFragments[i]).onDoubleClick();
				}
				// showTab returns at once for the current tab, so a repeat tap only triggers
				// onDoubleClick.
				showTab(i);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Iterates over a copy, so a listener may attach or detach during its callback without a
		// ConcurrentModificationException.
		for (OnActivityRestartListener l : new ArrayList<OnActivityRestartListener>(mRestartListeners)) {
			l.onActivityRestart();
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is static, so it reflects only the most recent create or destroy of any
		// instance.
		isActive = false;
		unregisterReceiver(mMainReceiver);
		super.onDestroy();
	}

	public void attachOnRestartListener(OnActivityRestartListener l) {
		// Duplicates are ignored, so each listener runs once per restart.
		if (!mRestartListeners.contains(l)) {
			mRestartListeners.add(l);
		}
	}

	public void dettachOnRestartListener(OnActivityRestartListener l) {
		// Removing a listener that was never attached does nothing.
		mRestartListeners.remove(l);
	}

	/**
	 * Only one listener is kept. A new call replaces the old one, and null stops notifications.
	 */
	public void setOnImessageSizeChangeListener(OnImessageSizeChangeListener l) {
		mOnImessageSizeChangeListener = l;
	}

	/**
	 * The last count from a broadcast, or 0 until one arrives.
	 */
	public int getImessageSize() {
		return mImessageSize;
	}

	/**
	 * These return the values from the last redirect to the investment tab, or 1 if there has been
	 * none.
	 */
	public int getSelect() {
		return mSelect;
	}

	public int getTab() {
		return mTab;
	}

	public int getSubTab() {
		return mSubTab;
	}
}
