/*
 * Allows one request at a time: doConnection calls made while one runs are dropped, and either
 * result callback clears the flag.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

public abstract class SingleTaskActivity extends CommomActivity {
	/**
	 * 是否正在请求的标记
	 */
	private boolean isRequesting = false;

	public boolean isRequesting() {
		return isRequesting;
	}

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

	/**
	 * Subclasses that override this or doErrorData must call super, or every later request is
	 * refused.
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		isRequesting = false;
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		isRequesting = false;
	}
}
