/*
 * Observer callbacks reporting when setting a push alias succeeds, or fails with a code.
 */
package com.mivevio.android.wealth88.jpush;

import com.mivevio.android.wealth88.api.engine.IStateObserver;

public interface AliasSetListener extends IStateObserver {
	public void onAliasSetSuccess(String alias);
	public void onAliasSetFails(String alias, int failCode);
}
