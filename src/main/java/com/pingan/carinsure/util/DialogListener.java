package com.pingan.carinsure.util;

/**
 * Told by AppUtil.showDialog when its OK button is pressed.
 */
public interface DialogListener {
	void onConfirm();
}
