/*
 * Shows the rating bar's value in ratingText. A zero rating hides the label and keeps its layout
 * space. Any other value is shown as the whole-number score followed by 分, so 3.5 shows as 3分.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.RatingBar;

/**
 * 评分栏点击事件
 * 
 */
final class FeedbackRatingListener implements RatingBar.OnRatingBarChangeListener {
	final FeedbackActivity activity;

	FeedbackRatingListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0) {
			activity.ratingText.setVisibility(View.INVISIBLE);
		} else {
			activity.ratingText.setVisibility(View.VISIBLE);
			activity.ratingText.setText(((int) rating) + "分");
		}
	}
}
