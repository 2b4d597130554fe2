/*
 * Opens a second BaseWebViewActivity without finishing this one; the address it loads comes from
 * getTrackerUrl and travels in the WEB_URL extra.
 */
package com.pingan.carinsure.activity;

import android.content.Intent;

/**
 * Opens the Tencent sign-in page in a web screen.
 */
final class TencentLoginRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	TencentLoginRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, BaseWebViewActivity.class);
		intent.putExtra("WEB_URL", BaseWebViewActivity.getTrackerUrl(activity));
		activity.startActivity(intent);
	}
}
