/*
 * Renders commission records as rows of the item_cafp_my_commission layout and, for rows flagged
 * as having details, opens the order detail screen on tap. The adapter supplies the inflated row
 * and a Holder. The holder caches its views in onInitTag, then each onInitData stores the bound
 * record in mData, which onClick later reads, so a click acts on the record last bound to that
 * row.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

import java.util.List;

public class CommissionListAdapter extends TBaseAdapter<Commission> {

	public CommissionListAdapter(List<Commission> array, Context ctx,
			ListView listView) {
		super(array, ctx, listView);
	}

	@Override
	public View generateConvertView(Context ctx, int position, ViewGroup parent) {
		return LayoutInflater.from(ctx).inflate(
				R.layout.item_cafp_my_commission, null);
	}

	@Override
	public ViewHolder<Commission> generateViewHolder() {
		return new Holder();
	}

	private class Holder implements ViewHolder<Commission>, View.OnClickListener {

		private TextView mTvName;
		private TextView mTvProduct;
		private TextView mTvDate;
		private TextView mTvReceived;
		private TextView mTvState;
		private TextView mTvExprie;
		private TextView mTvAmount;
		private ImageView mIvState;

		/**
		 * Record last bound by onInitData; onClick reads it, so it must be set before any click
		 * can reach this holder.
		 */
		private Commission mData;

		@Override
		public void onInitTag(View itemView, int position) {
			mTvName = (TextView) itemView
					.findViewById(R.id.tv_cafp_client_name);
			mTvProduct = (TextView) itemView.findViewById(R.id.tv_product);
			mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
			mTvReceived = (TextView) itemView
					.findViewById(R.id.tv_received_commision);
			mTvState = (TextView) itemView.findViewById(R.id.tv_state);
			mTvExprie = (TextView) itemView.findViewById(R.id.tv_expire);
			mTvAmount = (TextView) itemView.findViewById(R.id.tv_hold_time);
			mIvState = (ImageView) itemView
					.findViewById(R.id.iv_cafp_client_relation);
		}

		@Override
		public void onInitData(View convertView, int position, Commission data) {
			mData = data;
			if (mData.getIsDetail() == 1) {
				convertView.setOnClickListener(this);
			}
			mTvName.setText(mData.getRealName());
			mTvProduct.setText(mData.getProductName());
			mTvDate.setText(mData.getPayTime());
			// Both amounts go through formatPrice; money fills the received column and rgmoney
			// fills the view held in mTvAmount.
			mTvReceived.setText(CharSequenceFormatUtils.formatPrice(mData
					.getMoney()));
			mTvExprie.setText(mData.getDealTime());
			mTvAmount.setText(CharSequenceFormatUtils.formatPrice(mData
					.getRgmoney()));

			// isDirect selects the relation badge: 0, 1 and 3 each show a different drawable,
			// while 2 hides the badge.
			if (mData.getIsDirect() == 0) {
				mIvState.setVisibility(View.VISIBLE);
				mIvState.setImageResource(R.drawable.icon_indirect_user);
			} else if (mData.getIsDirect() == 1) {
				mIvState.setVisibility(View.VISIBLE);
				mIvState.setImageResource(R.drawable.icon_direct_user_big);
			} else if (mData.getIsDirect() == 3) {
				mIvState.setVisibility(View.VISIBLE);
				mIvState.setImageResource(R.drawable.icon_fuzhu_user);
			}
			if (mData.getIsDirect() == 2) {
				mIvState.setVisibility(View.GONE);
			}

			// Detail rows show the look label in red with a selectable background and take clicks;
			// other rows show the collected or uncollected label for commissionStatus 1 or 0.
			if (1 == mData.getIsDetail()) {
				mTvState.setTextColor(mContext.getResources().getColor(
						R.color.red_unselect_color));
				mTvState.setText(R.string.cda_look);
				convertView.setBackgroundResource(R.drawable.rectange_selector);
				convertView.setOnClickListener(this);
			} else {
				if (mData.getCommissionStatus() == 0) {
					mTvState.setText(R.string.cda_uncollected);
					mTvState.setTextColor(mContext.getResources().getColor(
							R.color.edittext_text_color));
				} else if (mData.getCommissionStatus() == 1) {
					mTvState.setText(R.string.cda_collect);
					mTvState.setTextColor(mContext.getResources().getColor(
							R.color.edittext_text_color));
				}
			}

		}

		@Override
		public void onClick(View v) {
			// The flag is checked again here, so a listener left on a view that is later bound to
			// a non-detail record opens nothing.
			if (1 == mData.getIsDetail()) {
				ActivitySwitcher.getInstance().gotoCAFPOrderDetailActivity(
						mContext, mData.getOrderNum(),
						mData.getCommissionStatus(), null);
			}
		}

	}

}
