/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): the search service. reverseGeocode answers the address that a caller set with
 * setAddress (no geocoding server here), or error 100 when none is set.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {
	private static String sAddress;
	private static String sCity;

	/** Sets the address (and its city) that every reverse geocode answers (null: not found). */
	public static void setAddress(String address, String city) {
		sAddress = address;
		sCity = city;
	}

	MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public int reverseGeocode(final GeoPoint point) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (sAddress == null) {
					listener.onGetAddrResult(null, 100);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.strAddr = sAddress;
				info.city = sCity;
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
