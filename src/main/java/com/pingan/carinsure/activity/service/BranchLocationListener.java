package com.pingan.carinsure.activity.service;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.pingan.carinsure.util.AppUtil;

/**
 * The first location fix of the branch screen: the timeout is cancelled, the fix is kept for the
 * web pages (AppUtil.getLocation), its address is asked for and location updates end.
 */
final class BranchLocationListener implements LocationListener {
	private final ServiceBranchActivity activity;

	BranchLocationListener(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		activity.handler.removeCallbacks(activity.locationTimeoutTask);
		AppUtil.setLocation(location.getLatitude(), location.getLongitude());
		activity.mkSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
		activity.unRegisterLocationListener();
	}
}
