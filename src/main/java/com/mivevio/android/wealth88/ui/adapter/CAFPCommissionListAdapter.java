/*
 * Lists commission orders. Each row shows a direct or indirect user icon, the user and product
 * names, the payment time, the receivable amount built from an HTML format string, and a finished
 * or unfinished state. Rows whose record is flagged as having detail show an arrow and open the
 * order detail screen when tapped, passing the order number and the commission status. Other rows
 * have their click listener cleared.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.text.Html;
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

public class CAFPCommissionListAdapter extends TBaseAdapter<Commission> {

    public CAFPCommissionListAdapter(List<Commission> list, Context context,
            ListView absListView) {
        super(list, context, absListView);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_cafp_commissionlist, null);
    }

    @Override
    public ViewHolder<Commission> generateViewHolder() {
        return new Holder();
    }
    
    
    private class Holder implements ViewHolder<Commission>, View.OnClickListener{

        private ImageView mIvicon;

        private TextView mTvName;

        private TextView mTvProduct;

        private TextView mTvDate;
        
        private TextView mTvReceived;
        
        private TextView mTvState;
        
        private ImageView mIvArrow;
        
        /**
         * The item bound last to this holder; onClick reads it, so a tap acts on the record the
         * recycled row shows now.
         */
        private Commission mData;
        @Override
        public void onInitTag(View convertView, int position) {
            mIvicon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mTvProduct = (TextView) convertView.findViewById(R.id.tv_product);
            mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            mTvReceived = (TextView) convertView.findViewById(R.id.tv_received_commision);
            mTvState = (TextView) convertView.findViewById(R.id.tv_state);
            mIvArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        }
        
        @SuppressWarnings("deprecation")
        @Override
        public void onInitData(View convertView, int position,
                Commission data) {
            // The listener is cleared in the no-detail branch so a recycled row that once had
            // detail stops reacting to taps; the arrow becomes INVISIBLE rather than GONE, so it
            // keeps its space.
            mData = data;
            //设置点击监听
            if (mData.getIsDetail() == 1 ) {
                convertView.setOnClickListener(this);
                mIvArrow.setVisibility(View.VISIBLE);
            } else {
                convertView.setOnClickListener(null);
                mIvArrow.setVisibility(View.INVISIBLE);
            }
            
            //直投图标
            if (mData.getIsDirect() == 1) {
                // Any IsDirect value other than 1 gets the indirect icon.
                mIvicon.setImageResource(R.drawable.icon_direct_user_big);
            } else {
                mIvicon.setImageResource(R.drawable.icon_undirect_user_big);
            }
            
            //用户名 产品名
            mTvName.setText(mData.getRealName());
            mTvProduct.setText(mData.getProductName());
            // 交易时间
            mTvDate.setText(mData.getPayTime());
            //应收 钱数
            String received = mContext.getString(R.string.clsa_will_received);
            // The money is formatted as a price and put into clsa_will_received, then passed
            // through Html.fromHtml so markup in the resource is rendered and not shown as plain
            // text.
            received = String.format(received, CharSequenceFormatUtils.formatPriceDouble(mContext, Double.valueOf(mData.getMoney())));
            mTvReceived.setText(Html.fromHtml(received));
            // 订单状态
            if (mData.getCommissionStatus() == 1) {
                // Status 1 shows the finished text; any other value shows the unfinished text.
                mTvState.setText(R.string.clsa_finish);
            } else {
                mTvState.setText(R.string.clsa_not_finish);
            }  
        }

        @Override
        public void onClick(View v) {
            // The flag is checked again from the current record at tap time; the order number and
            // commission status go to the detail screen, with null as the last argument.
            if (1 == mData.getIsDetail()) {
                ActivitySwitcher.getInstance().gotoCAFPOrderDetailActivity(mContext, mData.getOrderNum(), mData.getCommissionStatus(),null);
            }
            
        }
        
    }

}
