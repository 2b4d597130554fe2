/*
 * Callback for the account login request. onStart shows the shared dialog. A failure closes the
 * dialog and posts code 8, 7 or 10 with the exception text. A non-null body is forwarded unparsed
 * as message 103, where LoginMessageHandler reads its data block and starts the login task.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class LoginResultCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    LoginResultCallback(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // The dialog is dismissed before the null check, so every failure closes it.
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        if (t != null || strMsg != null) {
            Message localMessage = activity.uiHandler.obtainMessage();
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
        // The log records only whether a body arrived, not its content.
        Log.e(OrdinaryLoginActivity.TAG, " 一帐通登录 t received = " + (t != null));
        if (t != null) {
            // With a null body no message is sent and the dialog opened in onStart is not closed
            // by this method.
            Message localMessage = Message.obtain();
            localMessage.what = 103;
            localMessage.obj = t;
            activity.handler.sendMessage(localMessage);
        }
    }

}
