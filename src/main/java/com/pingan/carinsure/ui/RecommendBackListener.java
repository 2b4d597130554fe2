package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * The title bar's back button: closes the questions the same way the back key does.
 */
final class RecommendBackListener implements View.OnClickListener {
	final RecommendActivity activity;

	RecommendBackListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
