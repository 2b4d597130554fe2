/*
 * Watches LoginActivity's phone field. Once the whole text passes isMobileNo and a network is
 * available, it calls requestPicCode. The before-change and on-change callbacks do nothing.
 */
package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.carinsure.util.AppHelper;

final class LoginPhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;
    
    LoginPhoneTextWatcher(final LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        // The full field text is checked after every edit, so each edit that leaves a valid
        // number, such as replacing one digit, fires a new request.
        if (LoginActivity.isMobileNo(this.activity.etPhone.getText().toString())) {
            if (AppHelper.isNetworkAvailable(this.activity)) {
                this.activity.requestPicCode();
            }
        }
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
