package com.pingan.carinsure.widget.slidingmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A side menu over the screen's content: the menu (the behind view) sits at the right edge, is
 * shown by showMenu and hidden by showContent, and a tap on the content left uncovered closes it.
 * MainActivity hands its open-time and close-time listeners in through setOnOpenedListener and
 * setOnCloseListener, under the interface names its listener classes carry.
 */
public class SlidingMenu extends FrameLayout {

	/** Modes: the menu at the left (0) or right (1) edge. */
	private static final int LEFT = 0;

	final FrameLayout content;
	private final LinearLayout menuFrame;
	private final View shadow;
	private View menu;
	private boolean menuShowing;
	private int touchModeAbove;
	private int touchMarginThreshold;
	private int behindOffset = -1;
	private int behindWidth = -1;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private OnMenuCloseListener openedListener;
	private OnMenuOpenListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(-1, -1));
		menuFrame = new LinearLayout(context);
		menuFrame.setOrientation(LinearLayout.HORIZONTAL);
		shadow = new View(context);
		menuFrame.addView(shadow, new LinearLayout.LayoutParams(0, -1));
		menuFrame.setVisibility(View.GONE);
		addView(menuFrame, new LayoutParams(-2, -1, Gravity.RIGHT));
	}

	/** The menu's own view, placed at the screen edge. */
	public void setMenu(View view) {
		if (menu != null) {
			menuFrame.removeView(menu);
		}
		menu = view;
		menuFrame.addView(view, new LinearLayout.LayoutParams(menuWidth(), -1));
	}

	private int menuWidth() {
		if (behindWidth > 0) {
			return behindWidth;
		}
		if (behindOffset >= 0) {
			return getResources().getDisplayMetrics().widthPixels - behindOffset;
		}
		return -1;
	}

	private void applyMenuWidth() {
		if (menu != null) {
			ViewGroup.LayoutParams params = menu.getLayoutParams();
			params.width = menuWidth();
			menu.setLayoutParams(params);
		}
	}

	public void setMode(int mode) {
		((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		menuFrame.requestLayout();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		this.touchMarginThreshold = threshold;
	}

	/** The width of content left uncovered by the open menu. */
	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		this.behindWidth = -1;
		applyMenuWidth();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		this.behindWidth = width;
		applyMenuWidth();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int width) {
		shadow.getLayoutParams().width = width;
		shadow.requestLayout();
	}

	/** How much the content darkens while the menu shows, 0 to 1. */
	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/** Swiping the menu open is off while false; showMenu and showContent still work. */
	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	/** Its onMenuClose runs each time the menu has been opened. */
	public void setOnOpenedListener(OnMenuCloseListener listener) {
		this.openedListener = listener;
	}

	/** Its onMenuOpen runs each time the menu has been closed. */
	public void setOnCloseListener(OnMenuOpenListener listener) {
		this.closeListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		menuFrame.setVisibility(View.VISIBLE);
		menuFrame.bringToFront();
		content.setAlpha(1f - fadeDegree);
		if (openedListener != null) {
			openedListener.onMenuClose();
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		menuFrame.setVisibility(View.GONE);
		content.setAlpha(1f);
		if (closeListener != null) {
			closeListener.onMenuOpen();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private boolean onContent(MotionEvent ev) {
		return ev.getX() < menuFrame.getLeft() || ev.getX() > menuFrame.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu shows, touches on the uncovered content go to the menu, not the content.
		return menuShowing && onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev)) {
			showContent();
		}
		return true;
	}
}
