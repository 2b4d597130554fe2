/*
 * Closes FeedbackActivity on click, using base_slide_right_out as the exit animation and no enter
 * animation for the screen underneath.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * 返回键监听器
 * 
 */
final class FeedbackBackListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
