package com.pingan.carinsure.activity.member;

import android.view.View;

/**
 * Login button of the register screen: back to the login screen that opened it.
 */
final class RegisterLoginClickListener implements View.OnClickListener {
	private final MemberRegisterActivity activity;

	RegisterLoginClickListener(MemberRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
