/*
 * Shows the main content page of a product detail screen, picking one of two layouts from the
 * product's tag and filling them from the Product passed in the fragment arguments. onCreateView
 * runs initData, then either initNewUser or initUI, resetLayout and updateUI, and caches the built
 * view for reuse. Taps go through onClick to description subpages, web pages, the income
 * calculator or the subscribe flow. Subscribing chains requests: doConnection starts one,
 * doFetchData runs the matching manager call, and doProcessData or doErrorData reacts, sometimes
 * by starting the next request. For special code 2, onResume loads plan lists into a container
 * whose header depends on whether any plans arrived.
 */
package com.mivevio.android.wealth88.ui.product.productdetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.abstractfragment.CommomFragment;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.DaEOrderProductActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.product.IncomeCalculatorActivity;
import com.mivevio.android.wealth88.ui.product.NewSubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.product.TybSubscribeActivity;
import com.mivevio.android.wealth88.ui.widget.NodeProgressView;
import com.mivevio.android.wealth88.ui.widget.TxtBarProgressView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * 产品详情内容页
 */

public class ContentFragment extends CommomFragment implements OnDataListener {

	// 日志TAG
	private static final String TAG = "ContentFragment";

	/**
	 * Root view built on the first onCreateView call and returned again on later calls; null until
	 * then.
	 */
	private View view;
	/**
	 * Set by a cast in onCreateView, so the host activity must be a NewProductDetailActivity.
	 */
	private NewProductDetailActivity mParentActivity;
	private TextView mTvRate, mTvInvestTimes, mTvBeginInvestMoney,
			mTvBuyProductNum, mTvTotalFinancingAmount, mTvTotalInvestAmount,
			mTvInvestRecord, mTvCalculator, mTvProductInfo, mTvQuanLi1,
			mTvQuanLi2, mTvQuanLi3;
	/**
	 * Each is looked up only in the layout branch that contains it; the other stays null.
	 */
	private Button mBtnNowOrder, mBtnSubNow;
	private LinearLayout mLBottom;
	/**
	 * mLBottom1 and mLBottom2 are alternative bottom bars; initUI makes exactly one of them
	 * visible.
	 */
	private View mLBottom1, mLBottom2, mBottomView, mDesc1, mDesc2, mDesc3,
			mDesc4, mDesc5;
	private PopupWindow popupWindow;

	private LinearLayout mLlContainer, mLlTybInfo;
	private TxtBarProgressView mTBProgressView;

	private Product mProduct;

	/**
	 * Code read from the parent activity in initData; values 1, 2 and 3 change the info link,
	 * contract URL, calculator rate and subscribe target. It is -1 until initData runs.
	 */
	private int isSpecialProduct = -1;
	/**
	 * Integer form of the product id, used for the contract URL and the plan screens.
	 */
	private int mProductId = -1;

	/**
	 * Set from the product tag in initData: tag 10 sets isNewUser and tag 11 sets isDaE; otherwise
	 * both stay false.
	 */
	private boolean isNewUser, isDaE;
	private boolean isRequesting = false;
	/**
	 * True once a plan list with at least one entry has been received; onPause clears it.
	 */
	private boolean isProductPlans = false;

	/**
	 * Plan groups from the last type 10105 response, one inner list of nodes per plan; null until
	 * that response arrives.
	 */
	private ArrayList<ArrayList<SalaryBaoPlanItem>> plans = null;

	/**
	 * Loading dialog shown by handleSubMoney and hidden when the request chain ends, fails or
	 * moves to another screen.
	 */
	private ProgressDialog mDialogOne;
	private ProductManage mProductManage;
	private SafetyManage mSafetyManage;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is not retained across activity recreation, so the cached view and the
		// managers are always built with the current activity's context.
		setRetainInstance(false);
	}

	/**
	 * 创建视图，已有视图时复用
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When this instance already built its view, that view is kept and returned again; it
		// must first be detached from its old
		// parent, or adding it to the new container throws because a view can have only one
		// parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			// Must be set before initData, which reads the special-product code from it.
			mParentActivity = (NewProductDetailActivity) getActivity();
			// initData always returns true, so the first call always inflates a view.
			if (initData()) {
				// Tag 10 products use their own layout and binder; initUI and resetLayout are not
				// run for them.
				if (isNewUser) {
					view = inflater.inflate(R.layout.fragment_desc_content_tyb,
							container, false);
					initNewUser();
				} else {
					view = inflater.inflate(R.layout.fragment_desc_content,
							container, false);
					initUI();
				}
			}
		}
		return view;
	}

	/**
	 * 初始化新手体验标UI
	 */
	private void initNewUser() {
		// Binds only the views that exist in this layout and routes all their taps through
		// onClick.
		mTvRate = (TextView) view.findViewById(R.id.rateTextView);
		mTvInvestTimes = (TextView) view.findViewById(R.id.tv_invest_times);
		mTvBuyProductNum = (TextView) view
				.findViewById(R.id.tv_buy_product_num);
		mTvCalculator = (TextView) view.findViewById(R.id.tv_calculator);
		mBtnSubNow = (Button) view.findViewById(R.id.btn_sub_now);
		mLlTybInfo = (LinearLayout) view.findViewById(R.id.ll_tiyanbiao_info);
		mDesc1 = view.findViewById(R.id.rl_desc_1);
		mDesc4 = view.findViewById(R.id.rl_desc_4);

		mLlTybInfo.setOnClickListener(this);
		mTvCalculator.setOnClickListener(this);
		mBtnSubNow.setOnClickListener(this);
		mDesc1.setOnClickListener(this);
		mDesc4.setOnClickListener(this);
		// Fills only the rate and the term; other texts keep their layout values.
		updateNewUserUI();
	}

	/**
	 * 更新新手体验ui
	 */
	private void updateNewUserUI() {
		String rate = CharSequenceFormatUtils
				.percentageFormatToDigital(mProduct.getHopeRate());
		mTvRate.setText(rate);
		mTvInvestTimes.setText(mProduct.getInvestTime());
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected boolean initData() {
		ILog.a(getActivity(), "initData");
		// Managers are built with the current activity on every run, since the instance is not
		// retained.
		mProductManage = new ProductManage(getActivity());
		mSafetyManage = new SafetyManage(getActivity());

		// The "product" argument must hold a serialized Product; Integer.valueOf below throws
		// NumberFormatException if its id is not a decimal integer.
		mProduct = (Product) getArguments().getSerializable("product");

		isSpecialProduct = mParentActivity.getIsSpecialProduct();
		mProductId = Integer.valueOf(mProduct.getId());

		ILog.x("传过来的产品：" + mProduct + "mProduct.getTag()：" + mProduct.getTag());
		// The two tag tests are separate, but one tag value can match only one, so at most one
		// flag becomes true.
		if (mProduct != null && mProduct.getTag() == 10) {
			isNewUser = true;
		}
		if (mProduct != null && mProduct.getTag() == 11) {
			isDaE = true;
		}
		return true;
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initUI() {
		ILog.x("初始化内容：" + mProduct);

		mTvRate = (TextView) view.findViewById(R.id.rateTextView);
		mTvInvestTimes = (TextView) view.findViewById(R.id.tv_invest_times);
		mTvBeginInvestMoney = (TextView) view
				.findViewById(R.id.tv_begin_invest_money);
		mTvBuyProductNum = (TextView) view
				.findViewById(R.id.tv_buy_product_num);
		mTBProgressView = (TxtBarProgressView) view
				.findViewById(R.id.tbpv_progress);
		mTvTotalFinancingAmount = (TextView) view
				.findViewById(R.id.tv_total_financing_amount);
		mTvTotalInvestAmount = (TextView) view
				.findViewById(R.id.tv_total_invest_amount);

		mTvProductInfo = (TextView) view.findViewById(R.id.tv_product_info);

		mTvInvestRecord = (TextView) view
				.findViewById(R.id.tv_desc_invest_record);
		mTvQuanLi1 = (TextView) view.findViewById(R.id.tv_quanli_1);
		mTvQuanLi2 = (TextView) view.findViewById(R.id.tv_quanli_2);
		mTvQuanLi3 = (TextView) view.findViewById(R.id.tv_quanli_3);
		mDesc1 = view.findViewById(R.id.rl_desc_1);
		mDesc2 = view.findViewById(R.id.rl_desc_2);
		mDesc3 = view.findViewById(R.id.rl_desc_3);
		mDesc4 = view.findViewById(R.id.rl_desc_4);
		mDesc5 = view.findViewById(R.id.rl_desc_5);

		mLBottom1 = view.findViewById(R.id.v_bottom_1);
		mLBottom2 = view.findViewById(R.id.v_bottom_2);

		// Tag 11 shows bottom bar 1 and relabels the confirm button and the records row; other
		// products show bar 2 with the calculator and subscribe button. resetLayout repeats the
		// same isDaE test, so it touches only the buttons found here.
		if (isDaE) {
			mLBottom1.setVisibility(View.VISIBLE);
			mLBottom2.setVisibility(View.GONE);
			mBtnNowOrder = (Button) view
					.findViewById(R.id.btn_confirm);
			mBtnNowOrder.setText(R.string.sub_now_order);
			mTvInvestRecord.setText(R.string.sub_order_record);
		} else {
			mLBottom1.setVisibility(View.GONE);
			mLBottom2.setVisibility(View.VISIBLE);
			mTvCalculator = (TextView) view.findViewById(R.id.tv_calculator);
			mBtnSubNow = (Button) view.findViewById(R.id.btn_sub_now);
			mTvInvestRecord.setText(R.string.desc_invest_record);
		}

		mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);

		// Must follow every lookup above, since it sets listeners and fills the views through
		// updateUI.
		resetLayout();
	}

	/**
	 * 恢复界面
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so logged-in users get the plans fetched again each time they
		// return. Code 2 shows the info link and container and, when logged in, starts request
		// 10105; when logged out it draws the header for the current flag, which onPause has reset
		// to false. Code 1 only shows the link; other products not tagged 10 hide it.
		if (isSpecialProduct == 2) {
			mTvProductInfo.setVisibility(View.VISIBLE);
			mLlContainer.setVisibility(View.VISIBLE);
			if (UserManage.isLogin()) {
				doConnection(10105);
			} else {
				initContainerWithLoginState(isProductPlans);
			}
		} else if (isSpecialProduct == 1) {
			mTvProductInfo.setVisibility(View.VISIBLE);
		} else if (!isNewUser) {
			mTvProductInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		// Shared by the cases that start an activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_sub_now:
			handleSubMoney();
			break;
		case R.id.btn_confirm:
			intent = new Intent(mParentActivity, DaEOrderProductActivity.class);
			intent.putExtra("product", mProduct);
			startActivity(intent);
			break;
		case R.id.tv_product_info:
			String strTitle;
			String strUrl;
			// Only codes 1 and 2 open a web page; for any other code this tap does nothing. Only
			// code 1 also passes its title as the fourth argument.
			if (1 == isSpecialProduct) {
				strTitle = getString(R.string.tab_fuli);
				strUrl = "http://m.finance-portal.example/new/index.html#market_fuli-help";
				ActivitySwitcher.getInstance().gotoWebActivity(
						mParentActivity, strTitle, strUrl, false, strTitle,
						null);
			} else if (2 == isSpecialProduct) {
				strTitle = getString(R.string.salarybao);
				strUrl = "http://m.finance-portal.example/new/activity/xinzibao/index.html";
				ActivitySwitcher.getInstance().gotoWebActivity(
						mParentActivity, strTitle, strUrl, false, null, null);
			}
			break;
		case R.id.ll_tiyanbiao_info:
			openFinancialExpertDialog(mTvBuyProductNum);
			break;
		case R.id.rl_desc_1:
			replaceFragment(1, getString(R.string.desc_product_light));
			break;
		case R.id.rl_desc_2:
			replaceFragment(2, getString(R.string.desc_description));
			break;
		case R.id.rl_desc_3:
			replaceFragment(3, getString(R.string.desc_wind));
			break;
		case R.id.rl_desc_4:
			// Both branches open subpage 4; only the subtitle differs for tag 11.
			if (isDaE) {
				replaceFragment(4, getString(R.string.sub_order_record));
			} else {
				replaceFragment(4, getString(R.string.desc_invest_record));
			}
			break;
		case R.id.tv_calculator:
			intent = new Intent(mParentActivity, IncomeCalculatorActivity.class);

			// Code 3 sends the product's top yield as the rate and every other code the hope rate;
			// nothing starts when mProduct is null.
			if (mProduct != null) {
				if (isSpecialProduct == 3) {
					intent.putExtra("rate", mProduct.getTopYield());
				} else {
					intent.putExtra("rate", mProduct.getHopeRate());
				}
				intent.putExtra("product", mProduct);

				startActivity(intent);
			}
			break;
		case R.id.rl_desc_5:
			pvwContract();
			break;
		}
	}

	/**
	 * 打开详情子页面
	 */
	private void replaceFragment(int index, String subtitle) {
		// The subpage is added on top and this fragment is hidden, not replaced, in a transaction
		// put on the back stack. Back therefore pops it, removing the subpage and showing this
		// fragment again with its view intact. The arguments carry the page index, subtitle and
		// the same product.
		final FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		DescFragment descFragment = new DescFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("subtitle", subtitle);
		bundle.putSerializable("product", mProduct);
		descFragment.setArguments(bundle);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.add(R.id.ll_desc_content, descFragment);
		ft.addToBackStack(null);
		ft.hide(this);
		ft.show(descFragment);
		ft.commit();
	}

	/**
	 * 查看pvw合同
	 */
	private void pvwContract() {
		// The contract needs a logged-in user; otherwise handleLogin runs instead.
		if ( !UserManage.isLogin() ) {
			handleLogin();
		} else {
			String url = Commom.productdetailurl(mProductId, 4);
			// Code 1 products get ",flb" appended to the URL built for page 4.
			if (isSpecialProduct == 1) {
				url = url + ",flb";
			}
			ILog.x("复利系列产品详情url:" + url);
			ActivitySwitcher.getInstance().gotoWebActivity(mParentActivity,
					getString(R.string.desc_contract), url, false, null, null);
		}
	}

	/**
	 * 当Activity暂停时的工作
	 */
	@Override
	public void onPause() {
		// Cleared before the next resume, so a logged-out user sees the no-plans header until
		// fresh plan data arrives.
		isProductPlans = false;
		super.onPause();
	}

	/**
	 * 发起异步任务
	 */
	@Override
	public void doConnection(int index) {
		ILog.x("Fragment发出的异步任务");
		isRequesting = true;
		// A new task is made for every call, with this fragment as its listener; the index values
		// used here are the cases that doFetchData, doProcessData and doErrorData switch on.
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(index);
	}

	/**
	 * 抓取数据
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.a(getActivity(), "doFetchData");
		Result result = (Result) obj;
		// Runs the manager call matching the result type; an unmatched type returns the incoming
		// object unchanged.
		switch (result.getType()) {
		case 10008:
			ILog.a(getActivity(), "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			ILog.a(getActivity(),
					"doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		case 10105:
			ILog.a(mParentActivity, "doFetchData PRODUCT_SALARY_ALL_PLANS");
			result = mProductManage.getSalaryBaoProductAllPlanList();
			break;
		}
		return result;
	}

	/**
	 * 处理数据
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		Intent intent;

		// Subscribe chain: 10008 checks authentication and, if it is set, starts 10009; otherwise
		// it hides the dialog and opens real-name setup with this detail activity as the forward
		// target. 10009 hides the dialog, then opens the code-specific order screen if a pay
		// password exists, or the trade-password screen if not. 10105 stores the plans and
		// rebuilds the container.
		switch (result.getType()) {
		case 10008:
			ILog.a(getActivity(), "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			User user1 = (User) result.getData();
			boolean bAuth = user1.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			if (bAuth) {
				doConnection(10009);
			} else {
				AndroidUtils.hideDialog(getActivity(), mDialogOne);
				intent = new Intent(getActivity(),
						RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", NewProductDetailActivity.class);
				startActivity(intent);
			}
			break;
		case 10009:
			ILog.a(getActivity(),
					"doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			User user2 = (User) result.getData();
			boolean bPwd = user2.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			AndroidUtils.hideDialog(getActivity(), mDialogOne);
			if (bPwd) {
				if (isSpecialProduct == 2) {

					// A non-empty list opens plan step one and an empty list opens new-plan
					// creation; while plans is still null neither screen opens.
					if (plans != null && plans.size() != 0) // 有计划 跳到step1
					{
						ActivitySwitcher
								.getInstance()
								.gotoSalarySubscribStepOneActivity(
										mParentActivity, mProductId, null);
					}
					if (plans != null && plans.size() == 0) // 没计划，新建计划
					{
						ActivitySwitcher.getInstance()
								.gotoSalarySubscribNewPlanActivity(
										mParentActivity, mProductId, null);
					}
				} else if (isSpecialProduct == 3) {
					// Code 3 opens its own order screen; every other code opens the generic
					// subscribe screen with the product.
					ActivitySwitcher.getInstance()
							.gotoShengxinBaoOrderActivity(mParentActivity,
									mProductId, null);
				} else {
					intent = new Intent(mParentActivity,
							NewSubscribeMoneyActivity.class);
					intent.putExtra("product", mProduct);
					startActivity(intent);
				}
			} else {
				intent = new Intent(getActivity(),
						AuthenticationConfirmTradePwdActivity.class);
				intent.putExtra("forwardClass", NewProductDetailActivity.class);
				startActivity(intent);
			}
			break;
		case 10105:
			ILog.a(mParentActivity, "doFetchData PRODUCT_SALARY_ALL_PLANS");
			if (result != null) {
				plans = (ArrayList<ArrayList<SalaryBaoPlanItem>>) result
						.getData();
				updateAllPlansLayout(plans);
			}
			ILog.x("" + result.getData());
			break;
		}

	}

	/**
	 * 处理异常数据
	 */
	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.a(getActivity(), "content-doErrorData ");
		Intent intent;
		// Dialogs are hidden only while the activity is still running; mDialog comes from the base
		// class.
		if (!getActivity().isFinishing()) {
			AndroidUtils.hideDialog(getActivity(), mDialog);
			AndroidUtils.hideDialog(getActivity(), mDialogOne);
		}
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10008:
			ILog.a(getActivity(), "content-doErrorData NAME_CERTIFICATE_TASK_TYPE");
			// Result codes above -101, such as -100 or 0, send the user to the matching setup
			// screen; -101 and below only show the message as a toast.
			if (result.getResultCode() > -101) {
				intent = new Intent(getActivity(),
						RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", NewProductDetailActivity.class);
				startActivity(intent);
			} else {
				Commom.pubUpToastTip(result.getMsg(), getActivity());
			}
			break;
		case 10009:
			ILog.a(getActivity(), "content-doErrorData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			if (result.getResultCode() > -101) {
				intent = new Intent(getActivity(),
						AuthenticationConfirmTradePwdActivity.class);
				intent.putExtra("forwardClass", NewProductDetailActivity.class);
				startActivity(intent);
			} else {
				Commom.pubUpToastTip(result.getMsg(), getActivity());
			}
			break;

		case 10105:
			ILog.a(mParentActivity, "content-doErrorData PRODUCT_SALARY_ALL_PLANS");
			Commom.pubUpToastTip(result.getMsg(), mParentActivity);
			// Cleared so the next header drawn is the no-plans one.
			isProductPlans = false;
			break;
		}

	}

	/**
	 * 重置界面
	 */
	private void resetLayout() {
		ILog.a(getActivity(), "resetLayout ");
		if (isDaE) {
			// An already-subscribed tag 11 product gets a disabled button showing the subscribed
			// label and no listener; otherwise the button is enabled and listened to.
			if (mProduct.isSubscribe()) {
				mBtnNowOrder.setText(R.string.already_subscribe_1);
				mBtnNowOrder.setEnabled(false);
			} else {
				mBtnNowOrder.setOnClickListener(this);
				mBtnNowOrder.setEnabled(true);
			}

			// The contract row is hidden for tag 11 and shown and clickable for all others.
			mDesc5.setVisibility(View.GONE);
		} else {
			mTvCalculator.setOnClickListener(this);
			mBtnSubNow.setOnClickListener(this);
			mDesc5.setVisibility(View.VISIBLE);
			mDesc5.setOnClickListener(this);
		}

		mTvProductInfo.setOnClickListener(this);
		mDesc1.setOnClickListener(this);
		mDesc2.setOnClickListener(this);
		mDesc3.setOnClickListener(this);
		mDesc4.setOnClickListener(this);

		updateUI(mProduct);

	}

	/**
	 * 更新UI
	 */
	private void updateUI(Product product) {
		String rate = CharSequenceFormatUtils
				.percentageFormatToDigital(product.getHopeRate());
		mTvRate.setText(rate);
		
		if (isDaE) {
			// Tag 11 shows start money followed by the product's unit; others show
			// getBeginMoneyNew with a fixed currency suffix.
			mTvBeginInvestMoney.setText(product.getStartMoney()
					+ product.getInvestUnit() + "起投");
		} else {
			mTvBeginInvestMoney.setText(product.getBeginMoneyNew() + "元起投");
		}
			
		mTvInvestTimes.setText(product.getInvestTime());
		mTvBuyProductNum.setText(product.getReturnType());
		mTvTotalFinancingAmount.setText(product.getOrderAmount());
		mTvTotalInvestAmount.setText(product.getInvestMoney());
		
		ILog.x("isDaE:" + isDaE);

		// Requires at least three entries, or indexing throws ArrayIndexOutOfBoundsException.
		String[] quanyis = product.getQuanYi();

		mTvQuanLi1.setText(quanyis[0]);
		mTvQuanLi1.setCompoundDrawablePadding(8);

		mTvQuanLi2.setText(quanyis[1]);
		mTvQuanLi2.setCompoundDrawablePadding(8);

		mTvQuanLi3.setText(quanyis[2]);
		mTvQuanLi3.setCompoundDrawablePadding(8);

		// 进度只取整数部分
		int nIndex;
		String strProgress = product.getProgessNum();
		// Truncates rather than rounds: "66.7" becomes "66" and progress 66, while "100" is
		// unchanged. parseInt throws if the remaining text is not an integer.
		if (strProgress.contains(".")) {
			nIndex = strProgress.indexOf(".");
			strProgress = strProgress.substring(0, nIndex);
		}

		mTBProgressView.setProgress(Integer.parseInt(strProgress));
		mTBProgressView.setBgBottom(R.color.linecolor_grey_middle);
		mTBProgressView.setBgTop(R.color.textcolor_red);

	}

	/**
	 * 处理提交按钮
	 */
	private void handleSubMoney() {
		ILog.a(getActivity(), "handleSubMoney ");
		// Logged-out users go to handleLogin; tag 10 products open the trial subscribe screen with
		// no checks; all others show the loading dialog and start the 10008 chain.
		boolean bLogin = UserManage.isLogin();
		if (bLogin) { // 已经登录
			if (isNewUser) {
				// 体验标的跳转
				isTybSubscribe();
			} else {
				mDialogOne = AndroidUtils.showDialog(getActivity(),
						getString(R.string.common_loading));
				doConnection(10008); // 认证
			}
		} else {
			handleLogin();
		}
	}

	/**
	 * 处理登陆事件
	 */
	private void handleLogin() {
		AndroidUtils.checkProductActivity(mParentActivity);
	}

	/**
	 * 更新理财计划UI
	 */
	private void updateAllPlansLayout(
			ArrayList<ArrayList<SalaryBaoPlanItem>> plans) {
		ILog.x("updateAllPlansLayout ");
		// The flag is only ever set true here; an empty list leaves its current value, so the
		// header drawn below may be either one.
		if (plans.size() != 0) {
			isProductPlans = true;
		}
		initContainerWithLoginState(isProductPlans);
		// One row per plan goes under the header, titled with the plan label plus the period
		// number of its first node, so every inner list must be non-empty.
		for (int i = 0; i < plans.size(); i++) {
			ArrayList<SalaryBaoPlanItem> plan = plans.get(i);
			View view = LayoutInflater.from(mParentActivity).inflate(
					R.layout.layout_salarybaoproductdeatil_nodeprogress, null);
			mLlContainer.addView(view);
			TextView title = (TextView) view.findViewById(R.id.tv_nodeprogresstitle);
			NodeProgressView nodeProgressView = (NodeProgressView) view
					.findViewById(R.id.npv_progress);

			title.setText(getString(R.string.salarybao_finance_plan)
					+ plan.get(0).getPeriod_number());
			nodeProgressView.setNodeList(plan);
		}
	}

	/**
	 * 根据登录状态初始化布局
	 */
	private void initContainerWithLoginState(boolean isProductPlans) {
		ILog.x("initContainerWithLoginState ");
		// Clears previous rows first, so repeated resumes rebuild the list instead of stacking
		// rows.
		mLlContainer.removeAllViews();
		ILog.x("有没有理财计划:" + isProductPlans);
		if (isProductPlans) {
			LayoutInflater
					.from(mParentActivity)
					.inflate(
							R.layout.layout_salarybaoproductdetail_schedule_title,
							mLlContainer, true);
		} else {
			LayoutInflater
					.from(mParentActivity)
					.inflate(
							R.layout.layout_salarybaoproductdetail_without_login,
							mLlContainer, true);
		}
	}

	/**
	 * 跳转体验标认购页
	 */
	private void isTybSubscribe() {
		Intent intent = new Intent(mParentActivity,
				TybSubscribeActivity.class);
		intent.putExtra("product", mProduct);
		startActivity(intent);
	}

	/**
	 * 将dp转换为与之相等的px
	 * @param dpValue
	 *            dp
	 * @return px
	 */
	private int dpToPx(int dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 220 dp at density 2.0 gives
		// 440.5, cast to 440.
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 88币弹框
	 * @param v
	 */
	public void openFinancialExpertDialog(View v) {
		// Builds a popup of 220 by 100 dp whose second text has characters 12 to 15 colored yellow
		// (end exclusive); the string must be at least 16 characters or setSpan throws.
		View view = getLayoutInflater(getArguments()).inflate(
				R.layout.dialog_88_coins_info, null);
		popupWindow = new PopupWindow(view, dpToPx(220), dpToPx(100));

		TextView tv2 = (TextView) view.findViewById(R.id.tv_pop_2);
		SpannableString tSS = new SpannableString(
				getString(R.string.coins_pop_tv_2));
		tSS.setSpan(new ForegroundColorSpan(Color.YELLOW), 12, 16,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(tSS);

		// Focusable and outside-touchable with a background drawable set, so a touch outside
		// dismisses the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup's left edge lines up with the anchor and its bottom with the anchor's top: an
		// anchor at y 800 with a 200 px popup puts the popup at y 600.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - popupWindow.getHeight());
	}
}
