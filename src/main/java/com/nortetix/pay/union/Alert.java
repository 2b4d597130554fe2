/*
 * create must be called before show, because show uses the builder that create makes.
 */
package com.nortetix.pay.union;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message box with one button that closes it.
 */
public class Alert {
	private final Activity activity;
	private AlertDialog.Builder builder;

	public Alert(Activity activity) {
		this.activity = activity;
	}

	public Alert create() {
		builder = new AlertDialog.Builder(activity).setCancelable(true);
		return this;
	}

	public AlertDialog show(String message, String button) {
		// A finishing activity gets no dialog, and the caller gets null.
		if (activity.isFinishing()) {
			return null;
		}
		// A null listener means the button only dismisses.
		return builder.setMessage(message).setPositiveButton(button, null).show();
	}
}
