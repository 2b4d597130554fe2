package com.pingan.carinsure.check;

/**
 * Told by CheckTask of a newer build: its download address and what it brings.
 */
public interface CheckCallback {
	void onNewVersion(String url, String message);
}
