package com.mivevio.android.wealth88.ui.widget.infiniteViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合 {@link InfinitePagerAdapter} 的循环ViewPager：设置适配器后、或页数变化使当前页到了两端时，
 * 定位到中间的同一真实页，使向左、向右都能一直滑动。
 */
public class InfiniteViewPager extends ViewPager {

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// ViewPager自己的监听处理完新的页数后再定位
			post(new Runnable() {
				@Override
				public void run() {
					moveToMiddleIfAtEdge();
				}
			});
		}
	};

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		PagerAdapter old = getAdapter();
		if (old instanceof InfinitePagerAdapter) {
			old.unregisterDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
		if (adapter instanceof InfinitePagerAdapter) {
			adapter.registerDataSetObserver(mObserver);
			moveToMiddleIfAtEdge();
		}
	}

	private void moveToMiddleIfAtEdge() {
		if (!(getAdapter() instanceof InfinitePagerAdapter)) {
			return;
		}
		InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
		int realCount = adapter.getRealCount();
		int current = getCurrentItem();
		if (realCount > 1 && (current < realCount || current >= adapter.getCount() - realCount)) {
			setCurrentItem(adapter.getMiddlePosition() + current % realCount, false);
		}
	}
}
