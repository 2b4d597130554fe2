package com.pingan.carinsure.activity;

import android.view.View;

/**
 * Header back button of the web screens: back inside the page if it can, else closes the screen.
 */
final class LeftBtnClickListener implements View.OnClickListener {
	private final BaseWebViewActivity activity;

	LeftBtnClickListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.goBack()) {
			activity.finish();
		}
	}
}
