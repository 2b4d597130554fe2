package com.pingan.carinsure.activity;

import com.pingan.carinsure.data.DownloadCallback;
import com.pingan.carinsure.util.Logger;

/**
 * The home screen's data was refreshed; the home screen reads it when it next needs it.
 */
final class HomeDownloadCallback implements DownloadCallback {
	private final CarInsureHomeActivity home;

	HomeDownloadCallback(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onDownloadFinished(boolean success) {
		Logger.debug("CarInsureHomeActivity", "data refreshed: " + success);
	}
}
