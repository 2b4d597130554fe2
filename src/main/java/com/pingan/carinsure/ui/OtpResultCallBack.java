/*
 * Finishes the code request started by OtpRequestCallBack. It closes the loading dialog still open
 * from the first step. A non-null reply goes to handlerCode as message 4112, the code
 * CaptchaHandler reads. A failure shows the networking-error toast.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

final class OtpResultCallBack extends AjaxCallBack<Object> {
    final OtpRequestCallBack outer;

    OtpResultCallBack(OtpRequestCallBack requestCallBack) {
        this.outer = requestCallBack;
    }

    @Override
    public void onStart() {
        // No dialog is shown here, since the first step's dialog is still open.
        super.onStart();
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (this.outer.activity.loadingDialog != null) {
            this.outer.activity.loadingDialog.dismiss();
        }
        // A null body still closes the dialog but posts nothing, so the picture-code row stays
        // unchanged.
        if (obj != null) {
            Message message = new Message();
            message.what = 4112;
            message.obj = obj;
            this.outer.activity.handlerCode.sendMessage(message);
        }
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        if (this.outer.activity.loadingDialog != null) {
            this.outer.activity.loadingDialog.dismiss();
        }
        // With both the throwable and the message null, only the dialog is closed.
        if (th != null || str != null) {
            Toast.makeText(this.outer.activity, this.outer.activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
        }
    }
}
