/*
 * Network callback for the pending-policy screen that reports through resultHandler. A reply
 * becomes message 0 with the body as obj, which PendingEffectiveHandler parses as a policy list. A
 * failure with a message string becomes message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class PendingDataCallback extends AjaxCallBack<Object> {

    final PendingEffectiveActivity activity;

    PendingDataCallback(PendingEffectiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading dialog is shown at the start of each request.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // Only strMsg is checked, so a failure with a null strMsg posts nothing.
        if (strMsg != null) {
            this.activity.resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // The body is passed on as obj as it arrived, a null one included.
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = t;
        activity.resultHandler.sendMessage(localMessage);
    }

}
