/*
 * Pager adapter for a fixed set of pages. The page count is the list size, and the object returned
 * for a page is the View itself, so isViewFromObject only needs an identity check. instantiateItem
 * attaches the list's View, and destroyItem detaches it while the list keeps it for the next
 * visit.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定页面的 ViewPager 适配器：按列表顺序显示给定的 View，每个 View 本身就是页面的 key。
 */
public class AdapterProductDesc extends PagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list change the pages.
     */
    private List<View> mViews;

    public AdapterProductDesc(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
