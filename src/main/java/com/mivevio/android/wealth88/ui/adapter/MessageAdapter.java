/*
 * Site-message list adapter that keeps its own copy of the caller's list. It passes that copy to
 * an XMessageAdapter, which builds every row.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivevio.android.wealth88.model.IMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信列表适配器；行的生成和绑定交给 XMessageAdapter，两者共用同一份数据。
 */
public class MessageAdapter extends BaseAdapter {

	private List<IMessage> mList;
	private XMessageAdapter mRowAdapter;

	public MessageAdapter(Context context, List<IMessage> list) {
		// Because this is a copy, later edits to the caller's list are not seen; use addNewList
		// instead.
		mList = new ArrayList<IMessage>(list);
		// 不交给 ListView 管理空列表，所以不传 ListView
		mRowAdapter = new XMessageAdapter(mList, context, null);
	}

	/**
	 * 用重新读取的完整消息列表替换当前内容
	 */
	public void addNewList(List<IMessage> list) {
		// Clearing and refilling in place keeps the same list instance that was handed to
		// mRowAdapter.
		mList.clear();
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
		// The position is passed straight through, so both adapters must index the same list.
		return mRowAdapter.getView(position, convertView, parent);
	}
}
