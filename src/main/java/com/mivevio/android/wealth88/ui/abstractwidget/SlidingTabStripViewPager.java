/*
 * Binds a PagerSlidingTabStrip to a ViewPager through one adapter, and registers itself to hear
 * the strip's page changes. Both views are required at construction, and the expand-tab setting is
 * kept on the strip rather than here. Being abstract, the class leaves the item methods and the
 * ViewPager page-change callbacks to subclasses.
 */
package com.mivevio.android.wealth88.ui.abstractwidget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivevio.android.wealth88.ui.widget.PagerSlidingTabStrip;

public abstract class SlidingTabStripViewPager implements ISlidingTabStripViewPager, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private PagerAdapter mPagerAdapter;

    public SlidingTabStripViewPager(PagerSlidingTabStrip mPagerSlidingTabStrip,
                                    ViewPager mViewPager) {
        if (mPagerSlidingTabStrip == null) {
            throw new NullPointerException("pagerSlidingTabStrip is null");
        }
        if (mViewPager == null) {
            throw new NullPointerException("viewPager is null");
        }
        this.mPagerSlidingTabStrip = mPagerSlidingTabStrip;
        this.mViewPager = mViewPager;
    }

    /**
     * The adapter goes on the pager before the strip is bound to it, and the listener is set on
     * the strip so that page changes reach this object.
     */
    public void setAdapter(PagerAdapter mPagerAdapter) {
        this.mPagerAdapter = mPagerAdapter;
        mViewPager.setAdapter(this.mPagerAdapter);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    public PagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void setExpandTab(boolean isExpandTab) {
        mPagerSlidingTabStrip.setShouldExpand(isExpandTab);
    }

    @Override
    public boolean isExpandTab() {
        return mPagerSlidingTabStrip.getShouldExpand();
    }

    /**
     * Both view-type methods return 0 for every position.
     */
    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }
}
