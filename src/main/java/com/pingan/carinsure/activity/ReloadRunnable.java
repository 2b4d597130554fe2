package com.pingan.carinsure.activity;

/**
 * The page (e.g. the loading page) asks to load the screen's address again.
 */
final class ReloadRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	ReloadRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseWebViewActivity.loadDefaultPage(activity, false);
	}
}
