package com.pingan.carinsure.activity.member;

import android.content.Intent;
import android.view.View;

/**
 * Register button of the login screen: opens the register screen (request 11).
 */
final class LoginRegisterClickListener implements View.OnClickListener {
	private final MemberLoginActivity activity;

	LoginRegisterClickListener(MemberLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, MemberRegisterActivity.class), 11);
	}
}
