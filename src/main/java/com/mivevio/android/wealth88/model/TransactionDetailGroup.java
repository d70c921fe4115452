/*
 * Pairs an int index with a list of TransactionDetail entries.
 */
package com.mivevio.android.wealth88.model;

import java.util.List;

public class TransactionDetailGroup {
	public int index;
	public List<TransactionDetail> transactionDetailList;
}
