package com.pingan.carinsure.activity;

import com.pingan.carinsure.util.AppUtil;

/**
 * A page that began loading (loadingBegin) and did not finish in time: the loading dialog goes and
 * the loading page is shown.
 */
final class TimeoutRunnable implements Runnable {
	private final BaseWebViewActivity activity;

	TimeoutRunnable(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.loadFinished) {
			AppUtil.dismissLoading();
			BaseWebViewActivity.resetLoadCount(activity);
			BaseWebViewActivity.loadDefaultPage(activity, true);
		}
	}
}
