/*
 * Shows the step of a salary plan purchase where the user picks a plan, either one of the listed
 * plans or a brand-new one. On start it requests both the current plans and the product details;
 * the answers come back through doFetchData and doProcessData, switched on the request type passed
 * to doConnection. Each non-empty plan list gets its own SalaryBaoPlansAdapter, and this activity
 * listens to all of them plus the "start new plan" checkbox. It keeps at most one choice live: the
 * last adapter that reported a selection, or the checked box. The subscribe button then routes by
 * that choice.
 */
package com.mivevio.android.wealth88.ui.product.salarybao;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlan;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlans;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter.SalaryBaoPlansAdapter;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

/**
 * 工资宝认购之选择计划
 * 
 */
public class SalarySubscribStepOneActivity extends CommomActivity implements SalaryBaoPlansAdapter.OnSelectedListener,
		 CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.tv_product_name)
	private TextView mTvProductName;
	@ViewInject(R.id.tv_yield)
	private TextView mTvYield;
	@ViewInject(R.id.tv_invest_period)
	private TextView mTvInvestPeriod;

	@ViewInject(R.id.cb_start_new_plan)
	private CheckBox mCbStartNewPlan;
	@ViewInject(R.id.tv_subscribe)
	private TextView mTvSubscribe;


	@ViewInject(R.id.ll_all_container)
	private LinearLayout mLlAllContainer;

	/**
	 * Request type codes handed to doConnection and read back from Result.getType() in the fetch,
	 * process and error callbacks.
	 */
	private final int GET_SALARYBAO_CURRENT_PLANS = 1;
	private final int GET_PRODUCT_DETAIL_INFO = 2;

	/**
	 * Taken from the launching intent; stays 0 if the extra is absent, and any value not above 0
	 * makes initData return false.
	 */
	private int mProductId;
	private Product mProduct;

	/** 工资宝认购功能接口 */
	private ProductManage mProductManage;
	/** 记录上一轮选择的方案 */
	private SalaryBaoPlansAdapter mLastSalaryBaoPlanAdapter;
	/** 标识是否正在请求方案的变量，防止并发问题 */
	private boolean isGetSalaryBaoRequesting = false;

	@Override
	protected boolean initData() {
		// Returns true only when an intent carries a positive PRODUCT_ID. In that case a Product
		// holding just that id as text is created, e.g. 42 becomes "42", so the detail request has
		// something to look up.
		Intent intent = getIntent();
		if (null != intent) {
			mProductId = intent.getIntExtra("PRODUCT_ID", 0);
			if (mProductId > 0) {
				mProduct = new Product();
				mProduct.setId("" + mProductId);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void initUI() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_salarysubscribstepone, null);
		setContentView(view);
		ViewInjectUtils.injectViews(SalarySubscribStepOneActivity.class, SalarySubscribStepOneActivity.this, view);
		initLoadingTookit();
		mTvSubscribe.setOnClickListener(this);
		mProductManage = new ProductManage(this);

		// Both requests start at once; plans and product details can arrive in either order
		// because each only touches its own views.
		requestGetSalaryBaoPlans();
		requestGetProductDetail();
	}

	@Override
	protected void endOnCreate() {

	}

	@Override
	public Result doFetchData(Object object) throws Exception {
		Result result = (Result) object;
		switch (result.getType()) {
		case GET_SALARYBAO_CURRENT_PLANS:
			// Each case replaces the incoming typed Result with the manager's response, which
			// doProcessData then casts by type.
			result = mProductManage.getSalaryBaoProductCurrentPlan();
			break;
		case GET_PRODUCT_DETAIL_INFO:
			result = mProductManage.getFuliAndOtherDetailNew(mProduct);
		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object object) throws Exception {
		ILog.m("doProcessData");
		Result result = (Result) object;
		switch (result.getType()) {
		case GET_SALARYBAO_CURRENT_PLANS:
			ILog.m("doProcessData  GET_SALARYBAO_CURRENT_PLANS");
			// Clearing the flag on success as well as on error lets a later reload send a new plan
			// request.
			isGetSalaryBaoRequesting = false;
			updatePlans((SalaryBaoPlans) result.getData());
			break;
		case GET_PRODUCT_DETAIL_INFO:
			ILog.m("doProcessData  GET_PRODUCT_DETAIL_INFO");
			mProduct = (Product) result.getData();
			updateProduct(mProduct);
		default:
			break;
		}
		// Loading is dismissed after either response, so it may hide before the other request has
		// finished.
		bg_disLoading();
	}

	@Override
	public void doErrorData(Object object) throws Exception {
		ILog.m("doErrorData ");
		Result result = (Result) object;
		switch (result.getType()) {
		case GET_SALARYBAO_CURRENT_PLANS:
			ILog.m("doErrorData GET_SALARYBAO_CURRENT_PLANS");
			// Only a failed plan request shows the tap-to-reload screen; other failures go
			// straight to the base class handling.
			bg_showTouchReloading((getString(R.string.ontouch_screen_refresh)));
			isGetSalaryBaoRequesting = false;
			break;
		default:
			break;
		}
		super.doErrorData(object);
	}

	@Override
	protected void onReload() {
		// Reload fetches only the plan lists, not the product details.
		requestGetSalaryBaoPlans();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_subscribe:
			ILog.m("SalaryScribStepOne subscribe ");
			// The checkbox is checked first, so a checked "new plan" box wins even if an adapter
			// still holds a selection. Otherwise the adapter's type picks the next screen: 1 for
			// the today list, 2 for the appointment list.
			if (isAddNewPlan()) {
				// 开始一个新计划
				ActivitySwitcher.getInstance().gotoSalarySubscribNewPlanActivity(this, mProductId, null);
			} else if (isSelectedOnePlan()) {
				// 进行投资
				SalaryBaoPlan salaryBaoPlan = getSelectedOnePlan();
				int type = mLastSalaryBaoPlanAdapter.getType();
				if (type == 1) {
					ILog.m("type = TYPE_CURRENT_INVESTABLE");
					ActivitySwitcher.getInstance().gotoSalarySubseribOldPlanActivity(this, mProductId,
							salaryBaoPlan.getPeriod_number(),
							null);
				} else if (type == 2) {
					ILog.m("type = TYPE_APPOINITMENT_INVESTABLE");
					ActivitySwitcher.getInstance().gotoSalaryInvestRecordDetailActivity(this, mProductId,
							salaryBaoPlan.getPeriod_number(),
							null);
				}

			} else {
				// 提示用户选择计划
				Commom.pubUpToastTip(R.string.salary_please_select_a_plan, getApplicationContext());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelected(SalaryBaoPlansAdapter adapter, int periodNumber, SalaryBaoPlan salaryBaoPlan) {
		// Selecting in a different group clears the old group's check. For example, picking a
		// today plan and then an appointment plan unchecks the today plan, so only one plan is
		// ever selected across groups.
		if (mLastSalaryBaoPlanAdapter != null && mLastSalaryBaoPlanAdapter != adapter) {
			// 清除上一轮选择的数据
			mLastSalaryBaoPlanAdapter.clearCheckedState();
		}
		mLastSalaryBaoPlanAdapter = adapter;
		ILog.m("mLastSalaryBaoPlanAdapter type = " + mLastSalaryBaoPlanAdapter.getType());
		// 点击自身cb没问题，当点击外部cb时，取消自身cb的勾选
		if (mCbStartNewPlan != null && mCbStartNewPlan.isChecked()) {
			// This fires onCheckedChanged with false, which does nothing there, so the plan just
			// picked is kept.
			mCbStartNewPlan.setChecked(false);
		}
	}


	/**
	 * 用于监听“单独计划”cb的change
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Unchecking the box leaves any plan selection alone; only checking it clears the
		// remembered adapter.
		if (checked && mLastSalaryBaoPlanAdapter != null) {
			//选中了“单独计划”的cb，同时，某个计划cb选中了，那就要清除那个计划cb的状态
			mLastSalaryBaoPlanAdapter.clearCheckedState();
			mLastSalaryBaoPlanAdapter = null;
		}
	}

	private void requestGetSalaryBaoPlans() {
		ILog.m("requestGetSalaryBaoPlans isGetSalaryBaoRequesting=" + isGetSalaryBaoRequesting);
		// Extra calls, such as repeated reload taps while a request is in flight, are dropped
		// until the flag is cleared in doProcessData or doErrorData.
		if (!isGetSalaryBaoRequesting) {
			// 通过标识来保证在同一时间内只发起一个请求
			isGetSalaryBaoRequesting = true;
			doConnection(GET_SALARYBAO_CURRENT_PLANS);
		}
	}

	private void requestGetProductDetail() {
		ILog.m("requestGetProductDetail");
		doConnection(GET_PRODUCT_DETAIL_INFO);
	}

	private void updatePlans(SalaryBaoPlans salaryBaoPlans) {

		ILog.m("updatePlans");
		// A null plan set leaves the current views and listeners as they were. Otherwise the old
		// groups are removed before new ones are added, so a reload does not duplicate them.
		if (salaryBaoPlans != null) {
			List<SalaryBaoPlan> todayList = salaryBaoPlans.getTodayList();
			List<SalaryBaoPlan> appointmentList = salaryBaoPlans.getAppointmentList();
			mLlAllContainer.removeAllViews();

			if (todayList != null && todayList.size() > 0) {
				addTodayCanInvestLayout(todayList);
			}
			if (appointmentList != null && appointmentList.size() > 0) {
				addAppointmentInvestLayout(appointmentList);
			}

			// The checkbox listener is attached only once plans have arrived, which is when there
			// are adapters for it to clear.
			mCbStartNewPlan.setOnCheckedChangeListener(this);
		}

	}

	private void updateProduct(Product product) {
		ILog.m("updateProduct");

		mTvProductName.setText(product.getName());
		mTvYield.setText(product.getHopeRate());
		mTvInvestPeriod.setText(product.getInvestTime());

		setCommonTitle(R.string.salary_select_plan);
	}

	private void addTodayCanInvestLayout(List<SalaryBaoPlan> dataList) {
		ILog.m("addTodayCanInvestLayout");
		LayoutInflater inflater = LayoutInflater.from(SalarySubscribStepOneActivity.this);
		// With a root and attachToRoot true, inflate returns mLlAllContainer itself, so the inner
		// container is searched for within the whole plan area.
		LinearLayout container = (LinearLayout) inflater.inflate(R.layout.layout_salary_subscribone_can_invest,
				mLlAllContainer, true).findViewById(R.id.ll_can_invest_container);
		SalaryBaoPlansAdapter todayListAdapter = new SalaryBaoPlansAdapter(this, container, dataList);
		// The type tag is what onClick reads to choose the follow-up screen for a plan from this
		// group.
		todayListAdapter.setType(1);
		todayListAdapter.notifyDataSetChanged();
		todayListAdapter.setOnSelectListner(this);
	}

	private void addAppointmentInvestLayout(List<SalaryBaoPlan> dataList) {
		ILog.m("addAppointmentInvestLayout");
		LayoutInflater inflater = LayoutInflater.from(SalarySubscribStepOneActivity.this);
		LinearLayout container = (LinearLayout) inflater.inflate(R.layout.layout_salary_subscribone_appoint_invest,
				mLlAllContainer, true).findViewById(R.id.ll_appoint_invest_container);
		SalaryBaoPlansAdapter appointmentListAdapter = new SalaryBaoPlansAdapter(this, container, dataList);
		// Type 2 marks appointment plans, which onClick sends to the invest record detail screen.
		appointmentListAdapter.setType(2);
		appointmentListAdapter.notifyDataSetChanged();
		appointmentListAdapter.setOnSelectListner(this);
	}

	/**
	 * 判断是否选择的“开启新计划”
	 */
	private boolean isAddNewPlan() {
		if (mCbStartNewPlan == null) {
			return false;
		}
		return mCbStartNewPlan.isChecked();
	}

	/**
	 * 判断是否有选择计划
	 * 
	 * @return true 选择了计划 false 未选计划
	 */
	private boolean isSelectedOnePlan() {
		// Needs both a remembered adapter and an item selected in it; the adapter is cleared to
		// null when the new-plan box is checked.
		return mLastSalaryBaoPlanAdapter != null && mLastSalaryBaoPlanAdapter.getSelectedItem() != null;
	}

	/**
	 * 获取当前选择的计划
	 * 
	 * @return 当前选择的计划对象
	 */
	private SalaryBaoPlan getSelectedOnePlan() {
		if (mLastSalaryBaoPlanAdapter != null) {
			return mLastSalaryBaoPlanAdapter.getSelectedItem();
		}
		return null;
	}

}
