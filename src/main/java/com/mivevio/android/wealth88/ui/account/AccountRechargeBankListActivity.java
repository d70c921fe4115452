/*
 * Lists the banks available for recharge on two swipeable pages, each holding a ListView. initUI
 * builds both page views, installs them in the pager and requests task 2008 with type 0. The type
 * goes through doFetchData to getRechargeBankList and comes back in doProcessData, which binds the
 * cards to the matching list. Page 1 is fetched on its first selection, guarded by bYlFlag. The
 * two radio buttons move the pager, and onPageSelected keeps the checked button and the underline
 * in step with the page shown.
 */
package com.mivevio.android.wealth88.ui.account;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.BankAdapter;

import java.util.ArrayList;

/**
 * 充值银行列表
 * 
 */
public class AccountRechargeBankListActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	private BankCardManage mBankCardManage;
	// ListBankCard
	private ArrayList<BankCard> mListBankCard;
	// 用户的银行卡列表
	private ListView mLlListView;
	private ListView mYlListView;
	// ListView的列表
	private ArrayList<View> mListBankView;
	private ViewPager mViewPagerBank;
	private RadioButton mRbLlPay;
	private RadioButton mRbYlPay;
	private View mViewLeftLine;
	private View mViewRightLine;

	/**
	 * True until a type 1 list has been bound; while it stays true, each selection of page 1 sends
	 * another request.
	 */
	private boolean bYlFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_money_bank_list);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.recharge_bank_title);
		mBankCardManage = new BankCardManage(this);

		mRbLlPay = (RadioButton) findViewById(R.id.rb_ll_pay);
		mRbYlPay = (RadioButton) findViewById(R.id.rb_yl_pay);
		mRbLlPay.setOnClickListener(this);
		mRbYlPay.setOnClickListener(this);

		mViewLeftLine = findViewById(R.id.view_left_line);
		mViewRightLine = findViewById(R.id.view_right_line);

		mViewPagerBank = (ViewPager) findViewById(R.id.viewpager_bank);
		mViewPagerBank.setOnPageChangeListener(this);

		mListBankCard = new ArrayList<BankCard>();
		// The page views must be in mListBankView before setAdapter below, because mBankAdapter
		// exists from construction and reads this list.
		mListBankView = new ArrayList<View>();

		View llBankView = LayoutInflater.from(this).inflate(
				R.layout.layout_listview_bank, null);
		mLlListView = (ListView) llBankView.findViewById(R.id.listview_bank);
		mListBankView.add(llBankView);

		View ylBankView = LayoutInflater.from(this).inflate(
				R.layout.layout_listview_bank, null);
		mYlListView = (ListView) ylBankView.findViewById(R.id.listview_bank);
		mListBankView.add(ylBankView);

		mViewPagerBank.setAdapter(mBankAdapter);

		// Only page 0's banks are requested at start.
		doConnection(2008, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	// /////////////////////////////////数据////////////////////////////////

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Object[] params = result.getParams();
		switch (result.getType()) {
		case 2008:
			// Reads the page type that initUI and onPageSelected pass with task 2008; a missing
			// parameter throws here.
			int type = (Integer) params[0];
			result = mBankCardManage.getRechargeBankList(type);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		Object[] params = result.getParams();
		switch (result.getType()) {
		case 2008:
			int type = (Integer) params[0];
			// The data replaces mListBankCard and is shown through a new BankAdapter rather than
			// by updating the old one.
			mListBankCard = (ArrayList<BankCard>) result.getData();
			updateUI(mListBankCard, type);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新UI
	 */
	private void updateUI(ArrayList<BankCard> bankCards, int type) {
		BankAdapter adapter = new BankAdapter(this, bankCards, type);
		// Types other than 0 and 1 are ignored.
		if (0 == type) {
			mLlListView.setAdapter(adapter);
		} else if (1 == type) {
			bYlFlag = false;
			mYlListView.setAdapter(adapter);
		}
	}

	// //////////////////////////////////点击事件/////////////////////////////////////////
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_ll_pay: // 连连
			// A radio click only moves the pager; the checked state and the lines are updated in
			// onPageSelected.
			mViewPagerBank.setCurrentItem(0);
			break;
		case R.id.rb_yl_pay: // 易联
			mViewPagerBank.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	// ////////////////////////////////////////ViewPager//////////////////////////////////////////

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mRbLlPay.setChecked(true);
			mViewLeftLine.setVisibility(View.VISIBLE);
			mViewRightLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mRbYlPay.setChecked(true);
			mViewLeftLine.setVisibility(View.INVISIBLE);
			mViewRightLine.setVisibility(View.VISIBLE);
			// Skipped once page 1 has data, so swiping back and forth does not fetch it again.
			if (bYlFlag) {
				doConnection(2008, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private PagerAdapter mBankAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mListBankView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// matches it.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages stay in mListBankView when removed, so a page that is created again reuses the
			// same view and its adapter.
			container.removeView(mListBankView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListBankView.get(position));
			return mListBankView.get(position);
		}
	};

}
