/*
 * Declares the four adapter calls (count, item, id and row view) that SimpleLinearLayoutAdapter
 * drives.
 */
package com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter;

import android.view.View;
import android.view.ViewGroup;

public interface SimpleAdapter {
	int getCount();
	Object getItem(int position);
	
	long getItemId(int position);
	View getView( int position , View convertView , ViewGroup parent);
}
