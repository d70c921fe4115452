/*
 * List adapter that shows one TextView row per string in an array. A row's id is its position, so
 * a click position maps directly to an array index.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 对话框中的选择列表：每个字符串一行，点击位置即数组下标。
 */
public class DialogListAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public DialogListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list instead of an exception.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Each row is inflated once; its TextView is stored as the tag so recycled rows skip
		// findViewById.
		if (convertView == null) {
			// Passing parent with false applies its layout params without attaching the row, which
			// the list does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, parent, false);
			textView = (TextView) convertView.findViewById(R.id.tv_dialog_item);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(items[position]);
		return convertView;
	}
}
