/*
 * Placeholder adapter for a list with no data. It always reports exactly one row, inflated from
 * the no-data layout, and its item is null. Both areAllItemsEnabled and isEnabled return false, so
 * that row cannot be clicked or selected.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivevio.android.wealth88.R;

/**
 * 列表无数据时使用的适配器：只有一行不可点击的“暂无数据”提示。
 */
public class EmptyAdapter extends BaseAdapter {

    private Context mContext;

    public EmptyAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is returned unchanged, since every row shows the same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, parent, false);
        }
        return convertView;
    }
}
