package com.pingan.carinsure.activity;

import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.DialogListener;

/**
 * Violation query and navigation go on in the driving app: OK opens it (or its download).
 */
final class AssistantDialogListener implements DialogListener {
	private final CarInsureHomeActivity home;

	AssistantDialogListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onConfirm() {
		home.launchOrDownloadApp(AppConstants.DRIVE_APP_PACKAGE, AppConstants.DRIVE_APP_CLASS);
	}
}
