package com.pingan.carinsure.ui;

import android.view.View;

/**
 * The title bar's back button of the login and register tabs: closes the host.
 */
final class OrdinaryActionBackListener implements View.OnClickListener {
	final OrdinaryActionTabActivity activity;

	OrdinaryActionBackListener(OrdinaryActionTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
