/*
 * Adds pull-down refresh to FooterListView's load-more list. A header row is always present; its
 * visible height is the layout height of an inner content view. onTouchEvent grows that height
 * while the user drags down at the top of the list, at half the finger distance. Dragging past the
 * full header height switches to the ready state. Releasing there starts refreshing, holds the
 * header open and calls onHeadRefresh until onHeadRefreshComplete closes it. Footer loading from
 * the superclass is reported through the same listener's onFootRefresh.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 列表总带一个刷新头部(position 0)，关闭下拉刷新时头部高度为0；加载更多的尾部来自 FooterListView。
 */
public class PullToRefreshListView extends FooterListView {

	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RATIO = 2.0f;

	/**
	 * In NORMAL the header shows the pull prompt, in READY the release prompt, and in REFRESHING
	 * the spinner with the refreshing text.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private View mHeaderView;
	private View mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;

	private boolean mHeadRefreshEnable = false;
	private int mHeadState = STATE_NORMAL;
	private float mLastY = -1;

	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// The list is passed as parent only to get layout params. The header is then added as a
		// non-selectable row at position 0.
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_list_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.refresh_header_content);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.refresh_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.refresh_header_text);
		// Dragging the header to at least this height arms a refresh, and the header is held open
		// at this height while refreshing.
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
		addHeaderView(mHeaderView, null, false);
		setHeadState(STATE_NORMAL);
	}

	public interface OnRefreshListener {
		void onHeadRefresh();

		void onFootRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 关闭下拉刷新时收起头部
	 */
	public void setHeadRefreshEnable(boolean enable) {
		mHeadRefreshEnable = enable;
		if (!enable) {
			setHeadState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 结束下拉刷新，收起头部
	 */
	public void onHeadRefreshComplete() {
		setHeadState(STATE_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/**
	 * Does not call super, so the footer load listener of FooterListView is not called for this
	 * list; onFootRefresh is called instead.
	 */
	@Override
	protected void onFooterLoading() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onFootRefresh();
		}
	}

	private void setHeadState(int state) {
		mHeadState = state;
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mHeaderText.setText(R.string.pull_to_refresh_release);
			break;
		case STATE_REFRESHING:
			mHeaderText.setText(R.string.pull_to_refresh_refreshing);
			break;
		default:
			mHeaderText.setText(R.string.pull_to_refresh_pull);
			break;
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights, such as from an upward drag, are clamped to fully collapsed.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Calls setLayoutParams only when the height changes, since that call requests a new
		// layout.
		if (lp.height != height) {
			lp.height = height;
			mHeaderContent.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While pull refresh is disabled or a refresh is running, touches only scroll the list and
		// drag tracking is reset.
		if (!mHeadRefreshEnable || mHeadState == STATE_REFRESHING) {
			mLastY = -1;
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN was recorded, the first MOVE only sets the baseline and produces a delta
			// of 0.
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The list counts as at the top only when its first row is visible and that row's top
			// is not above the top padding.
			boolean atTop = getFirstVisiblePosition() == 0 && getChildCount() > 0
					&& getChildAt(0).getTop() >= getPaddingTop();
			// Pulling down opens the header. Once it is open, upward moves shrink it instead of
			// scrolling the list.
			if (atTop && (deltaY > 0 || getHeaderVisibleHeight() > 0)) {
				// Halves the finger movement, so a 30px drag adds 15px of header.
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				setHeadState(getHeaderVisibleHeight() >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned at its first row while the header resizes.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Releasing in the ready state starts a refresh. Otherwise a partly pulled header
			// snaps shut.
			if (mHeadState == STATE_READY) {
				setHeadState(STATE_REFRESHING);
				setHeaderVisibleHeight(mHeaderHeight);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onHeadRefresh();
				}
			} else {
				setHeaderVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
