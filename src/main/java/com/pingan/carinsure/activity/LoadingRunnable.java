package com.pingan.carinsure.activity;

import android.content.Intent;

/**
 * Leaves the splash screen (LoadingActivity) for the home screen.
 */
final class LoadingRunnable implements Runnable {
	private final LoadingActivity activity;

	LoadingRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, CarInsureHomeActivity.class));
		activity.finish();
	}
}
