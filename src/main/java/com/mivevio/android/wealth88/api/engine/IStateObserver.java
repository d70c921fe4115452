package com.mivevio.android.wealth88.api.engine;

/**
 * State Observer interface
 */
public interface IStateObserver {

}
