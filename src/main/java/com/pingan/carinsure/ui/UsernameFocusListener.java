/*
 * When the user-id field loses focus with non-blank text, asks UsernameLoginActivity to request
 * its login configuration; gaining focus or blank input does nothing.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class UsernameFocusListener implements View.OnFocusChangeListener {

	private final UsernameLoginActivity u;

	UsernameFocusListener(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && u.userIdInput.getText().toString().trim().length() > 0) {
			UsernameLoginActivity.requestLoginConfig(u);
		}

	}
}
