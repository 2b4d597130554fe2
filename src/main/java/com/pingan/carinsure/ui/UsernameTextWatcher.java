/*
 * Text watcher for the user-id input of UsernameLoginActivity. Only afterTextChanged has a body,
 * and it reads the trimmed input length while changing no state.
 */
package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameTextWatcher implements TextWatcher {

	private final UsernameLoginActivity u;

	UsernameTextWatcher(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		u.userIdInput.getText().toString().trim().length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
