package com.jallelia.sdk.common.model;

/**
 * One step of the cashier's loading box: its text, whether back cancels it, and how long it shows (ms).
 */
public class PALoadingInfo {
	public String message;
	public boolean cancelable;
	public int length;

	public PALoadingInfo(String message, boolean cancelable, int length) {
		this.message = message;
		this.cancelable = cancelable;
		this.length = length;
	}
}
