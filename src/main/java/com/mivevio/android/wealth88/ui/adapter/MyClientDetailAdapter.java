/*
 * Lists Commission records for one client through TBaseAdapter. Each row shows a product, an
 * investment time, a commission, a formatted amount, the client name, a relation icon and a status
 * label. A private Holder finds the views in onInitTag, fills them in onInitData and serves as the
 * row's click listener. Only records whose isDetail flag is 1 get the clickable background and the
 * look label. Clicking one of them opens the commission detail for the record's order number.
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

public class MyClientDetailAdapter extends TBaseAdapter<Commission> {
    public MyClientDetailAdapter(List<Commission> list, Context context, ListView absListView) {
        super(list, context, absListView);
    }

    @Override public View generateConvertView(Context context, int index, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_cafp_my_client_detail, null);
    }

    @Override public ViewHolder<Commission> generateViewHolder() {
        return new Holder();
    }

    private class Holder implements ViewHolder<Commission>, View.OnClickListener {
        private ImageView mIvState;
        private TextView mTvProduct, mTvDate, mTvCommission, mTvMoney, mTvState, mTvName;
        /**
         * The last bound record; onClick reads it, so after recycling the click follows the row's
         * current item.
         */
        private Commission mData;

        @Override public void onInitTag(View view, int position) {
            mTvProduct = (TextView) view.findViewById(R.id.tv_product);
            mTvDate = (TextView) view.findViewById(R.id.tv_subscribe_time);
            mTvCommission = (TextView) view.findViewById(R.id.tv_commission);
            mTvMoney = (TextView) view.findViewById(R.id.tv_subscribe_money);
            mTvState = (TextView) view.findViewById(R.id.tv_status);
            mTvName = (TextView) view.findViewById(R.id.tv_cafp_client_name);
            mIvState = (ImageView) view.findViewById(R.id.iv_cafp_client_relation);
        }

        @Override public void onInitData(View view, int position, Commission data) {
            mData = data;
            // The isDetail branch below sets the same listener again; the second call only
            // replaces it with the same object.
            if (mData.getIsDetail() == 1) {
                view.setOnClickListener(this);
            }
            mTvProduct.setText(mData.getProductName());
            mTvDate.setText(mData.getInvestTime());
            mTvCommission.setText(mData.getCommission());
            mTvMoney.setText(CharSequenceFormatUtils.formatPrice(mData.getAccountMoney()));
            mTvName.setText(mData.getRealName());
            // Any isDirect other than 0 shows the direct icon.
            if (mData.getIsDirect() == 0) {
                mIvState.setImageResource(R.drawable.icon_indirect_user);
            } else {
                mIvState.setImageResource(R.drawable.icon_direct_user_big);
            }
            // isDetail takes priority over status: a record with isDetail 1 shows the look label
            // whatever its status, and only otherwise does status 2 or 1 choose the uncollected or
            // collected text.
            if (1 == mData.getIsDetail()) {
                mTvState.setTextColor(mContext.getResources().getColor(R.color.red_unselect_color));
                mTvState.setText(R.string.cda_look);
                view.setBackgroundResource(R.drawable.rectange_selector);
                view.setOnClickListener(this);
            } else if (mData.getStatus() == 2) {
                mTvState.setText(R.string.cda_uncollected);
                mTvState.setTextColor(mContext.getResources().getColor(R.color.edittext_text_color));
            } else if (mData.getStatus() == 1) {
                mTvState.setText(R.string.cda_collect);
                mTvState.setTextColor(mContext.getResources().getColor(R.color.edittext_text_color));
            }
        }

        @Override public void onClick(View v) {
            // The flag is checked again because the listener is not removed for records without
            // detail, so a recycled row that once held a detail record does nothing when tapped
            // for one that lacks it.
            if (1 == mData.getIsDetail()) {
                ActivitySwitcher.getInstance().gotoMyCommissionDetailActivity(mContext, mData.getOrderNum(),null);
            }
        }
    }
}
