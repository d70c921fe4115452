package com.mivevio.android.wealth88.api.engine;

/**
 * Receives network changes; ImageBase stores newType to decide whether uncached images may be
 * downloaded.
 */
public interface NetStateObserver extends IStateObserver {

    /**
     * Callback to class what net's state is changed
     * @param isConnect If ture, then real-time connected net, else real-time disconnected net
     * @param oldType The old type of the net
     * @param newType The new type of the net
     */
    void onNetStateChanged(boolean isConnect, int oldType, int newType);
}
