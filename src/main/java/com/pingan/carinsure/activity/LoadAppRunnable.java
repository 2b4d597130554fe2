package com.pingan.carinsure.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.pingan.carinsure.config.AppConstants;

/**
 * The page asks for another app: its screen is started, or the app is offered for download when
 * it is not installed.
 */
final class LoadAppRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String packageName;
	private final String className;

	LoadAppRunnable(BaseWebViewActivity activity, String packageName, String className) {
		this.activity = activity;
		this.packageName = packageName;
		this.className = className;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(packageName, className));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DAI_TAI_DOWNLOAD_URL + packageName)));
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}
}
