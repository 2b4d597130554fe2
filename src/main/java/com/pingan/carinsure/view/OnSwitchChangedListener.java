package com.pingan.carinsure.view;

/**
 * Told by a SlideSwitch each time the user turns it on or off.
 */
public interface OnSwitchChangedListener {
	void onSwitchChanged(SlideSwitch slideSwitch);
}
