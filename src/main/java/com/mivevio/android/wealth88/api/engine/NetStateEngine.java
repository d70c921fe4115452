/*
 * Follows the device's network connection and tells registered observers when the active network
 * type changes. init reads the current type and registers a connectivity receiver on the
 * application context; each broadcast re-reads the type and notifies observers only when it
 * differs from the stored one. One shared instance comes from getInstance, and the observer list
 * is guarded by its lock.
 */
package com.mivevio.android.wealth88.api.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态引擎：监听系统的网络变化，通知已注册的 NetStateObserver。类型取 ConnectivityManager 的网络类型，无网络为 -1。
 */
public class NetStateEngine implements BaseEngine {
	public static final int TYPE_NONE = -1;
	private static NetStateEngine instance;
	private final List<NetStateObserver> observers = new ArrayList<NetStateObserver>();
	/**
	 * Holds the last seen type; it stays TYPE_NONE until init runs.
	 */
	private int netType = TYPE_NONE;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int oldType = netType;
			netType = currentType(context);
			// Broadcasts that report the same type as before, for example two in a row while on
			// Wi-Fi, produce no callbacks.
			if (oldType != netType) {
				// Iterates over a copy, so an observer may attach or detach during its own
				// callback without a ConcurrentModificationException.
				for (NetStateObserver observer : new ArrayList<NetStateObserver>(observers)) {
					observer.onNetStateChanged(netType != TYPE_NONE, oldType, netType);
				}
			}
		}
	};

	public static synchronized NetStateEngine getInstance() {
		if (instance == null) {
			instance = new NetStateEngine();
		}
		return instance;
	}

	/** 开始监听网络变化，应用启动时调用一次 */
	public void init(Context context) {
		// Reads the type before registering, so a first broadcast that reports the same network
		// causes no callback.
		netType = currentType(context);
		context.getApplicationContext().registerReceiver(receiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public synchronized boolean attachIStateObserver(IStateObserver observer) {
		// Rejects observers of other IStateObserver types and duplicates, returning false for
		// both.
		if (!(observer instanceof NetStateObserver) || observers.contains(observer)) {
			return false;
		}
		return observers.add((NetStateObserver) observer);
	}

	@Override
	public synchronized boolean detachIStateObserver(IStateObserver observer) {
		// Returns false when the observer was never attached.
		return observers.remove(observer);
	}

	private static int currentType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is present but not yet connected counts as none. Example: connected Wi-Fi
		// gives ConnectivityManager.TYPE_WIFI (1), and no active network gives -1.
		return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
	}
}
