package com.pingan.carinsure.widget.slidingmenu;

/**
 * Told by SlidingMenu when the menu changes state (see SlidingMenu.setOnCloseListener).
 */
public interface OnMenuOpenListener {
	void onMenuOpen();
}
