/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): the location manager of BMapManager. It reports the fix that a caller set with
 * setLocation to each registered listener while its manager is started (no real device here).
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MKLocationManager {
	private static Location sLocation;

	/** Sets the fix that is reported from now on (null: none). */
	public static void setLocation(Location location) {
		sLocation = location;
	}

	final ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	final Handler handler = new Handler(Looper.getMainLooper());
	int notifyMin;
	int notifyMax;
	boolean started;

	public void setNotifyInternal(int max, int min) {
		notifyMax = max;
		notifyMin = min;
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		report();
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location location = sLocation;
				if (!started || location == null) {
					return;
				}
				for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}
}
