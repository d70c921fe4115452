/*
 * Shows investment records for a product as rows of name, amount and date, with alternating
 * background colors. It follows the usual holder pattern: views are cached on the row's tag and
 * refilled on each getView call.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.InvestmentRecord;

import java.util.ArrayList;

public class ProductRecordAdapter extends BaseAdapter {
    
    /** 上下文对象 */
    private Context mContext;
    
    /**
     * Held by reference from the caller, so changes to that list show after notifyDataSetChanged.
     */
    private ArrayList<InvestmentRecord> mListInvestRecord;
    
    public ProductRecordAdapter(Context context, ArrayList<InvestmentRecord> listView) {
        this.mContext = context;
        this.mListInvestRecord = listView;
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mListInvestRecord == null ? 0 : mListInvestRecord.size() ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return mListInvestRecord == null ? null : mListInvestRecord.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LvProductRecordItem lvRecord;
        if (convertView == null) {
            lvRecord = new LvProductRecordItem();
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_invest_record_item, null);
            lvRecord.recordUserName = (TextView) convertView.findViewById(R.id.tv_record_user_name);
            lvRecord.recordMoney = (TextView) convertView.findViewById(R.id.tv_record_invest_money);
            lvRecord.recordDate = (TextView) convertView.findViewById(R.id.tv_record_date);
            convertView.setTag(lvRecord);
        } else {
            lvRecord = (LvProductRecordItem) convertView.getTag();
        }
        if (mListInvestRecord.size() > 0) {
            InvestmentRecord investRecord = mListInvestRecord.get(position);
            lvRecord.recordUserName.setText(investRecord.getName());
            lvRecord.recordMoney.setText(investRecord.getPrice());
            lvRecord.recordDate.setText(investRecord.getTime());
            
        }
        // Rows alternate by position: 0, 2 and 4 are white, and 1 and 3 use voucher_background.
        // The color is set on every call because a recycled row keeps its previous background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.voucher_background));
        }
        return convertView;
    }
    
    private class LvProductRecordItem {
        public TextView recordUserName;
        public TextView recordMoney;
        public TextView recordDate;
    }

}
