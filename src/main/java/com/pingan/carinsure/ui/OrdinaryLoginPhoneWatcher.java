package com.pingan.carinsure.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone field. It shows the clear icon for any non-blank text and triggers requestLoginInit
 * when the input is 11 characters long.
 */
final class OrdinaryLoginPhoneWatcher implements TextWatcher {
    private final OrdinaryLoginActivity activity;

    OrdinaryLoginPhoneWatcher(OrdinaryLoginActivity orginaryLoginActivity) {
        activity = orginaryLoginActivity;
    }

    public final void afterTextChanged(Editable editable) {
      // Length is measured after trim(), so whitespace alone counts as empty and hides the clear
      // icon.
      if (activity.userNameEdit.getText().toString().trim()
          .length() > 0) {
        activity.clearNameIcon.setVisibility(View.VISIBLE);
        // This fires after every edit that leaves exactly 11 characters. For example, replacing
        // one digit of a full number runs requestLoginInit again.
        if (activity.userNameEdit.getText().toString().trim()
            .length() == 11) {
          OrdinaryLoginActivity.requestLoginInit(activity);
        }
      } else {
        activity.clearNameIcon.setVisibility(View.GONE);
      }
    }

    public final void beforeTextChanged(CharSequence text,
                                        int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text,
                                    int start, int before, int count) {
    }
}
