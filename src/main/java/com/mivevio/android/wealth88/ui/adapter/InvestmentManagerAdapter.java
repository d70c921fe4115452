/*
 * Feeds a list view with one row per Bill, showing the name, pay date, amount breakdown, interest,
 * term, rate and a status area whose buttons depend on the bill's transfer status. getView
 * inflates a row or reuses a recycled one through a ViewHolder, fills the text fields, then picks
 * one of three button layouts: a transfer button that opens AccountDebtTransferApply with the
 * bill; modify and cancel buttons that call back into the hosting
 * AccountInvestmentManagerActivity; or a layout driven by the text from
 * BillUtils.getBillStateForBtn. The caller's list is held by reference and changed in place by
 * addData and clear, which both refresh the view. Those callbacks cast the context, so the adapter
 * must be built with an AccountInvestmentManagerActivity.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.ui.account.AccountDebtTransferApply;
import com.mivevio.android.wealth88.ui.account.AccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.util.BillUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.util.List;

public class InvestmentManagerAdapter extends BaseAdapter {

	/**
	 * Decides from the transfer status which of the first two button layouts a row gets, and
	 * supplies the label for the third.
	 */
	private BillUtils mBillUtils;

	/**
	 * Same list object the caller passed in, so addData and clear also change the caller's list.
	 */
	private List<Bill> list;
	private Context context;
	/**
	 * When true, the red status line of finished bills stays hidden.
	 */
	private boolean isCompleted = false;
	/**
	 * Reused for every row's amount text, so it is emptied before each use.
	 */
	private StringBuilder sb = new StringBuilder();

	public InvestmentManagerAdapter(Context context, List<Bill> modelList,
			boolean isCompleted) {
		this.context = context;
		this.list = modelList;
		this.isCompleted = isCompleted;
		mBillUtils = new BillUtils();
	}

	/**
	 * Null or empty input is ignored, which avoids a needless redraw.
	 */
	public void addData(List<Bill> models) {
		if (models != null && !models.isEmpty()) {
			list.addAll(models);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list counts as zero rows.
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are row positions, not bill identities.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_investment_manager, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.regDate = (TextView) convertView
					.findViewById(R.id.tv_invest_manage_date);
			holder.investMoney = (TextView) convertView
					.findViewById(R.id.tv_invest_money);
			holder.benefit = (TextView) convertView
					.findViewById(R.id.tv_current_income);
			holder.deadLine = (TextView) convertView
					.findViewById(R.id.tv_invest_time);
			holder.benefitRate = (TextView) convertView
					.findViewById(R.id.tv_income_rate);
			holder.benefitState = (TextView) convertView
					.findViewById(R.id.tv_invest_manage_zhuangtai);
			holder.transferOrModify = (Button) convertView
					.findViewById(R.id.bt_invest_manage_item_state);
			holder.cancelTranf = (Button) convertView
					.findViewById(R.id.bt_invest_manage_item_chexiao);
			holder.mStatusLayout = convertView.findViewById(R.id.statusLayout);
			holder.mStatusTextView2 = (TextView) convertView
					.findViewById(R.id.tv_invest_manage_zhuangtai2);
			convertView.setTag(holder);
		} else {
			// Because rows are recycled, every branch below sets the visibility of both buttons
			// and the status layout, so no row keeps the previous bill's state.
			holder = (ViewHolder) convertView.getTag();
		}
		final Bill bill = list.get(position);
		holder.name.setText(bill.getName());
		// getPayTime is in seconds and Commom turns it into a date string.
		String regDate = Commom.convertSecondsToDate(bill.getPayTime());
		holder.regDate.setText(regDate);
		int voucherAmount = bill.getCouponPrice();
		int eightCoin = bill.getCoinsNum();// 八币红包
		// Example: price 1000, coupon 50, coins 20 gives "950.0" plus the yuan text, then "+50"
		// with the voucher text, then "+20" with the coin text. The double prints with ".0".
		double investMoney = bill.getPrice() - voucherAmount;
		sb.delete(0, sb.length());
		sb.append(investMoney).append(context.getString(R.string.my_yuan));
		if (voucherAmount > 0) {
			sb.append("+").append(voucherAmount)
					.append(context.getString(R.string.yuandaijinquan));
		}
		if (eightCoin > 0) {
			sb.append("+").append(eightCoin)
					.append(context.getString(R.string.bi));
		}
		holder.investMoney.setText(sb.toString());
		holder.benefit.setText(bill.getTotalInterest()
				+ context.getString(R.string.my_yuan));
		holder.deadLine.setText(bill.getInvestTimeStr());
		// 浮动收益产品
		if (3 == bill.getpType()) {
			holder.benefitRate.setText(context.getString(R.string.fudong_N));
		} else {
			holder.benefitRate.setText(bill.getDisplayRate(context));
		}
		// 判断是否能转让
		int transferState = bill.getTransferStatus();
		if (mBillUtils.IsDisplayTransferButton(transferState)) {
			holder.transferOrModify.setText(R.string.zhuanrang);
			holder.transferOrModify.setVisibility(View.VISIBLE);
			holder.cancelTranf.setVisibility(View.GONE);
			holder.benefitState.setText(bill.getBillStatus());
			holder.mStatusLayout.setVisibility(View.GONE);
			// Passes the whole bill under "bill_data", so Bill must stay Serializable for the
			// transfer screen to receive it.
			holder.transferOrModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AccountDebtTransferApply.class);
					Bundle extras = new Bundle();
					extras.putSerializable("bill_data", bill);
					intent.putExtras(extras);
					context.startActivity(intent);
				}
			});
		} else if (mBillUtils.IsDisplayModifyAndCancelButton(transferState)) {
			holder.transferOrModify.setText(R.string.modify);
			holder.transferOrModify.setVisibility(View.VISIBLE);
			holder.cancelTranf.setVisibility(View.VISIBLE);
			holder.mStatusLayout.setVisibility(View.VISIBLE);
			holder.benefitState.setText(R.string.shouyizhong);
			holder.mStatusTextView2.setText(bill.getBillStatus());
			holder.mStatusTextView2.setTextColor(context.getResources()
					.getColor(R.color.investment_orange_color));
			// The bill is captured per row, so the dialog always acts on the clicked bill.
			holder.transferOrModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AccountInvestmentManagerActivity) context)
							.requestShowModifyTransferDialog(bill);
				}
			});
			// 点击取消按钮
			holder.cancelTranf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹出取消转让的提示
					((AccountInvestmentManagerActivity) context)
							.showTransferRevocationDialog(bill);
				}
			});
		} else {
			// The button-state text from BillUtils decides this layout. An empty string hides
			// every control.
			holder.benefitState.setText(bill.getBillStatus());
			String futouState = mBillUtils.getBillStateForBtn(bill, context);
			if (futouState.equals("")) {
				holder.mStatusLayout.setVisibility(View.GONE);
				holder.transferOrModify.setVisibility(View.GONE);
				holder.cancelTranf.setVisibility(View.GONE);
			} else {
				// Finished bills show the state in red. The line is shown only when this adapter
				// is not in completed mode.
				if (bill.isOver()) {
					if (isCompleted)
						holder.mStatusLayout.setVisibility(View.GONE);
					else
						holder.mStatusLayout.setVisibility(View.VISIBLE);
					holder.mStatusTextView2.setText(futouState);
					holder.mStatusTextView2.setTextColor(context.getResources()
							.getColor(R.color.investment_red_color));
					holder.transferOrModify.setVisibility(View.GONE);
					holder.cancelTranf.setVisibility(View.GONE);
				} else {
					// Unfinished bills turn the state text into a button label, and a click hands
					// the bill and its row position to showStopFuTouDialog.
					holder.mStatusLayout.setVisibility(View.GONE);
					holder.transferOrModify.setVisibility(View.VISIBLE);
					holder.transferOrModify.setText(futouState);
					holder.transferOrModify
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((AccountInvestmentManagerActivity) context)
											.showStopFuTouDialog(bill, position);
								}
							});
					holder.cancelTranf.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only once per inflated row.
	 */
	private static class ViewHolder {
		public TextView name;
		public TextView regDate;
		public TextView investMoney;
		public TextView add_quan;
		public TextView daijinjuan;
		public TextView add_bi;
		public TextView daijinjuanTag;
		public TextView eightBiTag;
		public TextView eightBi;
		public TextView benefit;
		public TextView deadLine;
		public TextView benefitRate;
		public TextView benefitState;
		public Button transferOrModify;
		public Button detail;
		public Button cancelTranf;
		public Button futouState;
		View mStatusLayout;
		TextView mStatusTextView2;
	}
}
