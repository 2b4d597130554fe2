/*
 * Focus listener for the retrieval-password field. While focused the field uses the
 * visible-password input type; when focus leaves, it switches back to the masked password type, as
 * PasswordFocusListener does.
 */
package com.pingan.carinsure.ui;

import android.text.InputType;
import android.view.View;

final class SecondaryPasswordFocusListener implements View.OnFocusChangeListener {

    final OrdinaryLoginActivity activity;

    SecondaryPasswordFocusListener(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.retrievePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.retrievePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

}
