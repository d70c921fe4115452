/*
 * Wraps one transaction record as a grouped list element: rows are grouped by the month of the
 * transaction date, and numeric type and status codes are turned into display strings from
 * resources. The group id is computed once in the constructor. Group and weight values are fixed
 * and their setters do nothing, while the item type is the transaction's own type code.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.TransactionDetail;
import com.mivevio.android.wealth88.util.Commom;

public class TransactionDetailEx implements ExElement {
	private TransactionDetail transaction;
	private String groupId;
	private int groupType = -1;

	public TransactionDetailEx(TransactionDetail transaction) {
		this.groupId = null;
		this.transaction = transaction;

		// Built from the date with a year-and-month pattern, so transactions in the same month get
		// the same group id; the transaction is read here, so it must not be null.
		this.groupId = Commom.convertSecondsToDate(transaction.getDate(), "yyyy年MM月");
	}

	@Override
	public String generageGroupId() {
		return groupId;
	}

	@Override
	public String generageItemId() {
		return transaction.getId() + "";
	}

	@Override
	public int getDisplayWeight() {
		return 0;
	}

	@Override
	public void setDisplayWeight(Object i) {

	}

	@Override
	public int getGroupType() {
		return 0;
	}

	@Override
	public void setGroupType(int I) {
		return;
	}

	@Override
	public int getItemType() {
		// The item type is the raw transaction type code, the same value getTranType turns into a
		// name.
		return transaction.getTranType();
	}

	@Override
	public void setItemType(int index) {
		return;
	}

	public String getTranType(Context context) {
		return transaction != null ? getTransactionNameByType(context, transaction.getTranType())
				: "";
	}
	public String getTranTypeName(Context context) {
		// Returns the numeric type code as text, not its name.
		return transaction != null ? transaction.getTranType()+ "":"";
	}
	
	public String getTranTypeTitle(Context context) {
		String title ="";
		if(transaction != null){
			System.out.println("ggggg="+transaction.getTitle());
			title=transaction.getTitle();
		}
		return title;
	}

	public String getTranMoney(Context context) {
		return transaction != null ? transaction.getTranMoney() : "";
	}

	public String getDate() {
		return transaction != null ? Commom.convertSecondsToDate(transaction.getDate(),
				"yyyy-MM-dd HH:mm:ss") : "";
	}

	public String getStatus(Context context) {
		return transaction != null ? getTransactionStatusByType(context, transaction.getStatus())
				: "";
	}

	public boolean isRechargeFail() {
		// Statuses 5 and 6 are the two codes that getTransactionStatusByType maps to
		// recharge-failure strings.
		return transaction != null && (5 == transaction.getStatus() || 6 == transaction.getStatus());
	}

	public String getTranInfo() {
		return transaction != null ? transaction.getTranInfo() : "";
	}

	/**
	 * Codes 1 to 11 each map to one string resource; any other code returns null, which reaches
	 * callers unchanged through getTranType.
	 */
	private String getTransactionNameByType(Context context, int type) {
		String name = null;
		switch (type) {
		case 1:
			name = context.getString(R.string.account_take_cash);
			break;
		case 2:
			name = context.getString(R.string.my_recharge);
			break;
		case 3:
			name = context.getString(R.string.subscription);
			break;
		case 4:
			name = context.getString(R.string.repayment);
			break;
		case 5:
			name = context.getString(R.string.subscription_earnings);
			break;
		case 6:
			name = context.getString(R.string.commissionIncome);
			break;
		case 7:
			name = context.getString(R.string.collect_money);
			break;
		case 8:
			name = context.getString(R.string.finance_write_off);
			break;
		case 9:
			name = context.getString(R.string.zhuanrang_shouxufei);
			break;
		case 10:
			name = context.getString(R.string.fanxian);
			break;
		case 11:
			name = context.getString(R.string.take_cash_fee);
			break;
		default:
			break;
		}

		return name;
	}

	private String getTransactionStatusByType(Context context, int type) {
		String status = null;

		// Codes 0 to 6 are mapped; any other code gives null.
		switch (type) {
		case 0:
			status = context.getString(R.string.transaction_success);
			break;
		case 1:
			status = context.getString(R.string.no_examination);
			break;
		case 2:
			status = context.getString(R.string.examination_success);
			break;
		case 3:
			status = context.getString(R.string.have_money_success);
			break;
		case 4:
			status = context.getString(R.string.refuse_money);
			break;
		case 5:
			status = context.getString(R.string.yi_recharge_fail);
			break;
		case 6:
			status = context.getString(R.string.lian_lian_recharge_fail);
			break;
		default:
			break;
		}

		return status;
	}
}
