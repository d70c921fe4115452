/*
 * Lists commission instalments. Each row shows the stage number from a format resource, the due
 * amount, the paid amount formatted as a price, the return date, and a received or pending status
 * with its own colour. Holder looks up the views once per row in onInitTag and refills them for
 * each instalment in onInitData.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.cafp.CState;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

import java.util.List;

public class CAFPCommissionDetailAdapter extends TBaseAdapter<CState> {

    

    public CAFPCommissionDetailAdapter(List<CState> list, Context context,
            ListView absListView) {
        super(list, context, absListView);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_yjmx, null);
    }

    @Override
    public ViewHolder<CState> generateViewHolder() {
        return new Holder();
    }

    public class Holder implements ViewHolder<CState> {

        private TextView mTvStage;

        private TextView mTvYMoney;

        private TextView mTvDoMoney;

        private TextView mTvReturnDate;
        
        private TextView mTvStatus;
        

        
        public void onInitTag(View convertView, int position) {
            mTvStage = (TextView) convertView.findViewById(R.id.tv_stage);
            mTvYMoney = (TextView) convertView.findViewById(R.id.tv_one);
            mTvDoMoney = (TextView) convertView.findViewById(R.id.tv_right_two);
            mTvReturnDate = (TextView) convertView.findViewById(R.id.tv_right_four);
            mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        }
        
        public void onInitData(View convertView, int position,
                CState data) {

             // di_N_qi is a format string whose placeholder takes the instalment number, for
             // example 3.
             String stageN = mContext.getString(R.string.di_N_qi);
             stageN = String.format(stageN,data.getQihao());
             mTvStage.setText(stageN);
             mTvYMoney.setText(""+data.getYmoney());
             // Double.valueOf turns the paid amount into a Double for the price formatter.
             mTvDoMoney.setText(CharSequenceFormatUtils.formatPriceDouble(mContext,Double.valueOf(data.getDomoney())));
             mTvReturnDate.setText(data.getReturndate());
             //已收
             if (data.getYmoney() == data.getDomoney()) {
            	 // Reached only when the due and paid amounts compare equal; any difference takes
            	 // the pending branch. Both branches set text and colour, so a recycled row never
            	 // keeps the old status.
            	 mTvStatus.setText("已收");
            	 mTvStatus.setTextColor(mContext.getResources().getColor(R.color.red_unselect_color));
            	 
             } else {
            	 mTvStatus.setText("待收");
            	 mTvStatus.setTextColor(mContext.getResources().getColor(R.color.edittext_text_color));
             }
            
        }
    }

}
