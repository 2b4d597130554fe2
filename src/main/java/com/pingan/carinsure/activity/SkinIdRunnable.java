/*
 * Loads into the web view a script call, built by AppUtil.buildJsCall, that hands the value 4 to
 * the page's named callback.
 */
package com.pingan.carinsure.activity;

import com.pingan.carinsure.util.AppUtil;

/**
 * Tells the page that theme 4 is in use.
 */
final class SkinIdRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String callback;

	SkinIdRunnable(BaseWebViewActivity activity, String callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(AppUtil.buildJsCall(callback, "4"));
	}
}
