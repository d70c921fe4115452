/*
 * Callback contract for a data task: fetch data from parameters, then handle either success or
 * error.
 */
package com.mivevio.android.wealth88.task;

import com.mivevio.android.wealth88.model.Result;

public interface OnDataListener {
	Result doFetchData(Object params) throws Exception;
	
	void doProcessData(Object result) throws Exception;
	
	void doErrorData(Object result) throws Exception;
}
