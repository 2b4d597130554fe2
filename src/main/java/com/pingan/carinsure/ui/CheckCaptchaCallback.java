/*
 * Callback for a captcha check that parses nothing itself. A non-null body is forwarded unchanged
 * as message 101 to the activity's handler, which reads the status there and may call
 * requestWapInfo. Failures close the dialog and post code 8, 7 or 10 built from the exception
 * text.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class CheckCaptchaCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    CheckCaptchaCallback(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // The dialog is dismissed before the null check below, so even a failure with no details
        // closes it.
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        if (t != null || strMsg != null) {
            Message localMessage = activity.uiHandler.obtainMessage();
            // For example, a java.net.UnknownHostException gives 8, a "connection timeout" text
            // gives 7, and anything else gives 10.
            if (t.toString().contains("UnknownHostException")) {
                localMessage.what = 8;
            } else if (t.toString().contains("connection timeout")) {
                localMessage.what = 7;
            } else {
                localMessage.what = 10;
            }
            localMessage.obj = t.toString();
            activity.handler.sendMessage(localMessage);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activity.loginDialog != null && !activity.loginDialog.isShowing()) {
            activity.loginDialog.show();
        }
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess(t);
        Log.e(OrdinaryLoginActivity.TAG, " check pic code t = " + t);
        if (t != null) {
            // Message.obtain() takes a pooled message with no target, and sendMessage assigns
            // handler. A null body sends nothing, and onSuccess itself never closes the dialog.
            Message localMessage = Message.obtain();
            localMessage.what = 101;
            localMessage.obj = t;
            activity.handler.sendMessage(localMessage);
        }
    }

}
