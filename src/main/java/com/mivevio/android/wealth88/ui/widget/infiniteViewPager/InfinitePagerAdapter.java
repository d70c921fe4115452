/*
 * Wraps a PagerAdapter so a ViewPager can page endlessly. With two or more real pages it reports
 * 1000 times that count, and every position-based call goes to the wrapped adapter with the
 * position reduced modulo the real count. getMiddlePosition gives a start point with 500 cycles on
 * each side. Calls without a position, and saved state, pass straight through.
 */
package com.mivevio.android.wealth88.ui.widget.infiniteViewPager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环的PagerAdapter：包装一个普通的适配器，页数放大为真实页数的很多倍，
 * 第position页显示真实的第 position % 真实页数 页。只有一页时不循环。
 */
public class InfinitePagerAdapter extends PagerAdapter {

	/** 真实页数放大的倍数 */
	private static final int LOOP_COUNT = 1000;

	private PagerAdapter mAdapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public int getRealCount() {
		return mAdapter.getCount();
	}

	@Override
	public int getCount() {
		int realCount = getRealCount();
		// One page or none is not multiplied, so it cannot be swiped past.
		return realCount > 1 ? realCount * LOOP_COUNT : realCount;
	}

	/** 从中间开始，使两个方向都可以滑动；对应真实的第0页 */
	public int getMiddlePosition() {
		int realCount = getRealCount();
		// For example, 3 real pages give 3000 positions and a middle of 1500, and 1500 % 3 = 0
		// maps to real page 0.
		return realCount > 1 ? realCount * (LOOP_COUNT / 2) : 0;
	}

	private int toRealPosition(int position) {
		int realCount = getRealCount();
		// With zero pages the modulo is skipped, which avoids dividing by zero.
		return realCount == 0 ? position : position % realCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return mAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mAdapter.destroyItem(container, toRealPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	/** 数据变化后所有页都重新创建，显示新的内容 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and recreate every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mAdapter.getPageTitle(toRealPosition(position));
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mAdapter.setPrimaryItem(container, toRealPosition(position), object);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		mAdapter.restoreState(state, loader);
	}

	@Override
	public void notifyDataSetChanged() {
		// Notifies the wrapped adapter's observers first, then the ViewPager observing this
		// adapter.
		mAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
}
