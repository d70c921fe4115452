/*
 * Lists BusiPartner client records through TBaseAdapter, one row per client. Each row shows a
 * name, a phone, a registration time, total commission, total subscription, a direct or indirect
 * relation icon and an action label. A private Holder finds the row's views in onInitTag and fills
 * them in onInitData. It also acts as the row's click listener and opens the client detail screen
 * for the bound client. Rows whose money count is exactly "0.00" get no click and show a grey "--"
 * action label.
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
import com.mivevio.android.wealth88.model.cafp.BusiPartner;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

import java.util.List;

public class MyClientAdapter extends TBaseAdapter<BusiPartner> {
    public MyClientAdapter(List<BusiPartner> list, Context context, ListView absListView) {
        super(list, context, absListView);
    }

    @Override public View generateConvertView(Context context, int index, ViewGroup parent) {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against the list.
        return LayoutInflater.from(context).inflate(R.layout.item_cafp_my_client, null);
    }

    @Override public void setList(List<BusiPartner> list) {
        super.setList(list);
    }

    @Override public ViewHolder<BusiPartner> generateViewHolder() {
        return new Holder();
    }

    private class Holder implements ViewHolder<BusiPartner>, View.OnClickListener {
        private ImageView mIvState;
        private TextView mTvName, mTvPhone, mTvTotalCommission, mTvTotalSubscribe, mTvRegistTime;
        /**
         * The bound client, replaced on each bind so onClick opens the row's current client after
         * recycling.
         */
        private BusiPartner mData;
        private TextView tv_handle;

        @Override public void onInitTag(View view, int position) {
            mTvName = (TextView) view.findViewById(R.id.tv_cafp_client_name);
            mTvRegistTime = (TextView) view.findViewById(R.id.tv_regist_time);
            mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
            mTvTotalCommission = (TextView) view.findViewById(R.id.tv_total_commision);
            mTvTotalSubscribe = (TextView) view.findViewById(R.id.tv_total_subscribe);
            mIvState = (ImageView) view.findViewById(R.id.iv_cafp_client_relation);
            tv_handle = (TextView) view.findViewById(R.id.tv_handle);
        }

        @Override public void onInitData(View view, int position, BusiPartner data) {
            mData = data;
            // The click is added, and removed again for a client with "0.00", so a recycled row
            // does not keep it.
            if (!"0.00".equals(data.getMoneyCount())) {
                view.setOnClickListener(this);
            } else {
                view.setOnClickListener(null);
            }
            mTvName.setText(data.getRealName());
            mTvPhone.setText(data.getMobile());
            mTvRegistTime.setText(data.getRegTime());
            // Null text or text containing "--" is shown unparsed; other text is parsed and then
            // formatted, so "1500" becomes 1500.0 before formatPrice. Any other non-numeric text
            // makes Double.valueOf throw NumberFormatException.
            if (data.getCommissionCount() != null && !data.getCommissionCount().contains("--")) {
                double commission = Double.valueOf(data.getCommissionCount());
                mTvTotalCommission.setText(CharSequenceFormatUtils.formatPrice(commission));
            } else {
                mTvTotalCommission.setText(data.getCommissionCount());
            }
            // The subscription total follows the same rule as the commission, using the money
            // count.
            if (data.getMoneyCount() != null && !data.getMoneyCount().contains("--")) {
                double money = Double.valueOf(data.getMoneyCount());
                mTvTotalSubscribe.setText(CharSequenceFormatUtils.formatPrice(money));
            } else {
                mTvTotalSubscribe.setText(data.getMoneyCount());
            }
            // Any isDirect other than 0 shows the direct icon.
            if (mData.getIsDirect() == 0) {
                mIvState.setImageResource(R.drawable.icon_indirect_user);
            } else {
                mIvState.setImageResource(R.drawable.icon_direct_user_big);
            }
            // This is the same "0.00" test that removes the row click above, so a row shows the
            // detail label exactly when it is clickable.
            if ("0.00".equals(data.getMoneyCount())) {
                tv_handle.setText("--");
                tv_handle.setTextColor(mContext.getResources().getColor(R.color.edittext_text_color));
            } else {
                tv_handle.setText(R.string.cda_buy_detail);
                tv_handle.setTextColor(mContext.getResources().getColor(R.color.tab_bar_button_pressed));
            }
        }

        @Override public void onClick(View v) {
            // Passes the user id, name and relation flag from the last bound client, with null as
            // the final argument.
            ActivitySwitcher.getInstance().gotoMyClientDetailActivity(mContext, mData.getUserid(), mData.getRealName(), mData.getIsDirect(),null);
        }
    }
}
