/*
 * One object is both the task and the OK listener, so the callback given at construction reaches
 * onClick without any extra state.
 */
package com.pingan.carinsure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;

/**
 * The page's alert: the text with an OK button, which calls the page's callback if it gave one.
 */
final class AlertRunnable implements Runnable, DialogInterface.OnClickListener {
	private final BaseWebViewActivity activity;
	private final String text;
	private final String callback;

	AlertRunnable(BaseWebViewActivity activity, String text, String callback) {
		this.activity = activity;
		this.text = text;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Nothing is shown on a finishing screen, and then the callback never runs.
		if (!activity.isFinishing()) {
			// Not cancelable, so back cannot close it and OK is the only way out.
			new AlertDialog.Builder(activity).setMessage(text).setCancelable(false)
					.setPositiveButton(activity.getString(R.string.button_ok), this).show();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A callback that DateUtil.isEmpty reports as empty makes OK just close the dialog.
		if (!DateUtil.isEmpty(callback)) {
			// Runs the page's callback as a script call with null arguments.
			activity.webView.loadUrl(AppUtil.buildJsCall(callback, null));
		}
	}
}
