package com.pingan.carinsure.view;

/**
 * Told by SildingFinishLayout when the user has swiped the screen away to the right.
 */
public interface ActivityFinishListener {
	void onClose();
}
