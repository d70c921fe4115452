/*
 * Generic base for list adapters: subclasses supply a row view and a ViewHolder, and getView wires
 * them together. onInitTag runs once per inflated view and onInitData runs on each bind. The data
 * list is replaced or extended through setList and addList. When the list ends up empty, the
 * ListView gets a separate EmptyAdapter, and a non-empty list puts this adapter back.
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

public abstract class TBaseAdapter<T> extends BaseAdapter {

    private List<T> mList;
    private ListView mListView;
    protected Context mContext;
    private BaseAdapter mEmptyAdapter;

    protected TBaseAdapter(Context context, ListView absListView) {
        this(new ArrayList<T>(0), context, absListView);
    }

    /**
     * The list is kept as given, not copied, so the caller's list is the live backing store; null
     * is rejected up front.
     */
    public TBaseAdapter(List<T> list, Context context, ListView absListView) {
        super();
        if (list == null)
            throw new NullPointerException("TBaseAdapter construct list is null");
        this.mList = list;
        this.mContext = context;
        mEmptyAdapter = new EmptyAdapter(context);
        mListView = absListView;
    }

    public void addList(List<T> additionList) {
        ILog.m("addList additionList=" + additionList);
        if (additionList == null || additionList.size() == 0) {
            if (mList.size() == 0) {
                setList(additionList);
            }
        } else {

            // When nothing is shown yet, the incoming list becomes the backing list through
            // setList, which also puts this adapter back in place of the empty one. Otherwise the
            // items are appended: for example, 3 rows plus 2 gives 5.
            if (mList.size() == 0) {
                setList(additionList);
            } else {
                mList.addAll(additionList);
                notifyDataSetChanged();
            }
        }
    }

    public void setList(List<T> list) {
        ILog.m("setList  list=" + list);
        // The old backing list is cleared in place before switching, so a list passed in earlier
        // is emptied too; passing the same list skips the clear.
        if (mList != list) {
            mList.clear();
        }

        if (list == null || list.size() == 0) {
            // A null list keeps the now-emptied old list rather than storing null, so getCount and
            // getItem still work.
            mList = (list == null) ? mList : list;
            mListView.setAdapter(mEmptyAdapter);
        } else {
            mList = list;
            mListView.setAdapter(this);
        }
    }

    public void cleanList() {
        if (mList.size() == 0) {
        } else {
            mList.clear();
            notifyDataSetChanged();
        }
    }


    public abstract View generateConvertView(Context context, int position, ViewGroup parent);

    public abstract ViewHolder<T> generateViewHolder();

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
        ViewHolder tag;

        if (convertView == null) {
            convertView = generateConvertView(mContext, position, parent);
            tag = generateViewHolder();
            tag.onInitTag(convertView, position);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        T item = mList.get(position);
        tag.onInitData(convertView, position, item);

        return convertView;
    }

    public interface ViewHolder<T> {
        void onInitTag(View convertView, int position);

        void onInitData(View convertView, int position, T t);
    }
}
