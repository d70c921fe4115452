/*
 * Pager adapter that reuses page views. destroyItem detaches a page and stores it in a pool.
 * instantiateItem takes the oldest stored page, if there is one, and passes it to the subclass's
 * getView to be rebound for the new position.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 可复用页面的 ViewPager 适配器：销毁的页面 View 被保留下来，
 * 在下次 instantiateItem 时作为 convertView 交给 getView 重新绑定。
 */
public abstract class RPagerAdapter extends PagerAdapter {

    /**
     * Detached pages waiting for reuse, taken out in the order they were added.
     */
    private LinkedList<View> mRecycledViews = new LinkedList<View>();

    public RPagerAdapter() {
        super();
    }

    /**
     * 生成或复用 position 处的页面；convertView 为可复用的旧页面，没有时为 null。
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null when the pool is empty, so getView must then build a new page.
        View convertView = mRecycledViews.poll();
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Queued only after removeView, so any page handed out as convertView has no parent.
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
