package com.pingan.carinsure.activity;

import android.view.View;

import com.pingan.carinsure.util.AppUtil;

/**
 * The page has loaded: it takes the back key from now on (status 3), is shown, and the loading
 * dialog goes.
 */
final class OnloadRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	OnloadRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadingStatus = 3;
		activity.webView.setVisibility(View.VISIBLE);
		if (!activity.isFinishing()) {
			AppUtil.dismissLoading();
		}
	}
}
