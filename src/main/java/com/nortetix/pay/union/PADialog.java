/*
 * Makes a new builder on every call. The list fills the positive, negative and neutral buttons in
 * that order, and anything past the third is ignored.
 */
package com.nortetix.pay.union;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/**
 * The cashier's notice: its text and up to three buttons, each of which closes it.
 */
public class PADialog {
	private final Activity activity;

	public PADialog(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog show(String message, List<String> buttons) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
		// A null or empty list still gets one default button.
		if (buttons == null || buttons.isEmpty()) {
			builder.setPositiveButton("确定", null);
		} else {
			builder.setPositiveButton(buttons.get(0), null);
			if (buttons.size() > 1) {
				builder.setNegativeButton(buttons.get(1), null);
			}
			if (buttons.size() > 2) {
				builder.setNeutralButton(buttons.get(2), null);
			}
		}
		// The finishing check comes after building, so nothing is shown and null is returned; for
		// example, buttons A, B, C, D show three buttons with D dropped.
		return activity.isFinishing() ? null : builder.show();
	}
}
