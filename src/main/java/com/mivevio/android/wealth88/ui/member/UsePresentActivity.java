/*
 * Shows the member's coupons in two swipeable lists, with vouchers on page 0 and interest coupons
 * on page 1, and lets the user activate, share and redeem them. Each server call goes through
 * doConnection with a numeric type code, 12xxx for vouchers and 13xxx for interest coupons.
 * doFetchData runs the matching VouchersManage request, and doProcessData or doErrorData then
 * handles the Result. The radio buttons and the ViewPager keep vType in step, and vType picks
 * which activation popup the bottom button opens. zType remembers which kind of coupon a share
 * dialog is for.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.VouchersManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.JiaxiquanAdapter;
import com.mivevio.android.wealth88.ui.adapter.VoucherAdapter;
import com.mivevio.android.wealth88.ui.uipopupwindow.InterestActivatePop;
import com.mivevio.android.wealth88.ui.uipopupwindow.VoucherActivatePop;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class UsePresentActivity extends ActivityWithLoadingTookit implements ViewPager.OnPageChangeListener {

	private PullToRefreshListView mLvVoucher;
	private VouchersManage vm;
	private Button mBtnJihuoma;
	private Button mBtnTouzi;
	private List<Voucher> mData;
	private JiaxiquanAdapter mJAdapter;
	private PullToRefreshListView mLvJiaxiquan;
	private TextView mTvVTitle;
	private TextView mTvJTitle;
	private View mLlVRule;
	private View mLlJRule;
	private RelativeLayout mRlVoucherTitle;
	private TextView mIvRight;
	private VoucherActivatePop mVActivatePop;
	private InterestActivatePop mIActivatePop;
	private RadioButton mRtnVoucher;
	private RadioButton mRtnJiaxiquan;
	private List<View> viewList;
	private ViewPager mViewPager;
	private VoucherAdapter mVAdapter;
	private View mLeftLineView;
	private View mRightLineView;
	private LinearLayout mLlBottom;
	private boolean flag = true;
	private Runnable setFlagRun = new Runnable() {

		@Override
		public void run() {
			flag = true;
		}
	};
	private Handler mHandler = new Handler();
	/**
	 * True until page 1 is first selected, so the interest list is fetched on the first visit to
	 * that page.
	 */
	private boolean isFirst = true;
	/**
	 * Holds the code typed in the voucher popup. doFetchData reads it for type 12002 instead of
	 * taking it from the request params; iCode plays the same role for type 13002.
	 */
	private String vCode;
	private String iCode;
	// 代金券和加息券显示判断
	private int vType = 1;
	private int zType = 1; // 判断是点击代金券还是加息券
	// 防止重复请求
	private boolean isRequestVoucher = false;
	/**
	 * Set when an interest list request starts and cleared when its result or error arrives.
	 */
	private boolean isRequestInterest = false;
	private RelativeLayout mRlShare;
	private View shareDlgView;
	private Dialog shareDlg;
	private DialogManage mShareDlgManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_present);
		initUI();
	}

	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		setCommonTitle(R.string.fulikaquan);
		mIvRight = (TextView) findViewById(R.id.tv_right);
		mIvRight.setOnClickListener(this);
		// 浮动框Titlebar
		mRlVoucherTitle = (RelativeLayout) findViewById(R.id.layout_title);

		// 选择按钮
		mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		mRtnVoucher = (RadioButton) findViewById(R.id.rb_voucher_Button);
		mRtnJiaxiquan = (RadioButton) findViewById(R.id.rb_jiaxiquan_button);
		mRtnVoucher.setOnClickListener(this);
		mRtnJiaxiquan.setOnClickListener(this);
		// ViewPager
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Both lists are inflated with the pager as parent but not attached to it, because the
		// PagerAdapter adds and removes them itself.
		mLvVoucher = (PullToRefreshListView) LayoutInflater
				.from(this).inflate(R.layout.layout_listview, mViewPager, false);
		mLvJiaxiquan = (PullToRefreshListView) LayoutInflater.from(this)
				.inflate(R.layout.layout_listview, mViewPager, false);
		// 卡券使用规则
		initUseRule();
		// initUseRule has just created mLlVRule and mLlJRule; the addHeaderView calls below need
		// those views to exist.
		mLvVoucher.setHeadRefreshEnable(false);
		mLvJiaxiquan.setHeadRefreshEnable(false);
		// 添加卡券使用规则
		mLvVoucher.addHeaderView(mLlVRule);
		mLvJiaxiquan.addHeaderView(mLlJRule);
		// 将两个listview添加到list中
		viewList = new ArrayList<View>(2);
		viewList.add(mLvVoucher);
		viewList.add(mLvJiaxiquan);
		// The adapter counts and serves pages from viewList, so both lists must be in it before
		// setAdapter.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mLeftLineView = findViewById(R.id.leftlineview);
		mRightLineView = findViewById(R.id.rightlineview);
		// 底部按钮
		mBtnJihuoma = (Button) findViewById(R.id.jihuoma);
		mBtnJihuoma.setOnClickListener(this);
		mBtnTouzi = (Button) findViewById(R.id.touzi);
		mBtnTouzi.setOnClickListener(this);
		// Only the voucher list is loaded at start. The interest list waits until its tab or page
		// is first shown.
		doConnection(12001);
	}

	/**
	 * Each page is one of the two prebuilt list views. instantiateItem adds the view for that
	 * position and returns the view itself as the page key, which is why isViewFromObject compares
	 * by identity.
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
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};

	/**
	 * 初始化使用规则
	 */
	private void initUseRule() {
		// The same rule layout is inflated twice because one view can have only one parent, and
		// each list needs its own header.
		mLlVRule = LayoutInflater.from(this).inflate(
				R.layout.layout_voucher_rule, null);
		mLlJRule = LayoutInflater.from(this).inflate(
				R.layout.layout_voucher_rule, null);
		mTvVTitle = (TextView) mLlVRule.findViewById(R.id.tv_voucher_help);
		mTvJTitle = (TextView) mLlJRule.findViewById(R.id.tv_voucher_help);
		mTvJTitle.setText(R.string.sub_use_interest_rule);
		mTvVTitle.setText(R.string.sub_use_voucher_rule);

		// The voucher header opens the help screen with type 1; the interest header below opens it
		// with type 2.
		mTvVTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsePresentActivity.this,
						VoucherHelpActivity.class);
				intent.putExtra("type", 1);
				ILog.m("onClick2");
				startActivity(intent);
			}
		});

		mTvJTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsePresentActivity.this,
						VoucherHelpActivity.class);
				intent.putExtra("type", 2);
				ILog.m("onClick1");
				startActivity(intent);
			}
		});
	}

	/**
	 * This clears the voucher list, sets the request flag and requests the voucher list again.
	 */
	public void pullData(boolean cleanOldData) {
		// Nothing happens while a voucher list request is running. Old rows are cleared only when
		// cleanOldData is true and the adapter already exists, that is, after the first load.
		boolean isRequest = isRequestVoucher;
		if (!isRequest) {
			isRequestVoucher = true;
			if (cleanOldData) {
				if (mVAdapter != null) {
					mVAdapter.cleanList();
				}
			}
			doConnection(12001);
		}
	}

	/**
	 * Type 1 sends idCode to the voucher share-return request (12004) and type 2 to the interest
	 * one (13004); any other type sends nothing. doProcessData reloads the matching list once the
	 * reply arrives.
	 */
	public void getResult(int type, String idCode) {
		ILog.x("zType=" + zType + "idCode=" + idCode);
		if (type == 1) {
			doConnection(12004, idCode);
		}
		if (type == 2) {
			doConnection(13004, idCode);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		// VouchersManage is created on the first fetch and reused for every later request.
		if (vm == null) {
			vm = new VouchersManage(this);
		}
		// params carries the argument passed to doConnection, when there is one.
		Object[] params = result.getParams();
		switch (result.getType()) {
		case 12001:
			result = vm.voucherList();
			// The flag is raised here as well as in pullData, so a list load started directly
			// through doConnection also blocks pullData until it finishes.
			isRequestVoucher = true;
			break;
		case 12002:
			Voucher voucher = new Voucher();
			voucher.setActivationCode(vCode);
			result = vm.activation(voucher);
			break;
		case 12003:
			// If params is missing or its first item is not a Voucher, null is passed on to the
			// detail request.
			Voucher v = (params != null && params.length >= 1 && params[0] instanceof Voucher) ? (Voucher) params[0]
					: null;
			result = vm.voucherDetail(v);
			break;
		case 12004:
			String vId = (params != null && params.length >= 1 && params[0] instanceof String) ? (String) params[0]
					: null;
			result = vm.shareReturnVoucher(vId);
			break;
		case 13001:
			isRequestInterest = true;
			result = vm.interestList();
			break;
		case 13002:
			Voucher v2 = new Voucher();
			v2.setActivationCode(iCode);
			result = vm.interestActivation(v2);
			break;
		case 13003:
			Voucher i = (params != null && params.length >= 1 && params[0] instanceof Voucher) ? (Voucher) params[0]
					: null;
			result = vm.interestDetail(i);
			break;
		case 13004:
			String iId = (params != null && params.length >= 1 && params[0] instanceof String) ? (String) params[0]
					: null;
			result = vm.shareReturnInterest(iId);
			break;
		}
		bg_showLoading(getString(R.string.loading_txt));
		// result holds the VouchersManage reply; if the type matches no case, the incoming Result
		// is returned unchanged.
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		bg_disLoading();
		Result result = (Result) obj;
		switch (result.getType()) {
		case 12001:
			// Clearing the flag lets pullData start the next voucher load.
			isRequestVoucher = false;
			// List types are expected to carry a Voucher array, and detail types a single Voucher.
			Voucher[] vouchers = (Voucher[]) result.getData();
			fillVoucherData(vouchers);
			break;
		case 12002:
			// After activation the list is reloaded so the new voucher shows. The popup closed
			// here is the one stored by vActivationCode, which always runs before request 12002
			// can be sent.
			doConnection(12001);
			Commom.pubUpToastTip(getString(R.string.voucher_activation_success),
					UsePresentActivity.this);
			mVActivatePop.closePopupWindow();
			break;
		case 12003:
			Voucher voucherItem = (Voucher) result.getData();
			shareDialog(voucherItem);
			break;
		case 12004:
			// A voucher share-return reply only triggers a list reload; the interest case 13004
			// does the same for its list.
			doConnection(12001);
			break;
		case 13001:
			isRequestInterest = false;
			Voucher[] interest = (Voucher[]) result.getData();
			fillJiaxiquanData(interest);
			break;
		case 13002:
			doConnection(13001);
			Commom.pubUpToastTip(getString(R.string.interest_activation_success),
					UsePresentActivity.this);
			mIActivatePop.closePopupWindow();
			break;
		case 13003:
			Voucher voucherItem1 = (Voucher) result.getData();
			shareDialog(voucherItem1);
			break;
		case 13004:
			doConnection(13001);
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		// The error path hides the loading indicator, like doProcessData.
		bg_disLoading();
		Result result = (Result) obj;
		switch (result.getType()) {
		// Only the two list types hold a request flag. Resetting it here keeps a failed load from
		// blocking later reloads.
		case 12001:
			isRequestVoucher = false;
			break;
		case 13001:
			isRequestInterest = false;
			break;
		default:
			break;
		}

	}

	private void fillVoucherData(Voucher[] vs) {
		// Each voucher is added getNumber() times, so an entry with number 3 shows as three rows
		// pointing at the same object. A number of zero or less adds no rows, and a null array
		// gives an empty list.
		List<Voucher> mList = new ArrayList<Voucher>();
		if (vs != null) {
			for (Voucher voucher : vs) {
				for (int i = 0; i < voucher.getNumber(); i++) {
					mList.add(voucher);
				}
			}
		}
		ILog.x("mList:" + mList);
		// On the first fill the adapter is created with an empty list and bound to mLvVoucher;
		// both branches then hand over the rows through setList.
		if (mVAdapter == null) {
			mVAdapter = new VoucherAdapter(new ArrayList<Voucher>(),
					UsePresentActivity.this, mLvVoucher);
			mVAdapter.setList(mList);
		} else {
			mVAdapter.setList(mList);
		}
		mLvVoucher.setDivider(null);
	}

	private void fillJiaxiquanData(Voucher[] vs) {
		// Uses the same expansion by getNumber() as fillVoucherData, but feeds the interest-coupon
		// adapter and list.
		List<Voucher> mList = new ArrayList<Voucher>();
		if (vs != null) {
			for (Voucher voucher : vs) {
				for (int i = 0; i < voucher.getNumber(); i++) {
					mList.add(voucher);
				}
			}
		}
		ILog.x("mList:" + mList);
		if (mJAdapter == null) {
			mJAdapter = new JiaxiquanAdapter(new ArrayList<Voucher>(),
					UsePresentActivity.this, mLvJiaxiquan);
			mJAdapter.setList(mList);
		} else {
			mJAdapter.setList(mList);
		}
		mLvJiaxiquan.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_voucher_Button:
			vType = 1;
			// Moving the pager triggers onPageSelected, which updates the check state and the
			// underline views.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_jiaxiquan_button:
			vType = 2;
			mViewPager.setCurrentItem(1);
			// A tap on the interest tab fetches its list only while no interest adapter exists
			// yet.
			if (mJAdapter == null) {
				doConnection(13001);
			}
			break;

		case R.id.jihuoma:
			flag = false;
			mHandler.postAtTime(setFlagRun, 100);
			// vType, set by the tabs and by page changes, decides which activation popup opens.
			if (vType == 1) {
				vActivationCode();
			} else if (vType == 2) {
				iActivationCode();
			}

			break;
		case R.id.touzi:
			// 跳转到理财首页
			Intent intent2 = new Intent(
					"com.mivevio.android.wealth88.ACTION_REDIRECT_MAIN_CATEGORY");
			// The redirect goes out as a broadcast carrying category_type 1, and then this screen
			// finishes.
			Bundle bundle = new Bundle();
			bundle.putInt("category_type", 1);
			intent2.putExtras(bundle);
			sendBroadcast(intent2);
			// 设置返回resultCode
			setResult(1);
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this, PresentInvestActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 代金券激活码
	 */
	private void vActivationCode() {
		ILog.x("进入代金券弹窗, vType=" + vType);
		// A new popup is created on every tap. The field always points at the latest one, which is
		// the one doProcessData closes.
		mVActivatePop = new VoucherActivatePop(this);
		// 显示窗口
		mVActivatePop.showDropPopupWindow(mRlVoucherTitle);
		// 键盘跟随窗口弹出
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The typed code is copied into vCode before it is checked, because doFetchData reads the
		// field rather than a request param.
		mVActivatePop.setOnActivateClick(new VoucherActivatePop.OnActivateClick() {

			@Override
			public void onActivateCodeClick(View v) {
				vCode = mVActivatePop.getInputActivateCode();
				vActivation();
			}
		});
	}

	/**
	 * 代金券激活
	 */
	private void vActivation() {

		// Empty input or anything other than exactly ten digits gets a toast. Only input such as
		// 0123456789 sends request 12002.
		if (TextUtils.isEmpty(vCode)) {
			Commom.pubUpToastTip(
					getString(R.string.voucher_activation_null),
					UsePresentActivity.this);
		} else {
			// 代金券激活码为10位的正整数
			Pattern p = Pattern.compile("^\\d{10}$");
			boolean flag = p.matcher(vCode).matches();
			if (!flag) {
				Commom.pubUpToastTip(getString(
						R.string.voucher_activation_format_error),
						UsePresentActivity.this);
			} else {
                doConnection(12002);
			}
		}
	}

	/**
	 * 加息券激活码
	 */
	private void iActivationCode() {
		mIActivatePop = new InterestActivatePop(this);
		// 显示窗口
		mIActivatePop.showDropPopupWindow(mRlVoucherTitle);
		mIActivatePop.setOnActivateClick(new InterestActivatePop.OnActivateClick() {

			@Override
			public void onActivateCodeClick(View v) {
				iCode = mIActivatePop.getInputActivateCode();
				iActivation();
			}
		});
	}

	/**
	 * 加息券激活
	 */
	private void iActivation() {

		// Only exactly ten ASCII letters, such as AbCdEfGhIj, send request 13002; digits, nine
		// letters or an empty field get a toast instead.
		if (TextUtils.isEmpty(iCode)) {
			Commom.pubUpToastTip(
					getString(R.string.interest_activation_null),
					UsePresentActivity.this);
		} else {
			// 加息券激活码为10位的字母
			Pattern p = Pattern.compile("^[A-Za-z]{10}$");
			boolean flag = p.matcher(iCode).matches();
			if (!flag) {
				Commom.pubUpToastTip(getString(
						R.string.interest_activation_format_error),
						UsePresentActivity.this);
			} else {
				doConnection(13002);
			}
		}
	}

	@Override
	protected void onReload() {
		// A reload clears the voucher rows and fetches them again; the interest list is left as it
		// is.
		pullData(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void refreshInterestData() {
		// Acts only after the interest list has loaded once: it empties that adapter and fetches
		// the list again.
		if (mJAdapter != null) {
			mJAdapter.cleanList();
			doConnection(13001);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes and tab taps both end up here, which keeps vType, the radio check and the
		// underline in step.
		switch (position) {
		case 0:
			vType = 1;
			mRtnVoucher.setChecked(true);
			mLeftLineView.setVisibility(View.VISIBLE);
			mRightLineView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// isFirst makes only the first visit to page 1 fetch interest coupons; later visits
			// keep the loaded list.
			if (isFirst) {
				doConnection(13001);
			}
			vType = 2;
			mRtnJiaxiquan.setChecked(true);
			mLeftLineView.setVisibility(View.INVISIBLE);
			mRightLineView.setVisibility(View.VISIBLE);
			isFirst = false;
			break;

		default:
			break;
		}

	}

	public void shareVoucher(Voucher v, int type) {
		// zType is stored before the detail request, because shareDialog reads it when the detail
		// arrives to pick the texts and icon. A type other than 1 or 2 sets zType but sends
		// nothing.
		zType = type;
		if (type == 1) {
			doConnection(12003,
						v);
		}
		if (type == 2) {
			doConnection(13003,
						v);
		}
	}

	private void initShareDialog() {
		// The dialog manager returns the content view, with the Dialog itself stored as the view's
		// tag.
		shareDlgView = mShareDlgManager.getShareDialog(UsePresentActivity.this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	private void shareDialog(Voucher voucher) {
		// When voucher is null there is nothing to share.
		if (voucher == null) {
			return;
		}
		// The share dialog is built once and reused for later shares.
		if (shareDlg == null) {
			initShareDialog();
			ILog.m("initShareDialog");
		}
		String price = voucher.getPrice();
		String useEndTime = voucher.getUseEndTime();
		String idCode = voucher.getIdCode();
		String url = "";
		String text = "";
		String title = "";
		String requestName = "";
		Bitmap bt = null;
		// For zType 1 the price goes into the title as it is. For zType 2 a percent sign is added
		// first, so a price of 8 shows as 8% in both the title and the description.
		if (zType == 1) {
			// URL
			url = "http://m.site.example/#market_share-voucher$";
			// 标题
			
			title = getResources().getString(R.string.sms_title_voucher,
					price);
			// 简介
			text = getResources().getString(R.string.sms_content_voucher);
			bt = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_voucher_share);
			requestName = "voucher";
		}
		if (zType == 2) {
			// URL
			url = "http://m.site.example/#market_share-ir-coupon$";
			// 标题
			price += "%";
			title = getResources().getString(R.string.sms_title_interest,
					price);
			// 简介
			text = getResources().getString(R.string.sms_content_interest);
			bt = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_interest_share);
			requestName = "interest";
		}
		// The coupon's id code is appended to whichever share URL was chosen.
		url += idCode;
		// 图片缩小
		byte[] thumb = Commom.bmpToByteArray(bt, true);
		// The description template receives the price first and the use end time second.
		text = String.format(text, price, useEndTime);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("webUrl", url);
		hash.put("title", title);
		hash.put("description", text);
		hash.put("thumb", thumb);
		hash.put("requestName", requestName);
		hash.put("codeId", voucher.getIdCode());
		// 显示窗口
		mShareDlgManager.showShareUrlDlg(UsePresentActivity.this, shareDlg,
				shareDlgView, hash);
	}
}
