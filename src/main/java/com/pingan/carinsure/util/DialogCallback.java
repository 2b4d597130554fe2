package com.pingan.carinsure.util;

/**
 * Told by AppUtil.showDialog when its cancel button is pressed.
 */
public interface DialogCallback {
	void onCancel();
}
