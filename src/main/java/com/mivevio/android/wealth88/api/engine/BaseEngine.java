package com.mivevio.android.wealth88.api.engine;

/**
 * Lets observers register for state changes; both methods report through their result whether the
 * change was made.
 */
public interface BaseEngine {

	/**
	 * Attach IStateObserver
	 * @param observer This is IStateObserver extends
	 * @return If true, then attach IStateObserver success, else attach fail
	 */
	boolean attachIStateObserver(IStateObserver observer);
	
	/**
	 * Detach IStateObserver
	 * @param observer This is IStateObserver extends
	 * @return If ture, then detach IStateObserver success, else detach fail
	 */
	boolean detachIStateObserver(IStateObserver observer);
}
