/*
 * Lists Currency88 records in eight_coins_list rows and, when a row is tapped, opens one of two
 * detail screens. Each row gets an anonymous holder that finds its views once in onInitTag. Its
 * onInitData fills in the type, amount, date and remaining balance, then attaches a fresh click
 * listener to the row layout that captures the bound record.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyItemDetailActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.ReceiveCurrencyDetailActivity;

import java.util.List;

public class EightCurrencyAdapter extends TBaseAdapter<Currency88> {

	public EightCurrencyAdapter(List<Currency88> array, Context ctx,
			ListView listView) {
		super(array, ctx, listView);
	}

	@Override
	public View generateConvertView(Context ctx, int position, ViewGroup parent) {
		return LayoutInflater.from(ctx).inflate(R.layout.eight_coins_list, null);
	}

	@Override
	public void setList(List<Currency88> array) {
		super.setList(array);
	}

	@Override
	public ViewHolder<Currency88> generateViewHolder() {
		return new ViewHolder<Currency88>() {
			private TextView mTvUseNumber;
			private RelativeLayout mRlItem;
			private TextView mTvUseName;
			private TextView mTvDate;
			private TextView mTvRemainCoins;
			private Currency88 mData;
			private int type = 0;

			@Override
			public void onInitTag(View convertView, int position) {
				mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_88_conins_item);
				mTvUseName = (TextView) convertView.findViewById(R.id.tv_use);
				mTvUseNumber = (TextView) convertView.findViewById(R.id.use_number);
				mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
				mTvRemainCoins = (TextView) convertView.findViewById(R.id.tv_remain_coins);
			}

			@Override
			public void onInitData(View convertView, int position, final Currency88 data) {
				mTvUseName.setText(data.getType());
				// The amount text is followed by a fixed unit character.
				mTvUseNumber.setText(data.getPriceString() + "个");
				mTvDate.setText(data.getDate());
				// The balance is inserted into the remain_88_coins resource text through
				// String.format.
				mTvRemainCoins.setText(String.format(mContext.getResources().getString(R.string.remain_88_coins), data.getBalance()));
				mRlItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records whose type text equals the literal compared here open
						// ReceiveCurrencyDetailActivity with only their pdid. All other records
						// are passed whole, as a Parcelable under "currency", to
						// EightCurrencyItemDetailActivity.
						if (type == 3 | data.getType().equals("赠送")) {
							//领取纸币和实物
							Intent intent = new Intent(mContext, ReceiveCurrencyDetailActivity.class);
							intent.putExtra("pdid", data.getPdid());
							mContext.startActivity(intent);
						}else {
							Intent gotoDetail = new Intent(mContext, EightCurrencyItemDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("currency", data);
							gotoDetail.putExtras(bundle);
							mContext.startActivity(gotoDetail);
						}

					}
				});
			}

		};
	}

}
