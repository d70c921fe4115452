/*
 * Adapter-style contract for a tab strip pager: item count, items, ids, page views and view types,
 * plus an expand-tab setting that can be read and written as a flag.
 */
package com.mivevio.android.wealth88.ui.abstractwidget;

import android.view.View;
import android.view.ViewGroup;

public interface ISlidingTabStripViewPager {

    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    View getView(int position, View convertView, ViewGroup parent);

    int getViewTypeCount();

    int getItemViewType(int position);

    void setExpandTab(boolean isExpandTab);

    boolean isExpandTab();
}
