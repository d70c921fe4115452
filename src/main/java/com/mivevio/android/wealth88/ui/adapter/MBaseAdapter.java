/*
 * Generic list adapter base that only passes the context and ListView on to TBaseAdapter.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * 列表适配器基类：沿用 TBaseAdapter，数据从空列表开始，由 setList/addList 填充。
 */
public abstract class MBaseAdapter<T> extends TBaseAdapter<T> {

    public MBaseAdapter(Context context, ListView absListView) {
        super(context, absListView);
    }
}
