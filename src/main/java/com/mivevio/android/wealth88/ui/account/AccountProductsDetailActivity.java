/*
 * Shows the details of one investment bill passed in through the launching intent, using a
 * debt-transfer layout or a regular layout depending on the bill's transfer status. Data comes
 * from numbered requests: doFetchData runs the server call for a Result's type (1030 transfer
 * detail, 1020 one page of repayments, 1011 stop or restart reinvesting), and doProcessData or
 * doErrorData then handles the reply by that same type. Replies fill the header views grouped in
 * HeadViewItem and append repayments to mRepaymentList, which TAdapter draws in one of three row
 * layouts chosen by mBillLayoutType. Setup must run in order: read the bill, set the content view,
 * find the shared views, then fill the header and request data.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Repayment;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.ArithUtils;
import com.mivevio.android.wealth88.util.BillUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投资详情Acitivity
 *  
 */

public class AccountProductsDetailActivity extends BaseActivity {
	
	/**
	 * The bill being shown; it is read from the "bill_data" extra and then replaced by the bill in
	 * each header-filling server reply.
	 */
	private Bill mBill = null;
	// 停投/复投请求成功后置为true
	private boolean isNeedReturnBill = false;
	
	// 还款列表中的布局样式
	// 1. 定投样式
	// 2. 超e富动样式
	// 3. 福利标样式
	private int mBillLayoutType = -1;
	
	/**
	 * Holds the checks that pick the transfer or regular layout, the contract kind and the row
	 * layout type, plus the formatting of header values.
	 */
	private BillUtils mBillUtils;
	/**
	 * Runs the repayment-page (1020) and redeem (1011) requests.
	 */
	private AccountManage mAMg = null;
	
	// 还款列表
    private ListView mListView;
    
    // 还款集合
 	private List<Repayment> mRepaymentList = null;
 	/**
 	 * Draws mRepaymentList; it is created in initUI, so updateBills can only notify it after
 	 * initUI has run.
 	 */
 	private TAdapter mAdapter;
 	
 	// 头布局
 	private HeadViewItem mHeadViewItem =null;
 	
 	// 停止复投dialog的布局控件
 	private Dialog mStopFuTouDialog;
	/**
	 * Views of the reinvest dialogs; they stay null until the matching dialog is first built.
	 */
	private TextView mProductNameTextView;
	private TextView mDateTextView;
	private Button mStopButton;
	
	// 开启复投dialog的布局控件
	private Dialog mStartFuTouDialog;
	/**
	 * Date view and confirm button of the start-reinvest dialog, found when that dialog is first
	 * built.
	 */
	private TextView mStartTime;
	private Button mStartButton;
	
	/**
	 * Runs the debt-transfer detail (1030) request.
	 */
	private TransferManage mTransferManager;
	// 页数
	private int billPageAdd = 0;
	// 是否可以修改债权转让价格（债权详情加载后才可以修改）
	private boolean canModifyTransferPrice = false;
	/**
	 * Cleared once the regular header has been filled for the first time.
	 */
	private boolean isFirst = true;
	
	// 查看合同的地址
	private String mUrl;
	
	private View dlgContent;
	
	/**
	 * 头布局内容
	 * 
	 */
	private class HeadViewItem {
		/**
		 * Regular-layout header fields; initNormalBill looks these up and initTransferBill does
		 * not, so only one of the two groups is filled for a screen.
		 */
		public TextView investCapital; // 投资金额
		public TextView totalBenefit; // 总收益
		public TextView yearRate;//预期年化
		public TextView investCycle;// 投资周期
		public TextView sourceDate;// 投资源起
		public TextView investState;// 投资状态
		public Button stopFutouButton;
		public TextView futouDesc;
		
		/**
		 * Shows the rate a rate-raise coupon adds, kept apart from the base rate shown in
		 * yearRate.
		 */
		public TextView tvAddYly;//加息年化的展示
		/**
		 * 我的债权内容
		 */
        private TextView mTvHoldDay;
        private TextView mTvInvestMon;
        private TextView mTvYearRate;
        private TextView mTvLastAndTotalMonth;
        private TextView mTvIncome;
        private TextView mTvCurNotComeInterest;
        private TextView mTvNotComeInterest;
        private TextView mTvTransferPrice;
        private TextView mTvContract;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before any setContentView call, which is
		// why it comes before the layout is chosen.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 数据初始化
		mRepaymentList = new ArrayList<Repayment>();
		mBillUtils = new BillUtils();
		mAMg = new AccountManage(AccountProductsDetailActivity.this);
		mTransferManager = new TransferManage(AccountProductsDetailActivity.this);
		
		
		// 数据初始化
		initData();
		
		// initData finishes the activity when the intent or its extras are missing, but finish
		// does not stop this method, so this null check is what keeps the rest of setup from
		// running without a bill.
		if (mBill != null) {
			// 加载类似定期界面时需要处理的逻辑
			if (mBillUtils.IsDisplayModifyAndCancelButton(mBill.getTransferStatus())) {
				// 加载债权转让详情
				onCreate_Transfer();
			}else {
				// 加载定期列表详情
				onCreate_Normal();
			}
		}
	}

	/**
	 * 加载债权转让详情
	 */
	private void onCreate_Transfer() {
		// The layout has to be set before initUI and initTransferBill, because both look up views
		// by id in it.
		setContentView(R.layout.activity_finance_product_transfer);
		// UI初始化
		initUI();
		// 加载债权转让详情  ,获取债权转让详情
		initTransferBill();
	}
	
	/**
	 * 加载定期列表详情
	 */
	private void onCreate_Normal() {
		// Sets the regular layout before initUI and initNormalBill look up their views in it.
		setContentView(R.layout.activity_finance_product);
		// UI初始化
		initUI();
		// 加载Normal Bill的数据
		initNormalBill();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Handles the back icon, the contract link and the re-list action; the last two get this
	 * listener in the header and transfer layouts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_modify:
				// 重新上架  ，进行转让状态的设置
				if (canModifyTransferPrice) {
					Intent intent = new Intent(AccountProductsDetailActivity.this,
							AccountDebtTransferModify.class);
					Bundle debt = new Bundle();
					debt.putSerializable("bill_data", mBill);
					// The bill is sent along with a flag and the class name of the screen to open
					// next, so the edit screen can use this bill as it is.
					debt.putBoolean("bill_not_load", true);
					debt.putString("button_name", getResources().getString(R.string.chongxinshangjia));
					debt.putString("target_activity", "com.mivevio.android.wealth88.ui.account.AccountDebtTransferInputPwd");
					intent.putExtras(debt);
					startActivity(intent);
				}
				
				break;
			case R.id.tv_look_contract:
				// Welfare-type bills use the "flb" contract key and every other bill uses
				// "pactno"; both are combined with the order number to form the contract address.
				if (mBillUtils.IsFuLiSets(mBill)) {
					mUrl = Commom.getProductContrat("flb", mBill.getOrderNumber());
				}else {
					mUrl = Commom.getProductContrat("pactno", mBill.getOrderNumber());
				}
				ActivitySwitcher.getInstance().gotoWebActivity(AccountProductsDetailActivity.this, "查看合同", mUrl,false,"",null);
				break;
			case R.id.iv_left:
				// 返回
				goBackToManageActivity();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Logs the action and closes this screen, returning to whatever screen opened it.
	 */
	private void goBackToManageActivity() {
		ILog.x("AccountProductsDetailActivity返回到上一层");
		AccountProductsDetailActivity.this.finish();
	}
	
	
	/**
	 * Reads the bill from the "bill_data" extra; a missing intent or missing extras only call
	 * finish, which leaves mBill null.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			AccountProductsDetailActivity.this.finish();
		}else {
			Bundle b = intent.getExtras();
			if (b == null) {
				AccountProductsDetailActivity.this.finish();
			}else {
				mBill = (Bill) b.getSerializable("bill_data");
			}
		}
	}
	
	/**
	 * Must be called after setContentView: it finds the list and the back and title views in the
	 * current layout and attaches a new, empty adapter.
	 */
	@Override
	protected void initUI() {
		// 设置listview适配器
		mListView =  (ListView) findViewById(R.id.lv_finance_product_detail);
		mAdapter = new TAdapter();
		mListView.setAdapter(mAdapter);
		
		mIvBack = (ImageView) findViewById(R.id.iv_left);
		mIvBack.setImageResource(R.drawable.click_img_back_selector);
		mTvTitle = (TextView) findViewById(R.id.tv_center);
		// The back icon sends its taps to onClick, which closes the screen.
		mIvBack.setOnClickListener(this);

	}
	
	/**
	 * 加载Normal Bill的头布局数据
	 */
	private void initNormalBill() {
		// 初始化头布局
		if (null == mHeadViewItem){
			// The views are looked up only on the first call, so a repeat call from onStopBill
			// reuses the same header.
			mHeadViewItem = new HeadViewItem();
			mHeadViewItem.investCapital = (TextView)findViewById(R.id.tv_invest_capital);//投资金额
			mHeadViewItem.totalBenefit = (TextView)findViewById(R.id.tv_total_benefit);//总收益
			mHeadViewItem.yearRate = (TextView)findViewById(R.id.tv_year_rate);//预期年化
			mHeadViewItem.tvAddYly = (TextView)findViewById(R.id.tv_add_income);//加息
			mHeadViewItem.investCycle = (TextView)findViewById(R.id.tv_invest_cycle);//投资周期
			mHeadViewItem.sourceDate = (TextView)findViewById(R.id.tv_source_date);//投资源起
			mHeadViewItem.investState = (TextView)findViewById(R.id.tv_invest_state);//投资状态
			mHeadViewItem.mTvContract = (TextView)findViewById(R.id.tv_look_contract);//查看合同
		}
		
		// Clearing the list first makes a repeat call rebuild the repayments from the fresh page
		// replies instead of adding them after the old rows.
		if (mBill != null) {
			// 先清空数据
			if (mRepaymentList != null && !mRepaymentList.isEmpty()) {
				mRepaymentList.clear();
			}
			// 去请求数据
			doConnection(1020);
		}else {
			// Without a bill there is nothing to request, so the screen closes.
			AccountProductsDetailActivity.this.finish();
		}
	}
	
	/**
	 * Fills the regular header from the bill in a 1020 reply and keeps that bill as the current
	 * one.
	 */
	private void updateNormalBill(Bill bill) {
		mBill = bill;
		
		String investName = mBill.getName();// 获取投资项目名称
		String investCapital = "" + mBill.getAccountMoney();// 获取投资金额
		String benefitRate = mBill.getTotalInterest();// 获取预期总收益
		String sourceTime = Commom
				.convertSecondsToDate(mBill.getPayTime());// 获取投资源起时间
		String investTime = mBill.getInvestTimeStr();// 获取投资期限
		String investStatue = mBill.getDisplayRate(this);// 获取年化
		investStatue = mBill.getBillStatus();// 获取投资状态
        // A voucher takes priority over coins: when both are positive, only the voucher amount is
        // added to the invested amount.
        long voucherAmount = mBill.getVoucherAmount();//代金券金额

        //***************  投资金额特殊处理    start*****************//
        int coinsNum = mBill.getCoinsNum();
        if (voucherAmount > 0){//使用了代金券
            String str = getResources().getString(R.string.yuan_add_N_daijinquan);
            str = String.format(str,voucherAmount);
            investCapital += str;
        }else if (coinsNum > 0){//超e复投蓝鲸币特殊处理
            String str = getResources().getString(R.string.x_yuan_x_bi);
            // With coins and no voucher, the amount and the coin count are both formatted into one
            // combined string instead of just adding the yuan suffix.
            investCapital = String.format(str,investCapital,coinsNum+"");
        }else {
            investCapital += getString(R.string.my_yuan);
        }
        //***************  投资金额特殊处理    end*****************//

        mBillLayoutType =  mBillUtils.getTypeLayout(mBill);
		// The title and header values are written only after mBillLayoutType is updated, so rows
		// drawn afterwards use this bill's layout type.
		mTvTitle.setText(investName);
        mHeadViewItem.investCapital.setText(investCapital);
        mHeadViewItem.totalBenefit.setText(benefitRate+getString(R.string.my_yuan));
        mHeadViewItem.investCycle.setText(investTime);
        mHeadViewItem.sourceDate.setText(sourceTime);
        mHeadViewItem.investState.setText(investStatue);
        // The contract link becomes clickable only after a bill has filled the header, so onClick
        // has a bill to build the address from.
        mHeadViewItem.mTvContract.setOnClickListener(this);
		isFirst = false;
		showInterestIncome(mBill);
	}
	
	/**
	 * Splits the annual rate into a base rate and a coupon part; for example a rate of 10.5 with a
	 * raise of 2.0 shows "8.5%" and "+2.0%".
	 */
	private void showInterestIncome(Bill bill) {

		double normalRate = bill.getAnnualInterestRate();
		double plusRate = bill.getJixiYly();

		// Without a raise the base rate is shown as it is and the raise view keeps its layout
		// text.
		if (plusRate > 0) {
			// 用户使用了加息券,预期收益率要减去加息的部分
			normalRate -= bill.getJixiYly();

			mHeadViewItem.tvAddYly.setText("+" + plusRate + "%");
		}

		mHeadViewItem.yearRate.setText(normalRate + "%");
	}
	
	
	private void changeFutouStatus(int nextOverTime, int maxPeriod){
		if (mBill.isOver()) {
			// 复投中
			mHeadViewItem.stopFutouButton.setText(getString(R.string.tingzhifutou));
			mHeadViewItem.futouDesc.setText(String.format(getString(R.string.N_zhuangrufutoushijian), nextOverTime, maxPeriod));
			mHeadViewItem.investState.setText(getString(R.string.futouing));
		} else {
			// 停止复投的状态
			mHeadViewItem.investState.setText(getString(R.string.redeemed));
			mHeadViewItem.futouDesc.setVisibility(View.GONE);
			mHeadViewItem.stopFutouButton.setText(getString(R.string.kaiqifutou));
		}
		
		mHeadViewItem.investCapital.setText(mBill.getPrice()+getString(R.string.yuan));
		mHeadViewItem.investCycle.setText(mBill.getInvestTimeStr());
		mHeadViewItem.totalBenefit.setText(mBill.getTotalInterest()+getString(R.string.yuan));
		mHeadViewItem.yearRate.setText(mBill.getAnnualInterestRateStr()+"%");
		ILog.x("年利率："+mBill.getAnnualInterestRateStr());
		mHeadViewItem.sourceDate.setText(mBill.getFlpayTime());
	}
	
	
	
	
	/**======================================================================债权转让===========================================================**/
	
	/**
	 * 加载债权转让  , 我的债权详情 
	 */
	private void initTransferBill() {
		// 初始化头布局
		if (null == mHeadViewItem){
			// Views are looked up only on the first call; the transfer layout has no regular
			// header views, so those fields stay null here.
			mHeadViewItem = new HeadViewItem();
			// 我的债权部分内容
			mHeadViewItem.mTvHoldDay = (TextView) findViewById(R.id.tv_holdday);
			mHeadViewItem.mTvInvestMon = (TextView) findViewById(R.id.tv_touzijine_count);
			mHeadViewItem.mTvYearRate = (TextView) findViewById(R.id.tv_nianhuashouyi_count);
			mHeadViewItem.mTvLastAndTotalMonth = (TextView) findViewById(R.id.tv_shengyuzongqishu_count);
			mHeadViewItem.mTvIncome = (TextView) findViewById(R.id.tv_yishouyi_count);
			mHeadViewItem.mTvCurNotComeInterest = (TextView) findViewById(R.id.tv_dangqiweishoulixi_count);
			mHeadViewItem.mTvNotComeInterest = (TextView) findViewById(R.id.tv_daishouyi_count);
			mHeadViewItem.mTvTransferPrice = (TextView) findViewById(R.id.tv_zhuanrangjiage_count);
		}
		
		if (mBill != null) {
			// 去获取债权转让详情
			doConnection(1030);
			// 去请求数据
			doConnection(1020);
		}else {
			AccountProductsDetailActivity.this.finish();
		}
	}
	
	/**
	 * Fills the transfer header from the 1030 reply and keeps that bill as the current one.
	 */
	private void updateTransferBill(Bill bill) {
		mBill = bill;
		String holdDay = mBill.getHoldingDay();// 持有天数
		double investPrice = mBill.getPrice();// 投资金额
		String yearRate = mBill.getAnnualInterestRateStr();// 年化收益
		String lastAndTotalMonth = mBill.getRemainingTerm() ;// 剩余期数
		String totalMonth = mBill.getInvestTimeStr();
		String income = mBill.getInterestReceived();// 已收益
		double curNotComeInterest = mBill.getCurrentInterestReceivable() ;// 本期未收利息
		String notComeInterest = mBill.getInterestReceivable() ;// 待收利息
		double transferPrice = mBill.getProductValue();
		
		// The row layout type comes from this bill, so repayment rows drawn after this point use
		// it.
		mBillLayoutType =  mBillUtils.getTypeLayout(mBill);
		
		/** 我的债权展示部分*/
		mTvTitle.setText(mBill.getName());
		mHeadViewItem.mTvHoldDay.setText(mBillUtils.getHoldDaying(getApplicationContext(),holdDay ));
		mHeadViewItem.mTvInvestMon.setText(mBillUtils.getInvestMoney(getApplicationContext(),investPrice) );
		mHeadViewItem.mTvYearRate.setText(yearRate );
		// Shown as remaining periods over total periods, for example "3/12".
		mHeadViewItem.mTvLastAndTotalMonth.setText(lastAndTotalMonth+"/"+totalMonth);
		mHeadViewItem.mTvIncome.setText(income+getString(R.string.my_yuan) );
		mHeadViewItem.mTvCurNotComeInterest.setText(mBillUtils.getCurNotComeInterest(getApplicationContext(), curNotComeInterest));
		mHeadViewItem.mTvNotComeInterest.setText(notComeInterest);
		mHeadViewItem.mTvTransferPrice.setText(mBillUtils.getTransferPrice(getApplicationContext(), ArithUtils.sub(transferPrice, 0.0)));
		// 已经加载数据可以修改债权价格
		canModifyTransferPrice = true;
	}
	
	
	/**
	 * 网络请求部分
	 */
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The incoming Result only carries the request type and its parameters; for every known
		// type it is replaced by the reply of the matching server call.
		Result result = (Result) obj;
		int type = result.getType();
		switch (type) {
			case 1030:
				// 获取债权转让详情
				result = mTransferManager.getDetail(mBill);
				break;
			case 1020:
				// 获取还款列表，参数为页码
				int pageIndex = 1;
				Object[] tmp = result.getParams();
				
				// The page number is the first parameter when doConnection was given one; with no
				// parameter, or a parameter that is not an Integer, page 1 is asked for.
				if ((tmp != null) && (tmp.length >= 1) && (tmp[0] instanceof Integer)) {
					pageIndex = (Integer) tmp[0];
				}
				result = mAMg.getInvestmDetail(mBill, pageIndex);
				break;
			case 1011:
				// 停投/复投请求
				Bill dstBill = null;
				Object[] objTmp = result.getParams();
				 
				// The bill to redeem is the first parameter; if none is a Bill, null is passed to
				// redeem.
				if (objTmp != null && objTmp.length >= 1 && objTmp[0] instanceof Bill) {
					dstBill = (Bill)objTmp[0];
				}
				result = mAMg.redeem(dstBill);
				break;
			default:
				break;
		}

		// The reply Result is stamped with the request type again so doProcessData and doErrorData
		// can switch on it.
		result.setType(type);
		return result;
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		if (result != null) {
			int type = result.getType();
			switch (type) {
				case 1030:
					if (result.getData() != null) {
						// A 1030 reply without data leaves the transfer header and
						// canModifyTransferPrice as they were.
						Bill bill = (Bill) result.getData();
						updateTransferBill(bill);
					}
					break;
				case 1011:
					// 赎回标的请求
					onStopBill(result, true, true);
					break;
				case 1020:
					// Each page is appended, never replacing earlier pages, so the list grows in
					// page order.
					updateBills(result, false);
					billPageAdd += 1;
					
					// Chains page requests: after each page the counter grows by one and the next
					// page is requested until it reaches the page count the server reports. A page
					// with no repayments advances the counter too, so no page is asked for twice.
					if (result.getTotalPage() > billPageAdd) {
						// 加载更多
						doConnection(1020, billPageAdd + 1);
					}
					// A reply without a bill has nothing for the header, and in the debt-transfer
					// layout the header is the 1030 one, so neither reaches updateNormalBill.
					if (result.getData() == null || mBillUtils.IsDisplayModifyAndCancelButton(mBill.getTransferStatus())) {
						break;
					}
					// The header is filled from the bill in this page reply, so with several pages
					// each reply fills it again.
					mBill = (Bill) result.getData();
					Repayment[] tempArr = mBill.getRepayments();
					// Each repayment overwrites the bill's over flag, so the flag ends up equal to
					// the last repayment's; for flags true then false the bill ends as false.
					for (Repayment r : tempArr) {
						ILog.x("r " + r.isOver());
						mBill.setOver(r.isOver());
					}
					ILog.x("ss " + mBill.isOver());
					updateNormalBill(mBill);
					break;
			}
		}

	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		if (result != null) {
			switch (result.getType()) {
			case 1011:
				// Stop-reinvest failure is reported with a short toast.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.tingzhifutoushibai), Toast.LENGTH_SHORT).show();
				
			case 1030:
				// 获取债权转让详情
				Toast.makeText(getApplicationContext(), "获取债权订单详情失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 更新还款列表数据
	 * @param result
	 * @param refresh
	 * @return 接口返回的数据，内容未空也，返回flase.
	 */
	protected boolean updateBills(Result result, boolean refresh) {
		// Returns true only when the reply has a bill with at least one repayment; otherwise the
		// list and adapter are left untouched.
		boolean toReturn = false;
		Bill bill = (Bill)result.getData();

		if (bill != null) {
			Repayment[] arr = bill.getRepayments();

			if ((arr != null) && (arr.length != 0)) {
				// With refresh set the earlier rows are dropped first; doProcessData passes false
				// so pages add up.
				if (refresh) {
					mRepaymentList.clear();
				}

				for (Repayment r : arr) {
					mRepaymentList.add(r);
				}
				
				// The adapter is notified only when rows were added.
				mAdapter.notifyDataSetChanged();
				toReturn = true;
			}
		}

		return toReturn;
	}
	
	/**
	 * 停止投资，请求成功的逻辑处理
	 * @param result
	 * @param refresh
	 * @param enable
	 */
	protected void onStopBill(Result result, boolean refresh, boolean enable) {
		// Hides the loading state the dialog buttons showed before sending the 1011 request.
		hideLoading();
		Bill bill = (Bill) result.getData();
        // The reply is applied only when it is for the bill on this screen; either way the list is
        // reloaded and the event is logged.
        if (mBill.getId() == bill.getId()) {
        	// 打印出信息
        	ILog.x("打印bill的值: " + bill.isOver());
        	// The toast is picked from the over flag of the bill held before the reply replaces
        	// it.
        	if (mBill.isOver()) {
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.kaiqifutouchenggong), Toast.LENGTH_SHORT).show();
        	}else {
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.tingzhifutouchenggong), Toast.LENGTH_SHORT).show();
        	}
            // The reply's bill replaces the current one, and the flag records that a stop or
            // restart succeeded.
            mBill = bill;
            isNeedReturnBill = true;
        }
		
		// 获取刷新投资列表
		if (refresh) {
			// Reloads the header and repayments through a fresh 1020 request.
			initNormalBill();
		}
		
		// 统计停投事件
		stopFutouBillEvent(bill);
	}
	
	private void stopFutouBillEvent(Bill bill) {
		// Logs the name, display rate and term of the redeemed bill under one event name.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bill_name", bill.getName());
		params.put("year_rate", bill.getDisplayRate(this));
		params.put("invest_time", bill.getInvestTimeStr());
		
		this.onEvent("stop_reinvest_bill", params);
	}
	
	/**
	 * 显示停投提示弹窗
	 * 
	 * @param bill
	 */
	private void showStopFuTouDialog(final Bill bill) {
		if (mStopFuTouDialog == null) {
			initStopFuTouDialog();
		}
		
		// The listener is set again on every call so the confirm button redeems the bill passed to
		// this call, not an earlier one.
		mStopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLoading();
				mStopFuTouDialog.dismiss();
				// The bill goes in as the request parameter, which doFetchData passes to redeem.
				doConnection(1011, bill);
			}
		});
		
		mProductNameTextView.setText(bill.getName());
		mDateTextView.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));
		
		// Shown only while the activity is not finishing and the dialog is not already open.
		if (!this.isFinishing() && !mStopFuTouDialog.isShowing())
			mStopFuTouDialog.show();
	}
	

	/**
	 * Inflates the stop dialog's content and wires its dismiss actions; the stop button's action
	 * is set later by showStopFuTouDialog.
	 */
	private void initStopFuTouDialog() {

		View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_stop_futou, null);
		// semi transparent view
		View view = mContentView.findViewById(R.id.v_pop_semi_transparent);

		mStopFuTouDialog = new DialogManage().createCustomDialog(this, mContentView);
		// A tap on the semi-transparent backdrop closes the dialog, like the cancel button.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStopFuTouDialog.dismiss();
			}
		});

		mProductNameTextView = (TextView) mContentView.findViewById(R.id.nameTextView);
		mDateTextView = (TextView) mContentView.findViewById(R.id.dateTextView);

		Button mCancelButton = (Button) mContentView.findViewById(R.id.cancelButton);
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStopFuTouDialog.dismiss();
			}
		});
		
		mStopButton = (Button) mContentView.findViewById(R.id.stopButton);

		// The current window attributes are copied before the size changes, so only the width and
		// height differ and the dialog fills the screen.
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
		lParams.copyFrom(mStopFuTouDialog.getWindow().getAttributes());
		lParams.width = WindowManager.LayoutParams.FILL_PARENT;
		lParams.height = WindowManager.LayoutParams.FILL_PARENT;
		mStopFuTouDialog.getWindow().setAttributes(lParams);

	}
	
	/**
	 * 显示开启复投提示弹窗
	 * 
	 * @param bill
	 */
	private void showStartFuTouDialog(final Bill bill) {
		if (mStartFuTouDialog == null) {
			initStartFuTouDialog();
		}
		
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				mStartFuTouDialog.dismiss();
				doConnection(1011 , bill);
			}
		});

		mProductNameTextView.setText(bill.getName());
		mStartTime.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));
		// Shown only while the activity is not finishing and the dialog is not already open.
		if (!this.isFinishing() && !mStartFuTouDialog.isShowing())
			mStartFuTouDialog.show();
	}
	
	/**
	 * 开启复投的弹窗
	 */
	private void initStartFuTouDialog() {
		
		View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_start_futou, null);
		
		View v = mContentView.findViewById(R.id.v_pop_semi_transparent);
		
		mStartFuTouDialog = new DialogManage().createCustomDialog(this,mContentView);
		
		// A tap on the semi-transparent backdrop closes the dialog.
		v.setOnClickListener(new View.OnClickListener()
		{
		      public void onClick(View paramView)
		      {
		    	  mStartFuTouDialog.dismiss();
		      }
		});
		
		mProductNameTextView = (TextView)mContentView.findViewById(R.id.nameTextView);
		mStartTime = (TextView)mContentView.findViewById(R.id.dateTextView);
		mStartButton = (Button)mContentView.findViewById(R.id.startButton);
		
		// The window attributes are copied and then set to fill the parent, so the dialog covers
		// the screen.
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
		lParams.copyFrom(mStartFuTouDialog.getWindow().getAttributes());
		lParams.width = WindowManager.LayoutParams.FILL_PARENT;
		lParams.height = WindowManager.LayoutParams.FILL_PARENT;
		mStartFuTouDialog.getWindow().setAttributes(lParams);
	}

    /**
	 * 适配器
	 * 
	 */
	private class TAdapter extends BaseAdapter {
		/**
		 * Reports no rows while the list is null, so the list view can be drawn before any page
		 * has arrived.
		 */
		@Override
		public int getCount() {

			// 租币，蓝鲸币,福利标 算法， 一致，所以全部走同一个方法
			return (mRepaymentList == null) ? 0 : mRepaymentList.size();
		}

		@Override
		public Object getItem(int position) {
			// 租币，蓝鲸币,福利标 算法， 一致，所以全部走同一个方法
			return (mRepaymentList == null) ? null : mRepaymentList.get(position);
		}

		/**
		 * Rows have no stable ids, so the position itself is used.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Picks the row layout from mBillLayoutType: 1 for the regular-investment rows, 2 for the
		 * floating-product rows, 3 for welfare rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = null;
			// 原来的定期布局样式
			if (1 == mBillLayoutType) {
				mView = getView_DingTou(position,convertView,parent);
			}else if(2 == mBillLayoutType){
				mView = getView_chaoe_fudong(position,convertView,parent);
			}else if(3 == mBillLayoutType){
				boolean isBi = false;
				// Only the first welfare row shows coins, and only when the bill has at least one
				// coin.
				if (position == 0 && (mBill.getCoinsNum() > 0)) {//如果为超e复投标，则第一期要显示蓝鲸币
					isBi = true;
				}
				mView = getView_fuli(position,convertView,parent,isBi);
			}
			return mView;
		}
		
		/**
		 * 定投部分
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		private View getView_DingTou (int position ,View convertView, ViewGroup parent){
			// Reuses the holder kept in the view's tag when a recycled view is passed in, and
			// inflates and tags a new row otherwise.
			ListViewItem item;
			if (convertView == null) {
				item = new ListViewItem();
				convertView = getLayoutInflater().inflate(R.layout.listview_finance_product_item_dingtou, parent, false);
				item.notPayment = (TextView) convertView.findViewById(R.id.tv_not_payment);
				item.payment = (TextView) convertView.findViewById(R.id.tv_paidment);
				item.stage = (TextView) convertView.findViewById(R.id.tv_finance_stage);//期数
				item.principal = (TextView) convertView.findViewById(R.id.tv_principal);
				item.interest = (TextView) convertView.findViewById(R.id.tv_interest);
				item.paymentData = (TextView) convertView.findViewById(R.id.tv_repayment_date);
				item.repaymentState = (TextView) convertView.findViewById(R.id.tv_repayment_state);
				item.background = (ViewGroup) convertView.findViewById(R.id.ll_finance_stage_detail);
				convertView.setTag(item);
			} else {
				item = (ListViewItem) convertView.getTag();
			}
			// 从list中取数据
			Repayment info = mRepaymentList.get(position);

			// 获取期数
			int staging = info.getStaging();
			item.stage.setText(String.format(getResources().getString(R.string.di_N_qi), staging));// 期数
			// 获取本金
			item.principal.setText(info.getReceivable() + getString(R.string.my_yuan));
			// 获取利息
			item.interest.setText(info.getInterest() + getString(R.string.my_yuan));
			// 获取还款时间
			item.paymentData.setText(Commom.convertSecondsToDate(info.getReturnDate()));
			// Uncollected and received amounts are shown as their double values followed by the
			// yuan suffix.
			double uncollected = info.getUncollected();// 未收
			String notPayment = uncollected + getResources().getString(R.string.my_yuan);
			item.notPayment.setText(notPayment);
			double received = info.getReceived();//已收
			String payment = received + getResources().getString(R.string.my_yuan);
			item.payment.setText(payment);
			// 获取超额复投，债权转让的还款状态
			int paymentState = info.getPaymentState();// 还款状态
			// The numeric repayment state is turned into display text by BillUtils.
			String repamentState  = mBillUtils.getPaymentState(paymentState, getApplicationContext());
			item.repaymentState.setText(repamentState);
			return convertView;
		}
		
		/**
		 * 租币，蓝鲸币 部分
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		private View getView_fuli (int position ,View convertView, ViewGroup parent ,boolean isBi){
			// Same reuse rule as the other rows: a recycled view's tag holds its
			// ListViewItemOther.
			ListViewItemOther item;
			if (convertView == null) {
				item = new ListViewItemOther();
				convertView = getLayoutInflater().inflate(R.layout.listview_finance_product_item_fuli, parent, false);
				item.stage = (TextView) convertView.findViewById(R.id.tv_finance_stage);//期数
				item.investMoney = (TextView) convertView.findViewById(R.id.tv_invest_money);
				item.interest = (TextView) convertView.findViewById(R.id.tv_interest);
				item.income = (TextView) convertView.findViewById(R.id.tv_income);
				item.interestDate = (TextView) convertView.findViewById(R.id.tv_interest_date);
				item.background = (ViewGroup) convertView.findViewById(R.id.ll_finance_stage_detail);
				item.jiaxiquan = (TextView) convertView.findViewById(R.id.tv_jiaxiquan);
				convertView.setTag(item);
			} else {
				item = (ListViewItemOther) convertView.getTag();
			}
			
			/************************************************************  公共部分 start*******************************************************/
			
			// 从list中取数据
			Repayment info = mRepaymentList.get(position);
			
			// 获取期数
			int staging = info.getStaging();
			item.stage.setText(String.format(getResources().getString(R.string.di_N_qi), staging));// 期数

			//************** 投资金额特殊处理  start*****************//
			if (isBi) {
				// In the coin row the amount and the bill's coin count are formatted together,
				// instead of the amount with the yuan suffix.
				String str = String.format(getResources().getString(R.string.x_yuan_x_bi), info.getMoney(),mBill.getCoinsNum());
				item.investMoney.setText(str);
			}else {
				item.investMoney.setText(info.getMoney() + getResources().getString(R.string.my_yuan));// 投资金额
			}
			//************** 投资金额特殊处理   end ****************//
			
			item.income.setText(info.getInterest() + getResources().getString(R.string.my_yuan));// 收益
			item.interestDate.setText(Commom.convertSecondsToDate(info.getInterestTime(), "yyyy-MM-dd"));
			
			// 设置背景
			if (position % 2 == 0) {
				item.background.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				item.background.setBackgroundColor(getResources().getColor(R.color.voucher_background));
			}
			
			/************************************************************  公共部分 end*******************************************************/
			
			//************************************************************  个别部分 start*************************************************/
			
			double normalRate = info.getAnnualInterestRate();
			// The row's rate is split like the header rate: with 9.0 and a coupon of 1.5 the row
			// shows "7.5%" and "+1.5%".
			double plusRate = info.getjRate();

			if (plusRate > 0) {
				// 用户使用了加息券,预期收益率要减去加息的部分
				normalRate -= plusRate;

				item.jiaxiquan.setText("+" + plusRate + "%");
			}
			item.interest.setText(normalRate + "%");
			//************************************************************  个别部分 end ***************************************************/
			
			return convertView;
		}
		/**
		 * 超e 富动部分
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		private View getView_chaoe_fudong (int position ,View convertView, ViewGroup parent){
			// Same reuse rule: a recycled view's tag holds its ListViewItemAnother.
			ListViewItemAnother item;
			if (convertView == null) {
				item = new ListViewItemAnother();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_finance_product_item_chaoefudong, parent, false);
				item.stage = (TextView) convertView.findViewById(R.id.tv_finance_stage);//期数
				item.receiveMoney = (TextView) convertView.findViewById(R.id.tv_invest_money);
				item.income = (TextView) convertView.findViewById(R.id.tv_income);
				item.repaymentState = (TextView) convertView.findViewById(R.id.tv_payment_stage);
				item.paymentDate = (TextView) convertView.findViewById(R.id.tv_payment_date);
				item.background = (ViewGroup) convertView.findViewById(R.id.ll_finance_stage_detail);
				convertView.setTag(item);
			} else {
				item = (ListViewItemAnother) convertView.getTag();
			}
			
			/************************************************************  公共部分 start*******************************************************/
			// 从list中取数据
			Repayment info = mRepaymentList.get(position);
			
			// 获取期数
			int staging = info.getStaging();
			item.stage.setText(String.format(getResources().getString(R.string.di_N_qi), staging));// 期数
			item.receiveMoney.setText(info.getReceivable() + getResources().getString(R.string.my_yuan));
			
			// 设置背景
			if (position % 2 == 0) {
				item.background.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				item.background.setBackgroundColor(getResources().getColor(R.color.voucher_background));
			}
			
			/************************************************************  公共部分 end*******************************************************/
			
			//************************************************************  个别部分 start*************************************************/
			
			// 获得收益
			double interest = info.getInterest();
			// An interest of exactly zero shows the settle-at-maturity text instead of "0.0" yuan.
			if (0 == interest) {
				item.income.setText(getResources().getString(R.string.daoqiqingsuan));
			}else {
				item.income.setText(info.getInterest() + getResources().getString(R.string.my_yuan));// 收益
			}
			
			
			// 获取超额复投，债权转让的还款状态
			int paymentState = info.getPaymentState();// 还款状态
			String repamentState  = mBillUtils.getPaymentState(paymentState, getApplicationContext());
			item.repaymentState.setText(repamentState);
			// The repayment date is shown as a year-month-day string.
			item.paymentDate.setText(Commom.convertSecondsToDate(info.getReturnDate(), "yyyy-MM-dd"));
			
			//************************************************************  个别部分 end ***************************************************/
			
			return convertView;
		}
	}
	
	/**
	 * Row holder for the regular-investment layout, kept in each row view's tag.
	 */
	private class ListViewItem {
		public TextView stage;// 期数
		public TextView principal;// 本金
		public TextView interest;// 利息
		public TextView paymentData;// 还款日期
		public TextView repaymentState;// 还款状态
		public TextView notPayment ;//未还
		public TextView payment ;//已还
		public ViewGroup background;
	}
	/**
	 * Row holder for the floating-product layout, kept in each row view's tag.
	 */
	private class ListViewItemAnother {
		public TextView stage;// 期数
		public TextView receiveMoney;// 应收金额
		public TextView income;// 收益
		public TextView repaymentState;// 还款状态
		public TextView paymentDate;// 还款日期
		public ViewGroup background;
	}
	
	/**
	 * Row holder for the welfare layout, kept in each row view's tag.
	 */
	private class ListViewItemOther {
		public TextView stage;// 期数
		public TextView investMoney; //投资金额
		public TextView interest;// 预期收益率
		public TextView income;// 收益
		public TextView interestDate;// 计息时间
		public ViewGroup background;
		public TextView jiaxiquan;//加息券
	}
	
}
