/*
 * One listener serves both buttons, and onClick picks the callback by the button that was pressed.
 * Because the dialog cannot be cancelled, each showing ends in exactly one button press.
 */
package com.pingan.carinsure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;

/**
 * The page's confirm: the text with OK and cancel buttons, each calling the page's callback for it
 * if it gave one.
 */
final class ConfirmRunnable implements Runnable, DialogInterface.OnClickListener {
	private final BaseWebViewActivity activity;
	private final String text;
	private final String cancelCallback;
	private final String okCallback;

	ConfirmRunnable(BaseWebViewActivity activity, String text, String cancelCallback, String okCallback) {
		this.activity = activity;
		this.text = text;
		this.cancelCallback = cancelCallback;
		this.okCallback = okCallback;
	}

	@Override
	public final void run() {
		// A finishing screen gets no dialog, so neither callback runs.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setMessage(text).setCancelable(false)
					.setPositiveButton(activity.getString(R.string.button_ok), this)
					.setNegativeButton(activity.getString(R.string.button_cancel), this).show();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// BUTTON_POSITIVE picks okCallback; BUTTON_NEGATIVE, or any other value, picks
		// cancelCallback.
		String callback = which == DialogInterface.BUTTON_POSITIVE ? okCallback : cancelCallback;
		// An empty callback for the pressed button makes it only close the dialog.
		if (!DateUtil.isEmpty(callback)) {
			// The chosen callback runs in the page as a script call with no arguments.
			activity.webView.loadUrl(AppUtil.buildJsCall(callback, null));
		}
	}
}
