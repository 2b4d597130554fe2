/*
 * Loads into the web view the script call that AppUtil.buildJsCall builds for the page's named
 * callback, passing null as the value.
 */
package com.pingan.carinsure.activity;

import com.pingan.carinsure.util.AppUtil;

/**
 * Tells the page that its event was recorded.
 */
final class TrackEventRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String callback;

	TrackEventRunnable(BaseWebViewActivity activity, String callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(AppUtil.buildJsCall(callback, null));
	}
}
