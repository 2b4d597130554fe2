package com.pingan.carinsure.activity;

import android.view.View;

/**
 * Lets the web view take touch focus when it gets focus, so that the page's fields take input.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	private final BaseWebViewActivity activity;

	FocusChangeListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && !v.isInTouchMode()) {
			v.requestFocusFromTouch();
		}
	}
}
