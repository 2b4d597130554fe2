package com.pingan.carinsure.activity;

import com.pingan.carinsure.util.DialogListener;

/**
 * OK in the home screen's exit dialog closes the home screen.
 */
final class ExitDialogListener implements DialogListener {
	private final CarInsureHomeActivity home;

	ExitDialogListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onConfirm() {
		home.finish();
	}
}
