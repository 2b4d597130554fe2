/*
 * Receives the outcome of a feedback submission. what 0 records a success analytics event and
 * shows a single-button thank-you dialog whose button closes the screen. Any other code shows
 * msg.obj as a short toast, so those messages must carry a non-null obj.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 用于返回提交请求
 * 
 */
final class FeedbackResultHandler extends Handler {
	final FeedbackSubmitListener submitListener;

	FeedbackResultHandler(FeedbackSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			TCAgent.onEvent(submitListener.activity, submitListener.activity.getString(R.string.eventID_feedback), submitListener.activity.getString(R.string.td_feedback_suc));
			CustomDialog.showSingleButtonDialog(submitListener.activity, "感谢亲，我们会努力蜕变的更好~", new FeedbackDoneListener(this));
		} else {
			Toast.makeText(submitListener.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
