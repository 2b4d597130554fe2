package com.pingan.carinsure.activity;

import com.pingan.carinsure.util.AppUtil;

/**
 * Tells the page that the default theme (0) is in use.
 */
final class SkinIdDefaultRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String callback;

	SkinIdDefaultRunnable(BaseWebViewActivity activity, String callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(AppUtil.buildJsCall(callback, "0"));
	}
}
