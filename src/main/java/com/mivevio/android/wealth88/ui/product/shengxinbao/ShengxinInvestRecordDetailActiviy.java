/*
 * Shows one investment record: its headline figures, two sub-products in collapsible panels, a
 * per-stage list for the second product, and a button that toggles automatic reinvestment. initUI
 * injects the views and starts the list request. doFetchData, doProcessData and doErrorData each
 * switch on the Result type, matching the GET_SXB_LIST and AUTO_INVEST codes that requestSxbList
 * and requestAutoInvest pass to doConnection. A successful list response flows through updateData,
 * addStage, initProduct1/initProduct2 and updateList. A successful toggle response triggers a
 * fresh list request. Two completion flags decide when the loading overlay may close and which
 * requests onReload sends again.
 */
package com.mivevio.android.wealth88.ui.product.shengxinbao;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter.SimpleLinearLayoutAdapter;
import com.mivevio.android.wealth88.ui.widget.WhiteBackgroundDialog;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class ShengxinInvestRecordDetailActiviy extends CommomActivity implements
		View.OnClickListener {
	@ViewInject(R.id.fl_ciecle)
	private FrameLayout mFlProduct;
	@ViewInject(R.id.rl_sub_product_info_1)
	private RelativeLayout mRlInfo1;
	@ViewInject(R.id.rl_sub_product_info_2)
	private RelativeLayout mRlInfo2;
	@ViewInject(R.id.rl_product1)
	private RelativeLayout mRlProductTitle1;
	@ViewInject(R.id.rl_product2)
	private RelativeLayout mRlProductTitle2;
	@ViewInject(R.id.ll_product_list)
	private LinearLayout mLvList;
	private String mTitle;
	private int mRecordId;
	private int mPtype;
	/**
	 * Together with isFinishAutoInvest, this gates bg_disLoading, and the overlay closes only when
	 * both flags are true. Each flag is set to true when its request succeeds.
	 */
	private boolean isFinishRequestSxbList;
	/**
	 * Starts true because no auto-invest request runs at launch, so the first list response alone
	 * can close the overlay; requestAutoInvest sets it false.
	 */
	private boolean isFinishAutoInvest = true;
	@ViewInject(R.id.tv_product_tile_1)
	private TextView mTitle1;
	@ViewInject(R.id.tv_product_tile_2)
	private TextView mTitle2;
	@ViewInject(R.id.tv_product_yield_1)
	private TextView mYield1;
	@ViewInject(R.id.tv_product_yield_2)
	private TextView mYield2;
	@ViewInject(R.id.tv_header_title)
	private TextView mTvHeaderTitle;
	@ViewInject(R.id.tv_one_left)
	private TextView mTvOneLeft;
	@ViewInject(R.id.tv_one_right)
	private TextView mTvOneRight;
	@ViewInject(R.id.tv_two_left)
	private TextView mTvTwoLeft;
	@ViewInject(R.id.tv_two_right)
	private TextView mTvTwoRight;
	@ViewInject(R.id.tv_three_left)
	private TextView mTvThreeLeft;
	@ViewInject(R.id.tv_three_right)
	private TextView mTvThreeRight;
	@ViewInject(R.id.tv_left_one)
	private TextView mTvLeftOne;
	@ViewInject(R.id.tv_right_one)
	private TextView mTvRightOne;
	@ViewInject(R.id.tv_left_two)
	private TextView mTvLeftTwo;
	@ViewInject(R.id.tv_right_two)
	private TextView mTvRightTwo;
	@ViewInject(R.id.tv_left_one_2)
	private TextView mTvLeftOne2;
	@ViewInject(R.id.tv_right_one_2)
	private TextView mTvRightOne2;
	@ViewInject(R.id.tv_left_two_2)
	private TextView mTvLeftTwo2;
	@ViewInject(R.id.tv_right_two_2)
	private TextView mTvRightTwo2;
	@ViewInject(R.id.tv_left_three)
	private TextView mTvLeftThree;
	@ViewInject(R.id.tv_left_three_2)
	private TextView mTvLeftThree2;
	private SimpleLinearLayoutAdapter mAdapter;
	@ViewInject(R.id.tv_span1)
	private Button mSpan1;
	@ViewInject(R.id.tv_span2)
	private Button mSpan2;
	private boolean isAutoInvest;
	@ViewInject(R.id.tv_jiner1)
	private TextView mMoney1;
	@ViewInject(R.id.tv_jiner2)
	private TextView mMoney2;
	@ViewInject(R.id.tv_product4)
	private TextView mProductNameView2;
	@ViewInject(R.id.tv_product3)
	private TextView mProductNameView1;
	/**
	 * Created in initUI before the first request; doFetchData calls it for both request types.
	 */
	private ShengxinbaoProductRecordManage mProductManage;
	/**
	 * Second product (index 1) of the last list response: its stages fill the list, and its
	 * orderid and redeem value drive the AUTO_INVEST request.
	 */
	private ShengxinbaoSubscribRecord.SxbProduct productJYB;
	/**
	 * First product (index 0) of the last list response, shown in panel 1.
	 */
	private ShengxinbaoSubscribRecord.SxbProduct productZDY;
	/**
	 * Request codes matched against Result.getType() in the fetch, process and error callbacks.
	 */
	private final int GET_SXB_LIST = 1;
	private final int AUTO_INVEST = 2;

	private int mPdid = -1;

	/**
	 * Sent as oid in the list request; initData replaces it with the PRODUCT_OID extra, or -1 when
	 * that extra is missing.
	 */
	private int mOid = 1;
	/**
	 * True while panel 1 is expanded; it starts collapsed and flips on each click of its title row
	 * or arrow.
	 */
	private boolean isSpan1 = false;
	private boolean isSpan2 = false;
	/**
	 * nextdate of the last stage of the second product, in seconds; both reinvest dialogs show it
	 * as a date.
	 */
	private long mLastTime;
	@ViewInject(R.id.tv_right_three_2)
	private Button mTvRightThree2;
	/**
	 * Set from the second product in autoInvestStatus: isOver when isover is 0, isRedeem when
	 * redeem is 0.
	 */
	private boolean isOver = false;
	private boolean isRedeem = false;

	@Override
	protected boolean initData() {
		Intent data = getIntent();
		ILog.x("initData");
		if (data != null) {
			// A missing extra gives 0 for the record id and -1 for the oid.
			mRecordId = data.getIntExtra("PRODUCT_ID", 0);
			mOid = data.getIntExtra("PRODUCT_OID", -1);
			mTitle = data.getStringExtra("PRODUCT_NAME");
			ILog.x("mRecordId = " + mRecordId + " mOid = " + mOid
					+ " mTitle = " + mTitle);
			if (mRecordId <= 0 || mOid <= 0) {
			}
		}
		return true;
	}

	@Override
	protected void endOnCreate() {
	}

	@Override
	protected void onReload() {
		ILog.x("onReload");
		// Sends again only the requests whose flag is still false, meaning they failed or have not
		// returned; a successful response sets its flag true.
		if (!isFinishRequestSxbList) {
			doConnection(GET_SXB_LIST);
			bg_showLoading(getString(R.string.loading_data)); // 显示加载标签
		}

		if (!isFinishAutoInvest) {
			doConnection(AUTO_INVEST);
			bg_showLoading(getString(R.string.loading_data));
		}
	}

	@Override
	public Result doFetchData(Object param) throws Exception {
		ILog.x("doFetchData");
		Result data = (Result) param;
		switch (data.getType()) {
		case GET_SXB_LIST:
			ILog.x("GET_SXB_LIST");
			// Uses mOid from initData; the returned Result carries the parsed record on to
			// doProcessData.
			data = mProductManage.getShengxinBaoInvestRequst(mOid);
			break;
		case AUTO_INVEST:
			ILog.x("AUTO_INVEST");
			// Sends the toggle for productJYB, so a list response must already have set it; that
			// product's redeem value decides whether ac=on is sent.
			data = mProductManage.getAutoInvestRequst(productJYB);
			break;
		default:
			data = null;
			break;
		}
		return data;
	}

	@Override
	public void doProcessData(Object param) throws Exception {
		ILog.x("doProcessData");
		Result data = (Result) param;

		switch (data.getType()) {
		case GET_SXB_LIST:
			ILog.x("GET_SXB_LIST");
			// Set before updateData so that the bg_disLoading call below can close the overlay
			// when no toggle is pending.
			isFinishRequestSxbList = true;
			ShengxinbaoSubscribRecord content = (ShengxinbaoSubscribRecord) data
					.getData();
			updateData(content);
			break;
		case AUTO_INVEST:
			ILog.m("OPEN_CLOSE_AUTOINVEST");
			isFinishAutoInvest = true;
			// requestSxbList sets the list flag false again, so bg_disLoading below keeps the
			// overlay up until the refreshed list arrives.
			requestSxbList();
			break;
		}
		// Goes through the override, which hides the overlay only once both flags are true.
		bg_disLoading();
		super.doProcessData(param);
	}

	private void updateData(ShengxinbaoSubscribRecord detailInvest) {
		ILog.x("updateData");
		if (detailInvest == null) {
			return;
		}

		// mPtype must be set before addStage, because initProduct1 and initProduct2 read it to
		// choose the summary slots.
		mPtype = detailInvest.getPtype();
		// Type 2 gets the w circle background; every other type, including 1, gets the j circle.
		if (mPtype == 2) {
			mFlProduct.setBackgroundResource(R.drawable.sxb_w_circle);
		} else {
			mFlProduct.setBackgroundResource(R.drawable.sxb_j_circle);
		}
		mTvHeaderTitle.setText(getString(R.string.number)
				+ detailInvest.getOrdernum());
		mTvOneLeft.setText(detailInvest.getMoney() + "元");
		mTvOneRight.setText(detailInvest.getInvestTime());
		mTvTwoLeft.setText(detailInvest.getTotalLx() + "元");
		mTvTwoRight.setText(detailInvest.getYly());
		mTvThreeLeft.setText(detailInvest.getInDate());
		mTvThreeRight.setText(detailInvest.getStatus_name());

		addStage(detailInvest);
	}

	private void addStage(ShengxinbaoSubscribRecord detailInvest) {
		List<ShengxinbaoSubscribRecord.SxbProduct.ProductItem> listItem = new ArrayList<ShengxinbaoSubscribRecord.SxbProduct.ProductItem>();
		if (detailInvest.getList() != null) {
			List<ShengxinbaoSubscribRecord.SxbProduct> listPro = detailInvest
					.getList();
			// Expects at least two products: index 0 goes to panel 1 and index 1 to panel 2. The
			// stage list is rebuilt only when the second product has stages.
			productZDY = listPro.get(0);
			initProduct1(productZDY);
			productJYB = listPro.get(1);
			initProduct2(productJYB);
			// 第二个产品的分期加入列表
			if (productJYB.getList() != null) {
				for (ShengxinbaoSubscribRecord.SxbProduct.ProductItem item : productJYB
						.getList()) {
					// Each stage overwrites mLastTime. Example: stages with nextdate 100 and then
					// 200 leave it at 200.
					mLastTime = item.getNextdate();
					listItem.add(item);
				}
				ILog.x("季盈宝期数:" + listItem.size());
				updateList(listItem);
			}

		}
	}

	private void updateList(
			final List<ShengxinbaoSubscribRecord.SxbProduct.ProductItem> list) {
		ILog.x("updateList");
		ILog.x("季盈宝期数:" + list.size());
		// Each call replaces mAdapter with a new one bound to mLvList, which reads the given list
		// directly.
		mAdapter = new SimpleLinearLayoutAdapter(mLvList) {

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v;
				ILog.x("次数：" + position);
				// A row is inflated only when no view is offered for reuse; its fields are set in
				// every case.
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater
							.from(getApplicationContext());
					convertView = inflater.inflate(
							R.layout.layout_invest_info, null);
				}
				v = convertView;
				ShengxinbaoSubscribRecord.SxbProduct.ProductItem item = list
						.get(position);

				TextView mTvStage = (TextView) v
						.findViewById(R.id.tv_stage_x_num);
				TextView mTvOneL = (TextView) v
						.findViewById(R.id.tv_left_one);
				TextView mTvTwoL = (TextView) v
						.findViewById(R.id.tv_left_two);
				TextView mTvOneR = (TextView) v
						.findViewById(R.id.tv_right_one);
				TextView mTvTwoR = (TextView) v
						.findViewById(R.id.tv_right_two);

				// Each row shows the stage index, money and rate to two decimals after a yuan
				// sign, yly as a percentage, and the date converted from seconds with format_time.
				mTvStage.setText(getString(R.string.di_N_qi,
						item.getIndex()));
				mTvOneL.setText("￥"
						+ CharSequenceFormatUtils.formatWithTwoDicimal(item
								.getMoney()));
				mTvOneR.setText("￥"
						+ CharSequenceFormatUtils.formatWithTwoDicimal(item
								.getRate()));
				mTvTwoL.setText(item.getYly() + "%");
				mTvTwoR.setText(Commom.convertSecondsToDate(item.getDate(),
						getString(R.string.format_time)));
				return v;
			}

		};
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void doErrorData(Object param) throws Exception {
		ILog.x("doErrorData");
		Result data = (Result) param;

		switch (data.getType()) {
		// There is no break, so a failed list request sets its flag false and then continues into
		// default, which shows the tap-to-reload prompt and calls super.
		case GET_SXB_LIST:
			isFinishRequestSxbList = false;
		default:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			super.doErrorData(param);
			break;
		// A failed toggle sets its flag false but shows no reload prompt; onReload would send it
		// again, along with any unfinished list request.
		case AUTO_INVEST:
			ILog.m("OPEN_CLOSE_AUTOINVEST");
			isFinishAutoInvest = false;
			super.doErrorData(param);
			break;
		}
	}

	@Override
	protected void initUI() {
		ILog.x("initUI");
		View root = LayoutInflater.from(this).inflate(
				R.layout.activity_sxb_investrecorddetail, null);
		setContentView(root);
		// Runs before the listener calls below, which use the @ViewInject fields.
		ViewInjectUtils.injectViews(ShengxinInvestRecordDetailActiviy.class,
				this, root);
		mProductManage = new ShengxinbaoProductRecordManage(this);
		initLoadingTookit(); // 初始化

		setCommonTitle("投资明细");

		mRlProductTitle1.setOnClickListener(this);
		mRlProductTitle2.setOnClickListener(this);
		mSpan1.setOnClickListener(this);
		mSpan2.setOnClickListener(this);
		mTvRightThree2.setOnClickListener(this);
		// Starts the first list request; nothing else loads data at launch.
		requestSxbList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title row and the arrow share one toggle; expanding shows panel 1's details and
		// points the arrow up.
		case R.id.rl_product1:
		case R.id.tv_span1:
			if (!isSpan1) {
				ILog.x("");
				mRlInfo1.setVisibility(View.VISIBLE);
				mSpan1.setBackgroundResource(R.drawable.sxb_arrow_up);
			} else {
				mRlInfo1.setVisibility(View.GONE);
				mSpan1.setBackgroundResource(R.drawable.sxb_arrow_down);
			}
			isSpan1 = !isSpan1;
			break;
		case R.id.rl_product2:
		// Panel 2 also shows or hides the stage list along with its details.
		case R.id.tv_span2:
			if (!isSpan2) {
				mRlInfo2.setVisibility(View.VISIBLE);
				mLvList.setVisibility(View.VISIBLE);
				mSpan2.setBackgroundResource(R.drawable.sxb_arrow_up);
			} else {
				mRlInfo2.setVisibility(View.GONE);
				mLvList.setVisibility(View.GONE);
				mSpan2.setBackgroundResource(R.drawable.sxb_arrow_down);
			}
			isSpan2 = !isSpan2;
			break;
		case R.id.tv_right_three_2:
			// Example: redeem 0 makes isRedeem true and opens the stop dialog, while redeem 1
			// opens the regain dialog. Both show mLastTime as a date.
			if (isRedeem) {
				StopAutoInvestDialog(Commom.convertSecondsToDate(mLastTime));
			} else {
				RegainInvestDialog(Commom.convertSecondsToDate(mLastTime));
			}
			break;
		}
	}

	/**
	 * Close and go-on only dismiss the dialog; confirm sends the toggle and reloads the list
	 * before dismissing.
	 */
	public void StopAutoInvestDialog(String time) {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_stop_auto_invest, null);
		View close = view.findViewById(R.id.rv_close);
		TextView goOn = (TextView) view.findViewById(R.id.tv_go_on);
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView time1 = (TextView) view.findViewById(R.id.tv_wrong_pwd_name1);
		time1.setText(getString(R.string.huishushijian) + time);
		final WhiteBackgroundDialog builder = new WhiteBackgroundDialog(this,
				view);
		builder.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

		goOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAutoInvest();
				requestSxbList();
				builder.cancel();
			}
		});
	}

	/**
	 * Same flow as StopAutoInvestDialog, but with a single dismiss control and the time shown
	 * under the futoushijian label.
	 */
	public void RegainInvestDialog(String time) {
		View view = getLayoutInflater()
				.inflate(R.layout.dialog_regain_invest, null);
		View close = view.findViewById(R.id.rv_close);
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView time1 = (TextView) view.findViewById(R.id.tv_time);
		time1.setText(getString(R.string.futoushijian) + time);
		final WhiteBackgroundDialog builder = new WhiteBackgroundDialog(this,
				view);
		builder.show();

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestAutoInvest();
				requestSxbList();
				builder.cancel();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

	}

	@Override
	protected void bg_disLoading() {
		// Ignores calls while either request is outstanding, so the overlay closes with whichever
		// response completes the pair.
		if (isFinishRequestSxbList && isFinishAutoInvest) {
			super.bg_disLoading();
		}
	}

	private void requestSxbList() {
		ILog.x("requestXzbList");
		// Set false before sending, so bg_disLoading keeps the overlay up until this response is
		// processed.
		isFinishRequestSxbList = false;
		doConnection(GET_SXB_LIST);
	}

	private void requestAutoInvest() {
		ILog.x("requestAutoInvest");
		// Like requestSxbList, this clears its flag until the response arrives.
		isFinishAutoInvest = false;
		// Calls showLoading, whereas onReload uses bg_showLoading.
		showLoading();
		doConnection(AUTO_INVEST);
	}

	/**
	 * 初始化尊定盈
	 */
	private void initProduct1(
			ShengxinbaoSubscribRecord.SxbProduct productZDY) {
		ILog.x("设置尊定盈数据");
		mTitle1.setText(productZDY.getProductName());
		mYield1.setText("收益率：" + productZDY.getYly());
		mTvLeftOne.setText("￥"
				+ CharSequenceFormatUtils.formatWithTwoDicimal(productZDY
						.getMoney()));
		mTvRightOne.setText(productZDY.getInvestTime());
		mTvLeftTwo.setText("￥"
				+ CharSequenceFormatUtils.formatWithTwoDicimal(productZDY
						.getTotalLx()));
		mTvRightTwo.setText(productZDY.getInDate());
		ILog.x("尊定盈投资状态：" + productZDY.getStatus_name());
		mTvLeftThree.setText(productZDY.getStatus_name());

		// mPtype picks the summary slots: type 1 puts this product in slot 2 and the second
		// product in slot 1, type 2 swaps them, and any other type leaves both slots unchanged.
		if (mPtype == 1) {
			mProductNameView2.setText(productZDY.getProductName());
			mMoney2.setText("￥"
					+ CharSequenceFormatUtils.formatWithTwoDicimal(productZDY
							.getMoney()));
		}

		if (mPtype == 2) {
			mProductNameView1.setText(productZDY.getProductName());
			mMoney1.setText("￥"
					+ CharSequenceFormatUtils.formatWithTwoDicimal(productZDY
							.getMoney()));
		}
	}

	/**
	 * 季盈宝
	 */
	private void initProduct2(
			ShengxinbaoSubscribRecord.SxbProduct productJYB) {
		ILog.x("设置季盈宝数据");
		mTitle2.setText(productJYB.getProductName());
		mYield2.setText("收益率：" + productJYB.getYly());
		mTvLeftOne2.setText("￥"
				+ CharSequenceFormatUtils.formatWithTwoDicimal(productJYB
						.getMoney()));
		mTvRightOne2.setText(productJYB.getInvestTime());
		mTvLeftTwo2.setText("￥"
				+ CharSequenceFormatUtils.formatWithTwoDicimal(productJYB
						.getTotalLx()));
		mTvRightTwo2.setText(productJYB.getInDate());
		mTvLeftThree2.setText(productJYB.getStatus_name());

		// Mirrors the slot choice in initProduct1.
		if (mPtype == 1) {
			mProductNameView1.setText(productJYB.getProductName());
			mMoney1.setText("￥"
					+ CharSequenceFormatUtils.formatWithTwoDicimal(productJYB
							.getMoney()));
		}

		if (mPtype == 2) {
			mProductNameView2.setText(productJYB.getProductName());
			mMoney2.setText("￥"
					+ CharSequenceFormatUtils.formatWithTwoDicimal(productJYB
							.getMoney()));
		}

		// The reinvest state is read only from the second product, the same one the toggle request
		// uses.
		autoInvestStatus(productJYB);
	}

	private void autoInvestStatus(
			ShengxinbaoSubscribRecord.SxbProduct autoinvest) {
		ILog.x("Isover: " + autoinvest.getIsover() + "Redeem :"
				+ autoinvest.getRedeem());
		isOver = (autoinvest.getIsover() == 0);
		isRedeem = (autoinvest.getRedeem() == 0);

		// The label follows redeem: 0 offers stopping reinvestment, and any other value offers
		// starting it.
		if (isRedeem) {
			mTvRightThree2.setText("停止复投");
		} else {
			mTvRightThree2.setText("开启复投");
		}
		// A nonzero isover disables the button and gives it a gray background.
		if (!isOver) {
			mTvRightThree2.setEnabled(false);
			mTvRightThree2.setBackgroundResource(R.color.lightgray_color);
		}
	}
}
