/*
 * Runs one fetch per doConnection on an AsyncTask. The type and params are packed into a Result,
 * doFetchData runs off the main thread, and onPostExecute routes the Result by isSucc. If the
 * fetch throws or returns null, a RESULT_PARSE_ERROR Result is built instead; its message is set
 * only when the listener is a Context.
 */
package com.mivevio.android.wealth88.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 在后台线程调用 OnDataListener.doFetchData，再回到主线程：成功时 doProcessData，否则 doErrorData。
 * 交回的 Result 总带着请求的类型，doErrorData 从不会收到 null。disConnection 之后不再回调。
 */
public class CommonAsyncTask {
	private static final String TAG = "CommonAsyncTask";
	private OnDataListener mListener;
	private Task mTask;

	public CommonAsyncTask() {
	}

	public CommonAsyncTask(OnDataListener listener) {
		mListener = listener;
	}

	public void setDataListener(OnDataListener listener) {
		mListener = listener;
	}

	/**
	 * Set the listener first. The new Task captures mListener at this point, so a later
	 * setDataListener does not reach requests already started.
	 */
	public void doConnection(int type, Object... params) {
		Result request = new Result();
		request.setType(type);
		request.setParams(params);
		// mTask only refers to the latest request, so disConnection acts on that one.
		mTask = new Task(mListener);
		mTask.execute(request);
	}

	public void disConnection() {
		if (mTask != null) {
			// cancel(true) may interrupt doInBackground. AsyncTask then calls onCancelled instead
			// of onPostExecute, and Task defines no onCancelled, so no listener method runs.
			mTask.cancel(true);
			mTask = null;
		}
	}

	private static class Task extends AsyncTask<Result, Void, Result> {
		private final OnDataListener listener;

		Task(OnDataListener listener) {
			this.listener = listener;
		}

		@Override
		protected Result doInBackground(Result... requests) {
			Result request = requests[0];
			Result result = null;
			try {
				result = listener.doFetchData(request);
			} catch (Exception e) {
				ILog.e(TAG, "doFetchData type=" + request.getType() + ": " + e);
			}
			if (result == null) {
				result = new Result();
				result.setResultCode(Base.RESULT_PARSE_ERROR);
				if (listener instanceof Context) {
					result.setMsg(((Context) listener).getString(R.string.common_server_error));
				}
			}
			// Set after the fallback so the error Result also carries the request's type.
			result.setType(request.getType());
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			try {
				if (result.isSucc()) {
					listener.doProcessData(result);
				} else {
					listener.doErrorData(result);
				}
			} catch (Exception e) {
				ILog.e(TAG, "type=" + result.getType() + ": " + e);
			}
		}
	}
}
