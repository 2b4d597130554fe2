/*
 * Starts a new BaseWebViewActivity over the current one, which is not finished; its page is the
 * address from getSessionUrl, passed in the WEB_URL extra.
 */
package com.pingan.carinsure.activity;

import android.content.Intent;

/**
 * Opens the Sina sign-in page in a web screen.
 */
final class SinaLoginRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	SinaLoginRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, BaseWebViewActivity.class);
		intent.putExtra("WEB_URL", BaseWebViewActivity.getSessionUrl(activity));
		activity.startActivity(intent);
	}
}
