package com.pingan.carinsure.activity;

import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.DialogListener;

/**
 * Claim query and claim report go on in the insurer's claim app: OK opens it (or its download).
 */
final class ServiceDialogListener implements DialogListener {
	private final CarInsureHomeActivity home;

	ServiceDialogListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onConfirm() {
		home.launchOrDownloadApp(AppConstants.CLAIM_APP_PACKAGE, AppConstants.CLAIM_APP_CLASS);
	}
}
