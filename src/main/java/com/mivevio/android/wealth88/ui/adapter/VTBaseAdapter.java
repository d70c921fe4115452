/*
 * Base adapter whose rows all share one view type, mType, which can change with each setList.
 * Subclasses build a view and a TypeViewHolder for a given type. getView checks that the holder's
 * type matches the current one, so a view recycled from an earlier type is thrown away and
 * rebuilt. Data lives in an internal list that setList refills and addList extends, and an
 * EmptyAdapter is shown on the ListView while it is empty.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public abstract class VTBaseAdapter extends BaseAdapter {
    public static final int INVALID_TYPE = -1;

    /**
     * 1. 多type ,可以放不同类型 2. 也可以放同一类型的
     */

    private List<Object> mList;
    private int mType = INVALID_TYPE;// 当前adapter展示列表的类型,一个类型将会对应一个view|布局
    private ListView mListView;
    protected Context mContext;
    private BaseAdapter mEmptyAdapter;

    public VTBaseAdapter(Context context, ListView absListView, int type) {
        super();
        mList = new ArrayList<Object>();

        this.mContext = context;
        mEmptyAdapter = new EmptyAdapter(context);
        mListView = absListView;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder tag;
        if (convertView == null) {
            convertView = generateConvertView(mContext, mType, position, parent);
            tag = generateViewHolder(mType);
            // The holder must report the type it was built for; a mismatch means
            // generateViewHolder did not honour its argument, and this stops with an exception.
            if (tag.getType() != this.mType)
                throw new RuntimeException("VTBaseAdapter tag is not the same as need");
            tag.onInitTag(convertView, position, mType);
            convertView.setTag(tag);
        } else {
            tag = (TypeViewHolder) convertView.getTag();
            if (tag.getType() != this.mType) {
                // A recycled view built for another type is ignored, and a fresh one is made by
                // calling getView again with no convertView.
                return getView(position, null, parent);
            }
        }
        Object item = mList.get(position);
        tag.onInitData(convertView, position, mType, item);

        return convertView;
    }

    public int getType() {
        return mType;
    }

    public abstract View generateConvertView(Context context, int type, int position, ViewGroup parent);

    public abstract TypeViewHolder generateViewHolder(int type);


    public void setList(List list, int type) {
        ILog.m("setList  list=" + list + " type=" + type);
        mType = type;
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until the next setList or addList.
        mList.clear();

        if (list == null || list.size() == 0) {
            mListView.setAdapter(mEmptyAdapter);
        } else {
            mList.addAll(list);
            mListView.setAdapter(this);
        }
    }

    public void addList(List additionList) {
        ILog.m("addList additionList=" + additionList);
        if (additionList == null || additionList.size() == 0) {
            // An empty addition while nothing is shown goes through setList, so the empty adapter
            // is attached; when rows already exist, an empty addition is ignored.
            if (mList.size() == 0) {
                setList(additionList, mType);
            }
        } else {
            if (mList.size() == 0) {
                setList(additionList, mType);
            } else {
                mList.addAll(additionList);
                notifyDataSetChanged();
            }
        }

    }

    public void cleanList() {
        if (mList.size() == 0) {
        } else {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public interface TypeViewHolder {
        int getType();

        void onInitTag(View convertView, int position, int type);

        void onInitData(View convertView, int position, int type, Object item);
    }
}
