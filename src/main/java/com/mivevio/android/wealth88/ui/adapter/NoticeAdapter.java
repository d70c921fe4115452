/*
 * System-notice list adapter that copies the caller's list and lets an XNoticeAdapter built on
 * that copy create the rows. addData grows the list page by page.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivevio.android.wealth88.model.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表适配器；行的生成和绑定交给 XNoticeAdapter，两者共用同一份数据。
 */
public class NoticeAdapter extends BaseAdapter {

	private List<Notice> mList;
	private XNoticeAdapter mRowAdapter;

	public NoticeAdapter(Context context, List<Notice> list) {
		// A copy is taken, so later changes to the caller's list have no effect here.
		mList = new ArrayList<Notice>(list);
		// 不交给 ListView 管理空列表，所以不传 ListView
		mRowAdapter = new XNoticeAdapter(mList, context, null);
	}

	/**
	 * 追加一页通知
	 */
	public void addData(List<Notice> list) {
		// New notices are appended to the same list instance held by mRowAdapter, keeping earlier
		// pages in place.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mRowAdapter.getView(position, convertView, parent);
	}
}
