/*
 * Relays the login request's outcome. LoginActivity's loading dialog shows while the call runs.
 * Success reaches picCodeHandler as message 2048 carrying the response; failure arrives as empty
 * message 2049. These are the two codes LoginResultHandler handles.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class LoginResultCallBack extends AjaxCallBack<Object> {
    final LoginActivity activity;

    LoginResultCallBack(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        Message message = new Message();
        // 2048 must match the success case of the receiving handler, or the reply is ignored.
        message.what = 2048;
        message.obj = obj;
        this.activity.picCodeHandler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // A failure with both values null dismisses the dialog but sends no message.
        if (th != null || str != null) {
            this.activity.picCodeHandler.sendEmptyMessage(2049);
        }
    }
}
