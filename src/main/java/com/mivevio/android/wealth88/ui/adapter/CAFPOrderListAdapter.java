/*
 * Binds each order row of a list to the item_cafp_orderlist layout. The adapter inflates a row
 * view and creates a Holder, which looks up its four views in onInitTag and fills them from an
 * OrderRead in onInitData. Holder is an inner class so it can read the adapter's mContext when
 * formatting the amount.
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
import com.mivevio.android.wealth88.model.cafp.OrderRead;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

import java.util.List;

public class CAFPOrderListAdapter extends TBaseAdapter<OrderRead> {

	public CAFPOrderListAdapter(List<OrderRead> array, Context ctx,
			ListView listView) {
		super(array, ctx, listView);
	}

	@Override
	public View generateConvertView(Context ctx, int position, ViewGroup parent) {
		// Inflated with a null parent, so the root's layout_* attributes from the XML are not
		// applied here.
		return LayoutInflater.from(ctx).inflate(
				R.layout.item_cafp_orderlist, null);
	}

	@Override
	public ViewHolder<OrderRead> generateViewHolder() {
		return new Holder();
	}

	public class Holder implements ViewHolder<OrderRead> {

		private ImageView icon;
		private TextView user;
		private TextView productName;
		private TextView buy;

		@Override
		public void onInitTag(View itemView, int position) {
			icon = (ImageView) itemView.findViewById(R.id.iv_cafp_order_icon);
			user = (TextView) itemView.findViewById(R.id.tv_cafp_order_name);
			productName = (TextView) itemView.findViewById(R.id.tv_product_name);
			buy = (TextView) itemView.findViewById(R.id.tv_cafp_order_buy);
		}

		@Override
		public void onInitData(View convertView, int position, OrderRead data) {
			// Only an ismanage value of exactly 1 shows the icon_cafp drawable; every other value,
			// including 0 or any unknown code, shows icon_member.
			if (1 == data.getIsmanage()) {
				icon.setImageResource(R.drawable.icon_cafp);
			} else {
				icon.setImageResource(R.drawable.icon_member);
			}
			user.setText(data.getRealName());
			productName.setText(data.getProductName());
			buy.setText(CharSequenceFormatUtils.setPriceRedColor(mContext,
					data.getMoney()));
		}

	}

}
