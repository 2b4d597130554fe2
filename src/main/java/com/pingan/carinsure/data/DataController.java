package com.pingan.carinsure.data;

import android.content.Context;

/**
 * Refresh of the home screen's data. The home screen's data (theme, reminder dates, help pages) is
 * all local, so a refresh has nothing to fetch and ends at once.
 */
public class DataController {

	private Context context;
	private DownloadCallback callback;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setDownloadCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void start(Context context) {
		if (callback != null) {
			callback.onDownloadFinished(true);
		}
	}
}
