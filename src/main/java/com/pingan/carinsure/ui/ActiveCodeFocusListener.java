package com.pingan.carinsure.ui;

import android.view.View;

/**
 * The confirm icon of the SMS code field shows only while the field has focus and holds a code.
 */
final class ActiveCodeFocusListener implements View.OnFocusChangeListener {

	final OrdinaryRegisterActivity activity;

	ActiveCodeFocusListener(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.activeCodeEdit.getText().toString().trim().length() > 0) {
			activity.confirmPwdView.setVisibility(View.VISIBLE);
		} else {
			activity.confirmPwdView.setVisibility(View.GONE);
		}
	}
}
