/*
 * Shows manager order records in a list, each row giving the record's id, manager name and time.
 * Later batches are appended with addList, which refreshes the list.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.InvestmentManager;

import java.util.ArrayList;

public class OrderManagerRecordAdapter extends BaseAdapter {
    
    /**
     * Held by reference; addList appends into this same list, so it must be non-null and mutable
     * when addList is called.
     */
    private ArrayList<InvestmentManager> mListOmRecord;

    /** 上下文对象 */
    private Context mContext;
    
    public OrderManagerRecordAdapter(ArrayList<InvestmentManager> listRecord, Context context) {
        mListOmRecord = listRecord;
        mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mListOmRecord == null ? 0 : mListOmRecord.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return mListOmRecord == null ? 0 : mListOmRecord.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return mListOmRecord.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewItem listViewItem;
        // Views are looked up once per inflated row, and the ListViewItem is stored as the row's
        // tag so recycled rows skip the lookups.
        if (convertView == null) {
            listViewItem = new ListViewItem();
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manager_order_desc, null);
            listViewItem.tvOrderId = (TextView) convertView.findViewById(R.id.tv_num);
            listViewItem.tvOrderManagerName = (TextView)convertView.findViewById(R.id.tv_manager_name);
            listViewItem.tvOrderTime = (TextView)convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(listViewItem);
        } else {
            listViewItem = (ListViewItem) convertView.getTag();
        }
        if (mListOmRecord != null) {
            InvestmentManager om = mListOmRecord.get(position);
            if (om != null) {
                // The id is joined to an empty string so setText gets text rather than an int,
                // which would be read as a resource id.
                listViewItem.tvOrderId.setText("" + om.getId());
                listViewItem.tvOrderManagerName.setText(om.getName());
                listViewItem.tvOrderTime.setText(om.getTime());
                
            }
        }
        return convertView;
    }
    
    /**
     * Null or empty batches are ignored, so no needless refresh is triggered.
     */
    public void addList(ArrayList<InvestmentManager> list) {
        if (list != null && !list.isEmpty()) {
            mListOmRecord.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    private class ListViewItem {
        private TextView tvOrderId;
        private TextView tvOrderManagerName;
        private TextView tvOrderTime;
    }

}
