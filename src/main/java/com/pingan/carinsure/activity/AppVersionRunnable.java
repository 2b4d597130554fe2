package com.pingan.carinsure.activity;

/**
 * Hands the app's version to the page (a script call built by getAppVersion).
 */
final class AppVersionRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String url;

	AppVersionRunnable(BaseWebViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(url);
	}
}
