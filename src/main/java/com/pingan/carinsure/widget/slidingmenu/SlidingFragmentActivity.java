package com.pingan.carinsure.widget.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FragmentActivity with a SlidingMenu: call setContentView first, then setBehindContentView
 * with the menu's view; slidingHelper.slidingMenu is the menu.
 */
public class SlidingFragmentActivity extends FragmentActivity implements MenuToggle {

	/** Holds the screen's SlidingMenu. */
	public static final class SlidingHelper {
		public final SlidingMenu slidingMenu;

		SlidingHelper(SlidingMenu slidingMenu) {
			this.slidingMenu = slidingMenu;
		}
	}

	protected SlidingHelper slidingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingHelper(new SlidingMenu(this));
	}

	/** Puts the content set so far into the SlidingMenu and makes view its menu. */
	public void setBehindContentView(View view) {
		SlidingMenu menu = slidingHelper.slidingMenu;
		if (menu.getParent() == null) {
			ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
			while (root.getChildCount() > 0) {
				View child = root.getChildAt(0);
				root.removeViewAt(0);
				menu.content.addView(child);
			}
			root.addView(menu, new ViewGroup.LayoutParams(-1, -1));
		}
		menu.setMenu(view);
	}

	@Override
	public void toggle() {
		slidingHelper.slidingMenu.toggle();
	}
}
