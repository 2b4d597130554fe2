/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): the SDK's manager. init hands the listener the states "network ok" and "key
 * accepted" (no key server here); start and stop switch its location manager on and off.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;
	final MKLocationManager locationManager = new MKLocationManager();
	String key;
	boolean destroyed;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		if (listener != null) {
			listener.onGetNetworkState(0);
			listener.onGetPermissionState(0);
		}
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		locationManager.started = true;
		locationManager.report();
		return true;
	}

	public boolean stop() {
		locationManager.started = false;
		return true;
	}

	public void destroy() {
		stop();
		destroyed = true;
	}
}
