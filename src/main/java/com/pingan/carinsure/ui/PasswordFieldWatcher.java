/*
 * Swaps the forget-password text for the login button as the password field fills. Any non-blank
 * text shows the button and hides the link, and an empty field brings the link back.
 */
package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordFieldWatcher implements TextWatcher {

    final OrdinaryLoginActivity activity;

    PasswordFieldWatcher(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        // The text is trimmed, so a password of only spaces, e.g. "  ", counts as empty and keeps
        // the login button hidden.
        String password = activity.passwordEdit.getText().toString().trim();
        if (password.length() > 0) {
            activity.forgetPwdText.setVisibility(View.GONE);
            activity.loginButton.setVisibility(View.VISIBLE);
        } else {
            activity.forgetPwdText.setVisibility(View.VISIBLE);
            activity.loginButton.setVisibility(View.GONE);
        }
    }

}
