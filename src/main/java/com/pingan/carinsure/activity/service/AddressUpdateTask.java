package com.pingan.carinsure.activity.service;

import android.view.View;

/**
 * Shows the address of the location fix in place of the "locating" line.
 */
final class AddressUpdateTask implements Runnable {
	private final ServiceBranchActivity activity;

	AddressUpdateTask(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.currentAddressText.setText(activity.address);
		activity.positioningLayout.setVisibility(View.GONE);
		activity.positionedLayout.setVisibility(View.VISIBLE);
	}
}
