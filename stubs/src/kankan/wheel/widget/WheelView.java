/*
 * Stand-in for the kankan "android-wheel" widget library, which no registry serves: a small
 * vertical picker. It draws the current item in the middle with its neighbours (as many as
 * setVisibleItems asks) above and below, lets a vertical drag move the current item, and tells
 * the change listeners the old and new item whenever the current item changes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

	/** 无适配器时的行高（dp） */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/** 非当前项的透明度 */
	private static final int SIDE_ITEM_ALPHA = 110;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/** 每一行复用的项视图 */
	private View[] rowViews = new View[visibleItems];
	private final Paint linePaint = new Paint();
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** 设置可见项数 */
	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rowViews = new View[visibleItems];
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/** 设置适配器；当前项超出新适配器的范围时移到范围内（不回调监听器） */
	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		rowViews = new View[visibleItems];
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public NumericWheelAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围时取最近的一项；当前项改变时回调监听器
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// In this stub an index outside 0..count-1 is clamped to the nearest item; the library's
		// non-cyclic WheelView ignores an out-of-range index and keeps its current item.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 取第 row 行（0 为最上面）显示的项视图，并按宽度量好尺寸 */
	private View getRowView(int row, int index, int width) {
		View view = adapter.getItem(index, rowViews[row], null);
		rowViews[row] = view;
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return view;
	}

	/** 行高：取当前项视图的高度 */
	private int getItemHeight(int width) {
		if (getItemsCount() > 0) {
			View view = getRowView(visibleItems / 2, currentItem, Math.max(width, 1));
			if (view != null && view.getMeasuredHeight() > 0) {
				return view.getMeasuredHeight();
			}
		}
		return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (getItemsCount() == 0 || width <= 0) {
			return;
		}
		int itemHeight = getItemHeight(width);
		int middleRow = visibleItems / 2;
		int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight * visibleItems) / 2;
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem - middleRow + row;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			View view = getRowView(row, index, width);
			if (view == null) {
				continue;
			}
			view.layout(0, 0, width, itemHeight);
			int y = top + row * itemHeight;
			int save;
			if (row == middleRow) {
				save = canvas.save();
			} else {
				save = canvas.saveLayerAlpha(getPaddingLeft(), y, getPaddingLeft() + width, y + itemHeight, SIDE_ITEM_ALPHA);
			}
			canvas.translate(getPaddingLeft(), y);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		// 当前项上下的分隔线
		float lineTop = top + middleRow * itemHeight;
		canvas.drawLine(getPaddingLeft(), lineTop, getPaddingLeft() + width, lineTop, linePaint);
		canvas.drawLine(getPaddingLeft(), lineTop + itemHeight, getPaddingLeft() + width, lineTop + itemHeight, linePaint);
	}

	/** 上下拖动：每拖过一行的高度，当前项移动一项 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getItemHeight(getWidth() - getPaddingLeft() - getPaddingRight());
			// This stub moves the current item only in whole rows, with no smooth scrolling or
			// fling, unlike the library: with itemHeight 120, a 250 px downward drag gives steps
			// 2, currentItem drops by 2, and lastTouchY advances 240, keeping the 10 px remainder.
			int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
			if (steps != 0) {
				lastTouchY += steps * itemHeight;
				setCurrentItem(currentItem - steps);
			}
			return true;
		default:
			return true;
		}
	}
}
