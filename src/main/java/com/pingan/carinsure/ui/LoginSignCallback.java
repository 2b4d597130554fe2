package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for the login sign request. The body goes to activity.handler as what 102, which
 * submits the login with the sign when the status is "success".
 */
final class LoginSignCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    LoginSignCallback(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activity.loginDialog != null && !activity.loginDialog.isShowing()) {
            activity.loginDialog.show();
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        // Same error codes as the other login callbacks: 8 unknown host, 7 timeout, 10 otherwise.
        if (t != null) {
            Message message = activity.handler.obtainMessage();
            if (t.toString().contains("UnknownHostException")) {
                message.what = 8;
            } else if (t.toString().contains("connection timeout")) {
                message.what = 7;
            } else {
                message.what = 10;
            }
            message.obj = t.toString();
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess(t);
        if (t != null) {
            Message message = Message.obtain();
            message.what = 102;
            message.obj = t.toString();
            activity.handler.sendMessage(message);
        }
    }
}
