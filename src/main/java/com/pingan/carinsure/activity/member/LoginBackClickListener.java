package com.pingan.carinsure.activity.member;

import android.view.View;

/**
 * Header back button of the login screen: closes it with result 12, as the back key does.
 */
final class LoginBackClickListener implements View.OnClickListener {
	private final MemberLoginActivity activity;

	LoginBackClickListener(MemberLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(12);
		activity.finish();
	}
}
