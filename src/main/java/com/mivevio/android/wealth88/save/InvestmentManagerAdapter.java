/*
 * Binds a user's investment bills to list rows, one recycled row view per visible position.
 * getView fills each row in three passes: basic figures (name, pay date, amount with coupon and
 * coin add-ons, interest, term, rate), then one of three button/status layouts chosen by the
 * bill's transfer state, then an optional salary-plan block that overwrites the name and rate when
 * the bill's order type is 1. Click handlers on the modify, cancel and stop buttons cast the
 * context to MyAccountInvestmentManagerActivity, so the adapter must be created with that activity
 * as its context. The bill list is the caller's own list, changed in place by addData and clear.
 */
package com.mivevio.android.wealth88.save;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.ui.account.AccountDebtTransferApply;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.util.BillUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class InvestmentManagerAdapter extends BaseAdapter {
	/**
	 * The list given to the constructor is used directly, not copied, so addData and clear change
	 * the caller's list too.
	 */
	private List<Bill> list;

	private Context context;
	private BillUtils mBillUtils;
	/**
	 * When true, expired bills hide their status area (see the isOver branch in getView).
	 */
	private boolean isCompleted;

	public InvestmentManagerAdapter(Context mContext, List<Bill> list, boolean isCompleted) {
		this.context = mContext;
		this.list = list;
		this.isCompleted = isCompleted;
		mBillUtils = new BillUtils();
	}

	/**
	 * A null or empty page is ignored, so no refresh is triggered for it; other pages are appended
	 * after the current rows.
	 */
	public void addData(List<Bill> list) {
		if (null == list || list.isEmpty())
			return;

		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when the list is null; otherwise empties it and redraws the list.
	 */
	public void clear() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}


	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById; getView
	 * only looks up the views it uses.
	 */
	private static class ViewHolder {
		public TextView name;
		public TextView regDate;
		public TextView investMoney;
		public TextView benefit;
		public TextView deadLine;
		public TextView benefitRate;
		public TextView benefitState;
		public Button transferOrModify;
		public Button cancelTranf;
		public Button detail;		//duifu
		public Button futouState;	//futou
		View mStatusLayout;
		TextView mStatusTextView2;

		public TextView eightBi;
		public TextView add_bi;
		public TextView daijinjuan;
		public TextView eightBiTag;
		public TextView daijinjuanTag;
		public TextView add_quan;

		/*薪资宝*/
		public TextView  mTvPeriodItem;
		public LinearLayout mLlSalary;
		public TextView mTvAutoInvest;
		public ImageView mIvHelp;
		public TextView mTvInvestDate;
		public View line;	//分割线
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever rows are added or cleared.
		return position;
	}

	/**
	 * One builder shared by every getView call to avoid allocating per row; it is emptied before
	 * each use, which is safe only because getView runs on the UI thread.
	 */
	private StringBuilder sb = new StringBuilder();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ILog.m("IVestmentManagerAdapter position=" + position);
		ViewHolder holder;
		// A null convertView means no row to recycle: inflate one and cache its views; otherwise
		// reuse the cached holder, so every field below must be set again for this bill.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_investment_manager, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.regDate = (TextView) convertView.findViewById(R.id.tv_invest_manage_date);
			holder.investMoney = (TextView) convertView.findViewById(R.id.tv_invest_money);
			holder.benefit = (TextView) convertView.findViewById(R.id.tv_current_income);
			holder.deadLine = (TextView) convertView.findViewById(R.id.tv_invest_time);
			holder.benefitRate = (TextView) convertView.findViewById(R.id.tv_income_rate);
			holder.benefitState = (TextView) convertView.findViewById(R.id.tv_invest_manage_zhuangtai);
			holder.transferOrModify = (Button) convertView.findViewById(R.id.bt_invest_manage_item_state);
			holder.cancelTranf = (Button) convertView.findViewById(R.id.bt_invest_manage_item_chexiao);

			holder.mStatusLayout = convertView.findViewById(R.id.statusLayout);
			holder.mStatusTextView2 = (TextView) convertView.findViewById(R.id.tv_invest_manage_zhuangtai2); //复投

			holder.mTvPeriodItem = (TextView) convertView.findViewById(R.id.tv_period_item);
			holder.mLlSalary = (LinearLayout) convertView.findViewById(R.id.ll_layout4);
			holder.mTvAutoInvest = (TextView) convertView.findViewById(R.id.tv_auto_invest_money);
			holder.mIvHelp = (ImageView) convertView.findViewById(R.id.iv_salary_help);
			holder.mTvInvestDate = (TextView) convertView.findViewById(R.id.tv_invest_date);
			holder.line = convertView.findViewById(R.id.v_line);

			// The holder is stored as the tag so the else branch can read it back when this view
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Bill bill = list.get(position);

		//项目名字
		holder.name.setText(bill.getName());

		//注册日期
		String regDate = Commom.convertSecondsToDate(bill.getPayTime());
		holder.regDate.setText(regDate);

		//总金额
		int voucherAmount = bill.getCouponPrice();
		int eightCoin = bill.getCoinsNum();
		// The coupon is taken off the price, but coins are not; e.g. price 1000, coupon 50, coins
		// 20 shows the formatted 950, then "+50" with the coupon text, then "+20" with the coin
		// text.
		double investMoney = bill.getPrice()
				- voucherAmount;
		// Clears what the previous row left in the shared builder.
		sb.delete(0, sb.length());
		sb.append(CharSequenceFormatUtils.formatPriceDouble(context, investMoney));
		// Each add-on is appended only when positive, so a bill with no coupon and no coins shows
		// just the amount.
		if (voucherAmount > 0) {
			sb.append("+").append(voucherAmount).append(context.getString(R.string.yuandaijinquan));
		}

		if (eightCoin > 0) {
			sb.append("+").append(eightCoin).append(context.getString(R.string.bi));
		}

		holder.investMoney.setText(sb.toString());
		
		//总利息
		holder.benefit.setText(bill.getTotalInterest() + context.getString(R.string.my_yuan));

		holder.deadLine.setText(bill.getInvestTimeStr());

		// Product type 3 shows a fixed string instead of a computed rate; the salary block below
		// may still overwrite either value.
		if (3 == bill.getpType()) {
			holder.benefitRate.setText(context.getString(R.string.fudong_N));
		} else {
			holder.benefitRate.setText(bill.getDisplayRate(context));
		}

		//处理投资中状态      转让(邀请)中,  申请转让内部流转
		int transferState = bill.getTransferStatus();

		//是否显示转让按钮
		if (mBillUtils.IsDisplayTransferButton(transferState)) {
			// First case: the state allows a new transfer, so one button is shown, the cancel
			// button and the second status line are hidden.
			holder.transferOrModify.setText(R.string.zhuanrang);	//转让
			holder.transferOrModify.setVisibility(View.VISIBLE);
			holder.cancelTranf.setVisibility(View.GONE);

			holder.benefitState.setText(bill.getBillStatus());		//投资中
			holder.mStatusLayout.setVisibility(View.GONE);


			//转让事件
			holder.transferOrModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AccountDebtTransferApply.class);
					Bundle mB = new Bundle();
					mB.putSerializable("bill_data", bill);
					intent.putExtras(mB);
					context.startActivity(intent);
				}
			});
		} else
		//是否显示 修改转让、撤销转让 按钮
		if (mBillUtils.IsDisplayModifyAndCancelButton(transferState)) {
			//状态
			holder.transferOrModify.setText(R.string.modify);
			// Second case: a transfer already exists, so both modify and cancel are shown and the
			// bill status moves to the orange second status line.
			holder.transferOrModify.setVisibility(View.VISIBLE);
			holder.cancelTranf.setVisibility(View.VISIBLE);

			holder.mStatusLayout.setVisibility(View.VISIBLE);
			holder.benefitState.setText(R.string.shouyizhong);	//收益中
			holder.mStatusTextView2.setText(bill.getBillStatus());
			holder.mStatusTextView2.setTextColor(context.getResources().getColor(R.color.investment_orange_color));

			//修改
			holder.transferOrModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyAccountInvestmentManagerActivity) context).requestShowModifyTransferDialog(bill);
				}
			});

			//撤销
			holder.cancelTranf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyAccountInvestmentManagerActivity) context).showTransferRevocationDialog(bill);
				}
			});
		} else {
			/**
			 * 转让(邀请)、转让(收益中)、申请转让(内部)等等全部显示在右边
			 */
			holder.benefitState.setText(bill.getBillStatus());

			/**
			 * 对付、复投(未复投，已复投)、已对付、参与情况 都放在右边
			 */
			String futouState = mBillUtils.getBillStateForBtn(bill, context);
			// Third case: the text from getBillStateForBtn picks the layout; an empty string hides
			// the status area and both buttons.
			if (futouState.equals("")) {
				holder.mStatusLayout.setVisibility(View.GONE);
				holder.transferOrModify.setVisibility(View.GONE);
				holder.cancelTranf.setVisibility(View.GONE);
			} else if (bill.isOver()) {	//已经到期
				if (isCompleted) {
					holder.mStatusLayout.setVisibility(View.GONE);
				} else {
					holder.mStatusLayout.setVisibility(View.VISIBLE);
				}
				holder.mStatusTextView2.setText(futouState);
				holder.mStatusTextView2.setTextColor(context.getResources().getColor(R.color.investment_red_color));
				holder.transferOrModify.setVisibility(View.GONE);
				holder.cancelTranf.setVisibility(View.GONE);
			} else {	//未到期
				// A bill not yet expired shows the text on the main button, whose click asks the
				// activity to show the stop dialog for this bill and row.
				holder.mStatusLayout.setVisibility(View.GONE);		//复投、对付
				holder.transferOrModify.setVisibility(View.VISIBLE);
				holder.transferOrModify.setText(futouState);

				//设置复投点击事件
				holder.transferOrModify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MyAccountInvestmentManagerActivity) context).showStopFuTouDialog(bill, position);
					}
				});
			}

			// Hides the cancel button again for the whole third case, since this row may have been
			// recycled from a modify/cancel row.
			holder.cancelTranf.setVisibility(View.GONE);
		}

		/*薪资宝*/
		int salaryFlag = bill.getExp_order_type();
		ILog.m("position = " + position + " salaryFlag=" + salaryFlag + " name=" + bill.getName());
		// Runs after the blocks above, so for salary bills it replaces the name and, when a salary
		// rate exists, the rate set earlier.
		if (1 == salaryFlag) {	//薪资宝
			holder.name.setText(bill.getName() + context.getString(R.string.salarybao_the_x_period_num, bill.getPeriod_number() + ""));

			//年化收益率，缺少%时补上
			String salary_benefit = bill.getSalary_yly();
			// A null salary rate keeps the rate set earlier; "7.5" is shown as "7.5%", while
			// "7.5%" is shown unchanged.
			if (null != salary_benefit) {
				if (salary_benefit.contains("%")) {
					holder.benefitRate.setText(salary_benefit);
				} else {
					holder.benefitRate.setText(salary_benefit + "%");
				}
			}

			holder.line.setVisibility(View.VISIBLE);
			holder.mLlSalary.setVisibility(View.VISIBLE);
			holder.mTvPeriodItem.setVisibility(View.VISIBLE);

			//当前期数
			if (bill.getPeriod_item() > 12) {
				// A period item above 12 shows the finishing text; 1 to 12 show the numbered
				// period.
				holder.mTvPeriodItem.setText(context.getString(R.string.salary_invest_finishing));
			} else {
				holder.mTvPeriodItem.setText(context.getString(R.string.salarybao_the_x_period_item, bill.getPeriod_item() + ""));
			}

			//自动投资开关
			holder.mTvAutoInvest.setText((1 == bill.getInvstatus()) ? context.getString(R.string.salarybao_auto_invest_open)
					: context.getString(R.string.salarybao_auto_invest_close));

			// The auto-invest switch reads as open only when the status is exactly 1; any other
			// value reads as closed.
			holder.mTvInvestDate.setText(bill.getInvestDate());

			//点击帮助
			holder.mIvHelp.setOnClickListener(mSalaryHelpOnClick);
		} else {
			// Rows that are not salary bills hide the whole salary block, since a recycled row may
			// still show one.
			holder.line.setVisibility(View.GONE);
			holder.mLlSalary.setVisibility(View.GONE);
			holder.mTvPeriodItem.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * One listener shared by all rows; it opens the auto-invest help page in the app's web screen,
	 * titled by salary_auto_invest.
	 */
	private View.OnClickListener mSalaryHelpOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivitySwitcher.getInstance().gotoWebActivity(context, context.getString(R.string.salary_auto_invest),
					"http://m.investapp.example/new/index.html#market_autoinvest-help", false, null, null);
		}
	};
}
