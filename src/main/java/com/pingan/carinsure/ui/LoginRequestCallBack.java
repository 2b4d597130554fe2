/*
 * Forwards the result of a LoginActivity request. The loading dialog shows while it runs. On
 * success the raw response goes to handlerPersonList; on failure the dialog is dismissed and a
 * networking-error toast appears when any error detail exists.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

final class LoginRequestCallBack extends AjaxCallBack<Object> {
    final LoginActivity activity;

    LoginRequestCallBack(LoginActivity loginActivity) {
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
        // A new Message leaves what at 0, and obj is forwarded even when null, so the receiving
        // handler must cope with a null body.
        Message message = new Message();
        message.obj = obj;
        this.activity.handlerPersonList.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // With both the throwable and the message null, only the dialog is dismissed.
        if (th != null || str != null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
        }
    }
}
