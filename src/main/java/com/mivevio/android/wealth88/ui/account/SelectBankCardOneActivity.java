/*
 * Lets the user pick one bank card from a list passed in the launching intent and returns the
 * choice to the caller. initData reads the card array, the preselected position and a handle type.
 * setData builds mListBankCard from these: type 1 expands each card into one row per supported pay
 * channel, and type 2 uses the cards unchanged. The inner adapter draws each row with a layout
 * chosen by type. Tapping a row returns the card and its position with result code 102 for type 1
 * or 202 for type 2, then finishes.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.DetailInfo;
import com.mivevio.android.wealth88.model.PayInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class SelectBankCardOneActivity extends BaseActivity {
	private ListViewBankAdapter mAdapter;
	private ListView mLvBankCardInfo;
	private List<BankCard> mListBankCard = new ArrayList<BankCard>();
	/**
	 * Raw array from the "listBankCard" extra; setData requires it to be present and casts each
	 * entry to BankCard.
	 */
	private Object[] listBankCard;
	/**
	 * 1 gives rows with pay channel and limit info; 2 gives plain card rows; any other value adds
	 * no rows.
	 */
	private int nHandleType;
	/**
	 * Index into mListBankCard of the row to mark as selected. For type 1 it counts channel rows,
	 * not input cards.
	 */
	private int nSelectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listview);
		if (initData()) {
			initUI();
		}
	}

	private boolean initData() {
		boolean b = false;
		Intent i = this.getIntent();
		if (i != null) {
			b = true;
			listBankCard = (Object[]) i.getSerializableExtra("listBankCard");
			nSelectId = i.getIntExtra("position", 0);
			nHandleType = i.getIntExtra("handletype", 0);
			ILog.x("id是多少？" + nSelectId);
		}
		return b;
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initUI() {
		setCommonTitle("选择银行卡");
		mLvBankCardInfo = (ListView) findViewById(R.id.listview);
		setData();
	}

	private void setData() {
		mListBankCard.clear();
		for (int i = 0; i < listBankCard.length; i++) {
			addBankCardData(i);
		}
		mAdapter = new ListViewBankAdapter();
		mLvBankCardInfo.setAdapter(mAdapter);
	}

	/**
	 * For type 1, each pay info whose config matches one of the two channel names
	 * (case-insensitively) becomes a row: a new BankCard built from the original, labelled with
	 * that channel and its bank type. For example, a card with an llpayconfig entry and one
	 * unmatched entry yields a single row.
	 */
	private void addBankCardData(int i) {
		if (nHandleType == 1) {
			BankCard bankCard = (BankCard) listBankCard[i];
			if (bankCard != null) {
				PayInfo[] payInfos = bankCard.getPayInfos();
				for (int j = 0; j < payInfos.length; j++) {
					PayInfo payInfo = payInfos[j];
					BankCard bc = new BankCard(bankCard);
					if ("llpayconfig".equalsIgnoreCase(payInfo.getConfig())) {
						bc.setShowType("连连支付");
						bc.setCode(payInfo.getBankType());
						bc.setPayInfo(payInfo);
						mListBankCard.add(bc);
					} else if ("yilianpayconfig".equalsIgnoreCase(payInfo.getConfig())) {
						bc.setShowType("易联支付");
						bc.setCode(payInfo.getBankType());
						bc.setPayInfo(payInfo);
						mListBankCard.add(bc);
					}
				}
			}
		} else if (nHandleType == 2) {
			mListBankCard.add((BankCard) listBankCard[i]);
		}
	}

	private class ListViewBankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListBankCard == null ? 0 : mListBankCard.size();
		}

		@Override
		public Object getItem(int i) {
			return mListBankCard == null ? null : mListBankCard.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ListViewItem listViewItem = null;
			// A view is inflated only when none is recycled, and its holder is kept in the tag.
			// Only the type 1 layout has the limit and channel views, so those holder fields stay
			// null for type 2.
			if (view == null) {
				listViewItem = new ListViewItem();
				if (nHandleType == 2) {
					view = getLayoutInflater().inflate(R.layout.item_take_cash_select_card, null);
				}
				if (nHandleType == 1) {
					view = getLayoutInflater().inflate(R.layout.item_recharge_bank_card_info, null);
					listViewItem.tvLimet = (TextView) view.findViewById(R.id.tv_limit_money_info);
					listViewItem.tvRechargeType = (TextView) view.findViewById(R.id.tv_bank_recharge_type);
				}
				listViewItem.ivLog = (ImageView) view.findViewById(R.id.iv_bank);
				listViewItem.tvName = (TextView) view.findViewById(R.id.tv_bank_name);
				listViewItem.tvNum = (TextView) view.findViewById(R.id.tv_bank_number);
				listViewItem.ivSelect = (ImageView) view.findViewById(R.id.iv_bank_select);
				view.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) view.getTag();
			}
			final BankCard bankCard = (BankCard) mListBankCard.get(position);
			if (bankCard != null) {
				String strbankAbbreviation = bankCard.getBank().getBankAbbreviation();
				// Maps the bank abbreviation to the drawable used as the row's logo.
				int nBankId = Commom.getBankId(strbankAbbreviation);
				listViewItem.ivLog.setImageResource(nBankId);
				String strBankName = bankCard.getBank().getName();
				listViewItem.tvName.setText(strBankName);
				String mCardNum = getString(R.string.account_phone_end) + bankCard.getCardNumber();
				listViewItem.tvNum.setText(mCardNum);
				// Only the row whose index equals nSelectId shows the mark.
				if (position == nSelectId) {
					listViewItem.ivSelect.setVisibility(View.VISIBLE);
				} else {
					listViewItem.ivSelect.setVisibility(View.GONE);
				}
				if (nHandleType == 1) {
					listViewItem.tvRechargeType.setText(bankCard.getShowType());
					PayInfo payInfo = bankCard.getPayInfo();
					DetailInfo detailInfo = payInfo.getDetailInfo();
					// The limit text is set only when detail info exists; it puts the per-trade
					// and per-day maximums into the tip string.
					if(detailInfo != null){
						String strPerMax = detailInfo.getMaxtrade();
						String strDayMax = detailInfo.getMaxday();
						String strLimitInfo = getResources().getString(R.string.recharge_limit_money_tip, strPerMax, strDayMax);
						listViewItem.tvLimet.setText(strLimitInfo);
					}
				}
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ILog.x("Adapter position = " + position);
					setSelectState(position);
					Intent intent = new Intent();
					intent.putExtra("BankCard", bankCard);
					intent.putExtra("position", position);
					// The result code tells the caller which handle type produced the selection.
					if (nHandleType == 1) {
						setResult(102, intent);
					} else if (nHandleType == 2) {
						setResult(202, intent);
					}

					finish();
				}
			});
			return view;
		}
	}

	/**
	 * tmp is the last visible position minus the first. Each child below that count shows the mark
	 * when its child index equals position and hides it otherwise.
	 */
	private void setSelectState(int position) {
		if (mListBankCard != null && mListBankCard.size() != 0) {
			int tmp = mLvBankCardInfo.getLastVisiblePosition() - mLvBankCardInfo.getFirstVisiblePosition();
			ImageView imgView;
			for (int i = 0; i < tmp; i++) {
				imgView = (ImageView) mLvBankCardInfo.getChildAt(i).findViewById(R.id.iv_bank_select);
				if (position == i) {
					imgView.setVisibility(View.VISIBLE);
				} else {
					imgView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Holder for one row's views; tvRechargeType and tvLimet are filled only for handle type 1.
	 */
	private class ListViewItem {
		private ImageView ivLog;// 银行卡图标
		private TextView tvName;// 银行卡名称
		private TextView tvNum;// 卡号
		private ImageView ivSelect;// 选中标记
		private TextView tvRechargeType;
		private TextView tvLimet; // 限额信息
	}
}
