package com.pingan.carinsure.activity;

/**
 * Closes the web screen once the page has had its callback after a login.
 */
final class ActivityResultRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	ActivityResultRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
