package com.pingan.carinsure.activity.service;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKSearchListener;

/**
 * The address of the location fix: it is shown and the location search worker is woken; with no
 * address the screen says that locating failed.
 */
final class BranchSearchListener implements MKSearchListener {
	private final ServiceBranchActivity activity;

	BranchSearchListener(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo result, int error) {
		if (error != 0 || result == null) {
			activity.handler.post(activity.locationTimeoutTask);
			return;
		}
		activity.address = result.strAddr;
		activity.cityName = result.city;
		activity.currentCity = result.city;
		activity.handler.post(activity.addressUpdateTask);
		synchronized (activity.locationThread) {
			activity.addressPending = true;
			activity.locationThread.notify();
		}
	}
}
