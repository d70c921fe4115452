/*
 * Tab pager backed by a list of titles: the count, items and page titles all come from that list,
 * and the item id is the position. The constructor checks the list, turns tab expansion on and
 * installs an inner adapter that sends page views back to the subclass's getView.
 */
package com.mivevio.android.wealth88.ui.abstractwidget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mivevio.android.wealth88.ui.adapter.RPagerAdapter;
import com.mivevio.android.wealth88.ui.widget.PagerSlidingTabStrip;

import java.util.List;

public abstract class Stbviewpager extends SlidingTabStripViewPager {

    private boolean isTabExpand;
    private List<CharSequence> mTitles;
    private PagerAdapter mAdapter;

    public Stbviewpager(PagerSlidingTabStrip mPagerSlidingTabStrip,
                        ViewPager mViewPager, List<CharSequence> titles, boolean isTabExpand) {
        super(mPagerSlidingTabStrip, mViewPager);
        if (titles == null) {
            throw new NullPointerException("titles is null");
        }
        this.isTabExpand = isTabExpand;
        // The list is kept as passed, so later changes to it change getCount and the titles.
        this.mTitles = titles;
        setExpandTab(true);

        mAdapter = new MyAdapter();
        // Runs inside the constructor after mTitles is set, since the adapter's getCount and
        // getPageTitle read it.
        setAdapter(mAdapter);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView and getCount forward to the outer object, while getPageTitle reads the title list
     * directly.
     */
    private class MyAdapter extends RPagerAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            return Stbviewpager.this.getView(position, convertView, container);
        }

        @Override
        public int getCount() {
            return Stbviewpager.this.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

    }

}
