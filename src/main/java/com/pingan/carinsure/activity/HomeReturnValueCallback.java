package com.pingan.carinsure.activity;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.AppConstants;

/**
 * The login check page's answer labels the home screen's member button: logout for a logged-in
 * member, login otherwise.
 */
final class HomeReturnValueCallback implements ReturnValueCallback {
	private final CarInsureHomeActivity home;

	HomeReturnValueCallback(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onReturnValue(final String value, int action) {
		home.handler.post(new Runnable() {
			@Override
			public void run() {
				boolean login = value != null && value.equalsIgnoreCase(AppConstants.LOGIN_YES);
				home.headView.setRightButtonText(login ? R.string.button_logout : R.string.button_login);
			}
		});
	}
}
