/*
 * Shows Product entries in item_ec_product_list rows and opens the product detail screen when a
 * row is tapped. Holder fields receive their views from ViewInjectUtils using their @ViewInject
 * ids when a row view is first set up. After that, onInitData sizes two columns, remembers the
 * bound product for onClick, and writes the product's name, yield, term, repayment type, progress
 * and purchase count into the row.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.ui.widget.CircleProgressView;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class ECProductAdapter extends TBaseAdapter<Product> {

	public ECProductAdapter(List<Product> array, Context ctx,
			ListView listView) {
		super(array, ctx, listView);
	}

	@Override
	public View generateConvertView(Context ctx, int position, ViewGroup parent) {
		// Inflating against the parent with attachToRoot false keeps the layout's own layout
		// parameters and leaves attaching the row to the list.
		return LayoutInflater.from(ctx).inflate(R.layout.item_ec_product_list,
				parent, false);
	}

	@Override
	public ViewHolder<Product> generateViewHolder() {
		return new Holder();
	}

	private class Holder implements ViewHolder<Product>, View.OnClickListener {

		@ViewInject(R.id.tv_name)
		private TextView mTvName;

		@ViewInject(R.id.iv_icon)
		private ImageView mTvIcon;

		@ViewInject(R.id.tv_lace_txt)
		private TextView mTvLace;

		@ViewInject(R.id.tv_rate)
		private TextView mTvRate;

		@ViewInject(R.id.tv_money)
		private TextView mTvMoney;

		@ViewInject(R.id.tv_month)
		private TextView mTvMoth;

		@ViewInject(R.id.progressView)
		private CircleProgressView mCircleProgressView;

		@ViewInject(R.id.tv_buy_num)
		private TextView mTvBuyNum;

		@ViewInject(R.id.progressTextView)
		private TextView mTvProgress;

		@ViewInject(R.id.tv_sub_three)
		private TextView mTvSubThree;

		@ViewInject(R.id.tv_return_time)
		private TextView mTvReturnTiem;

		@ViewInject(R.id.rl_progress)
		private RelativeLayout mRlProgress;

		private View convertView;
		private int position;
		private Product data;

		@Override
		public void onInitTag(View itemView, int position) {
			// Passing Holder.class and this lets the annotated fields above receive views from
			// itemView by their @ViewInject ids.
			ViewInjectUtils.injectViews(Holder.class, this, itemView);
		}

		@Override
		public void onInitData(View convertView, int position, Product data) {
			// Runs before binding on every call, so the minimum widths follow the current screen
			// width.
			measureLayout();
			this.position = position;
			this.convertView = convertView;
			this.data = data;
			convertView.setOnClickListener(this);
			mTvName.setText(data.getName());
			mTvIcon.setVisibility(View.VISIBLE);
			mTvLace.setVisibility(View.GONE);
			mTvRate.setText(data.getYield() + "");
			mTvMoney.setText(data.getBeginMoneyNew());
			mTvMoth.setText(data.getInvestTime() + data.getInvestUnit());
			// Progress is cast to int for both the ring and its label, so the two always show the
			// same whole number.
			mCircleProgressView.setProgress((int) data.getBl());
			mTvProgress.setText((int) data.getBl() + "");
			mTvReturnTiem.setText(data.getReturnType());
			String tmp = mContext.getResources().getString(R.string.already_buy_x_num);
			// The purchase count is turned into a String before being placed into the
			// already_buy_x_num resource text.
			tmp = String.format(tmp, data.getCount()+ "");
			mTvBuyNum.setText(tmp);
			mRlProgress.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
			mTvSubThree.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			// Opens the detail screen for the product last bound in onInitData, passing its
			// category, product type and its id run through Integer.valueOf.
			ActivitySwitcher.getInstance().gotoAllProductDetail(mContext, 16,
					data.getCat(), data.getpType(), Integer.valueOf(data.getId()),
					null);
		}

		private void measureLayout() {
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			// Each column gets a quarter of the screen width: a 1080-pixel screen gives a
			// 270-pixel minimum.
			int measureWidth = width / 4;
			ILog.m("width=" + width);
			ILog.m("measureWidth=" + measureWidth);
			mTvSubThree.setMinWidth(measureWidth);
			mTvMoney.setMinWidth(measureWidth);
		}

	}

}
