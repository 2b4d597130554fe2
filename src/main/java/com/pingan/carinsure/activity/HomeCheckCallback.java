package com.pingan.carinsure.activity;

import com.pingan.carinsure.check.CheckCallback;

/**
 * The version check found a newer build: the home screen offers its download.
 */
final class HomeCheckCallback implements CheckCallback {
	private final CarInsureHomeActivity home;

	HomeCheckCallback(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onNewVersion(String url, String message) {
		if (!home.isFinishing()) {
			home.downloadHelper.offer(url, message);
		}
	}
}
