package com.pingan.carinsure.widget.slidingmenu;

/**
 * Told by SlidingMenu when the menu changes state (see SlidingMenu.setOnOpenedListener).
 */
public interface OnMenuCloseListener {
	void onMenuClose();
}
