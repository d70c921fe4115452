/*
 * Plain BaseAdapter that shows Currency88 records in item_eight_currency rows from its own list.
 * The constructor fills that list, and addList appends to it and then refreshes the view. getView
 * reuses recycled rows by keeping a ViewHolder in each view's tag, so a row's views are looked up
 * only once.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Currency88;

import java.util.ArrayList;
import java.util.List;

public class EightCurrencyListAdapter extends BaseAdapter {

	/**
	 * Owned copy: the constructor and addList copy items in, so adding to or removing from a
	 * caller's list does not change this adapter.
	 */
	private List<Currency88> list = new ArrayList<Currency88>();
	private Context context;
	private int orangeTextColor;
	private int blueTextColor;
	private String balanceStr;

	public EightCurrencyListAdapter(Context context, List<Currency88> list) {
		this.context = context;
		// The passed list must be non-null, since addAll rejects null.
		this.list.addAll(list);
		orangeTextColor = context.getResources().getColor(
				R.color.orange_text_color);
		blueTextColor = context.getResources().getColor(R.color.text_blue);
		balanceStr = context.getString(R.string.balance_prefix);
	}

	public void addList(List<Currency88> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored as the tag; otherwise the holder in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eight_currency, parent, false);
			holder = new ViewHolder();
			holder.mDateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.mBalanceTextView = (TextView) convertView
					.findViewById(R.id.balanceTextView);
			holder.mExplainTextView = (TextView) convertView
					.findViewById(R.id.explainTextView);
			holder.mValueTextView = (TextView) convertView
					.findViewById(R.id.valueTextView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Currency88 currency = list.get(position);
		holder.mDateTextView.setText(currency.getDate());
		// The balance is appended to the balance_prefix text, which the constructor reads once.
		holder.mBalanceTextView.setText(balanceStr + currency.getBalance());
		holder.mExplainTextView.setText(currency.getDirections());
		holder.mValueTextView.setText(currency.getPriceString());

		return convertView;
	}

	private static class ViewHolder {
		private TextView mDateTextView;
		private TextView mBalanceTextView;
		private TextView mExplainTextView;
		private TextView mValueTextView;
	}

}
