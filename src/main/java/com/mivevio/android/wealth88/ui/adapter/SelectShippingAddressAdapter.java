/*
 * Lists shipping addresses; each row shows name, mobile and a one-line address made of a localized
 * prefix plus province, city and street. The list is held by reference and replaced whole through
 * setList, which refreshes the view. Rows recycle through a ViewHolder tagged on the inflated
 * view.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Address;

import java.util.List;

public class SelectShippingAddressAdapter extends BaseAdapter {

	private Context context;
	private List<Address> list;
	private Address selectedAddress;
	private int type;
	private String shippingAddressStr;
	
	public SelectShippingAddressAdapter(Context context, int type, List<Address> list) {
		this.context = context;
		this.list = list;
		this.type = type;
		
		// Read once here, so rows need no resource lookup while scrolling.
		shippingAddressStr = context.getString(R.string.shipping_address_prefix);
	}
	
	public void setList(List<Address> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Only stores the address; it does not refresh the list.
	 */
	public void setSelectedAddress(Address address) {
		selectedAddress = address;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_shipping_address, null);
			holder = new ViewHolder();
			holder.mShippingNameTextView = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.mShippingPhoneTextView = (TextView) convertView.findViewById(R.id.tv_address_phone);
			holder.mShippingAddressTextView = (TextView) convertView.findViewById(R.id.tv_address_desc);
			holder.mCbLogo = (CheckBox) convertView.findViewById(R.id.cb_delete_logo);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Address address = list.get(position);
		
		holder.mShippingNameTextView.setText(address.getName());
		holder.mShippingPhoneTextView.setText(address.getMobile());
		// The parts are joined with no separators, so prefix, province, city and street run
		// together as one string.
		String str = shippingAddressStr + address.getProv()+address.getCity()+address.getAddress();
		holder.mShippingAddressTextView.setText(str);
		
		return convertView;
	}

	private static class ViewHolder {
		TextView mShippingNameTextView;
		TextView mShippingPhoneTextView;
		TextView mShippingAddressTextView;
		CheckBox mCbLogo;
		
	}
}
