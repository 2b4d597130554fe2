package com.pingan.carinsure.activity.service;

import com.pingan.carinsure.config.AppConstants;

/**
 * Worker of the location search: each time it is woken (the address of a fix has come), it loads
 * the first page of branches near that address.
 */
final class LocationLoadTask implements Runnable {
	private final ServiceBranchActivity activity;

	LocationLoadTask(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Thread self = Thread.currentThread();
		while (true) {
			synchronized (self) {
				try {
					while (!activity.addressPending) {
						self.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
				activity.addressPending = false;
			}
			activity.pageCount = 2;
			activity.loadBranchData(AppConstants.SERVICE_BRANCH_URL, activity.address, 1, 2);
		}
	}
}
