package com.pingan.carinsure.data;

/**
 * Told by DataController when its refresh has ended.
 */
public interface DownloadCallback {
	void onDownloadFinished(boolean success);
}
