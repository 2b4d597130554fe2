/*
 * Toggles the password field's input type on focus. While focused it uses the visible-password
 * variation; on losing focus it goes back to the masked password variation.
 */
package com.pingan.carinsure.ui;

import android.text.InputType;
import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {

    final OrdinaryLoginActivity activity;

    PasswordFocusListener(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

}
