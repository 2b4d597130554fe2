/*
 * Text watcher that refreshes icons on the login screen after an edit. Each time it re-reads both
 * the phone field and the retrieval-password field, not just the one that changed, so the result
 * is the same whichever watched field was edited.
 */
package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FormFieldWatcher implements TextWatcher {

    final OrdinaryLoginActivity activity;

    FormFieldWatcher(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // The text is trimmed, so a field holding only spaces counts as empty and hides the clear
        // icon.
        String phoneText = activity.phoneEdit.getText().toString().trim();
        if (phoneText.length() > 0) {
            activity.clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneIcon.setVisibility(View.GONE);
        }
        String retrievePwd = activity.retrievePwdEdit.getText().toString().trim();
        // A non-blank code hides the get-password text and shows the confirm icon. An empty code
        // reverses both.
        if (retrievePwd.length() > 0) {
            activity.getPwdText.setVisibility(View.GONE);
            activity.confirmRetrieveIcon.setVisibility(View.VISIBLE);
        } else {
            activity.getPwdText.setVisibility(View.VISIBLE);
            activity.confirmRetrieveIcon.setVisibility(View.GONE);
        }
    }

}
