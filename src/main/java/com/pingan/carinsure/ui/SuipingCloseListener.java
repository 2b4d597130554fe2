/*
 * Close button for SuipingActivity: finishes it and replaces the exit animation with a slide out
 * to the right.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

final class SuipingCloseListener implements View.OnClickListener {

	private final SuipingActivity s;

	SuipingCloseListener(SuipingActivity suipingActivity) {
		this.s = suipingActivity;
	}

	@Override
	public void onClick(View v) {
		s.finish();
		// Called right after finish() so the custom transition applies; 0 means no enter animation
		// for the screen beneath.
		s.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
