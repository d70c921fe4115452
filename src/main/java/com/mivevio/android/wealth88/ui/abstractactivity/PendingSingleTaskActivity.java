/*
 * Lets one request run at a time, and ids asked for meanwhile wait in a first-in-first-out queue.
 * When a request finishes or fails, the next queued id starts before the subclass sees the
 * previous result; with an empty queue, the busy flag is cleared.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import android.os.Looper;

import com.mivevio.android.wealth88.util.ILog;

import java.util.LinkedList;

/**
 *  该类中的请求在主线程中进行操作
 *  正在请求时再次发起的请求会放入等待队列，上一个请求回调后依次执行
 *  
 */
public abstract class PendingSingleTaskActivity extends CommomActivity {
	/**
	 * 是否正在请求的标记
	 */
	private boolean isRequesting = false;
	private LinkedList<Integer> mPendingList = new LinkedList<Integer>();

	public boolean isRequesting() {
		return isRequesting;
	}

	/**
	 * Calls made while busy are dropped here; only request() queues ids.
	 */
	@Override
	protected void doConnection(int type) {
		if (!isRequesting) {
			isRequesting = true;
			super.doConnection(type);
		}
	}

	@Override
	protected void doConnection(int type, Object... params) {
		if (!isRequesting) {
			isRequesting = true;
			super.doConnection(type, params);
		}
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		dealContinuesRequest();
		super.doProcessData(obj);
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		dealContinuesRequest();
		super.doErrorData(obj);
	}

	/**
	 * 发起请求，正在请求时加入等待队列
	 * 
	 * @param requestId
	 *            请求类型
	 */
	public void request(int requestId) {
		ILog.a(this,"request requestId="+requestId+"  isRequesting="+isRequesting);
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			throw new RuntimeException("request() must be called in main thread");
		}
		// While busy, an id is queued unless it equals the last queued one. For example, if
		// requests 3, 3, 5, 3 arrive during a running request, the queue becomes 3, 5, 3.
		if (isRequesting()) {
			final int size = mPendingList.size();
			if (size > 0) {
				int lastId = mPendingList.getLast();
				ILog.a(this,"request lastId="+lastId);
				if (lastId != requestId) {
					mPendingList.add(requestId);
				}
			} else {
				mPendingList.add(requestId);
			}
		}
		// When busy, the override above refuses this call, so the id runs only later from the
		// queue.
		doConnection(requestId);
	}

	private void dealContinuesRequest() {
		ILog.a(this,"dealContinuesRequest");
		final int size = mPendingList.size();
		if (size > 0) {
			final int requestId = mPendingList.getFirst();
			mPendingList.removeFirst();
			// Calls the parent directly because the override would refuse the request while
			// isRequesting stays true.
			super.doConnection(requestId);
		} else {
			isRequesting = false;
		}
	}
}
