package com.pingan.carinsure.ui;

import android.webkit.JavascriptInterface;

/**
 * Called by rsa.html with the encrypted password. It is kept as loginPwd, and the login sign is
 * requested next.
 */
final class RsaJsInterface {

    final OrdinaryLoginActivity activity;

    RsaJsInterface(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void getValueFromJs(String value) {
        activity.loginPwd = value;
        if (activity.loginPwd != null) {
            OrdinaryLoginActivity.requestLoginSign(activity);
        }
    }
}
