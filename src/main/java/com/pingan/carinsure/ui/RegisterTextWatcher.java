package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the confirm icon next to the SMS code field while the field holds a code.
 */
final class RegisterTextWatcher implements TextWatcher {

	final OrdinaryRegisterActivity activity;

	RegisterTextWatcher(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.activeCodeEdit.getText().toString().trim().length() > 0) {
			activity.confirmPwdView.setVisibility(View.VISIBLE);
		} else {
			activity.confirmPwdView.setVisibility(View.GONE);
		}
	}
}
