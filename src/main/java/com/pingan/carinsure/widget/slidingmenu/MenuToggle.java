package com.pingan.carinsure.widget.slidingmenu;

/**
 * A screen with a side menu that can be opened and closed in turn.
 */
public interface MenuToggle {
	void toggle();
}
