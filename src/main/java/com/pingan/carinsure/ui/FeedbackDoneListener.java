/*
 * Closes the feedback screen when the thank-you dialog's single button is pressed, reaching the
 * activity through the result handler's submit listener.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 完成按钮点击事件
 * 
 */
final class FeedbackDoneListener implements View.OnClickListener {
	final FeedbackResultHandler resultHandler;

	FeedbackDoneListener(FeedbackResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void onClick(View v) {
		resultHandler.submitListener.activity.finish();
	}
}
