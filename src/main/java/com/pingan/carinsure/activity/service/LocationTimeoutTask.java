package com.pingan.carinsure.activity.service;

import com.pingan.carinsure.R;

/**
 * No location (or no address for it) came in time: location updates end and the screen says so.
 */
final class LocationTimeoutTask implements Runnable {
	private final ServiceBranchActivity activity;

	LocationTimeoutTask(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.unRegisterLocationListener();
		activity.currentAddressLabel.setText(R.string.gps_fail);
	}
}
