package com.pingan.carinsure.widget;

/**
 * Told by MyWorkspace when it settles on another screen, and when it is pulled past its last one.
 */
public interface ScreenListener {
	void onScreenChanged(int screen);

	void onOverScroll();
}
