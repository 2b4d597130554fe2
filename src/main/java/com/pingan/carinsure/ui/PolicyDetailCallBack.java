/*
 * Callback for the policy detail request, sending results to the activity's mainHandler. A
 * non-null response goes as what 0 with the response as obj; PolicyDetailHandler reads that obj as
 * a String to parse. Success does not dismiss the loading dialog itself.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 保单详情请求回调
 */
final class PolicyDetailCallBack extends AjaxCallBack<Object> {
    final PolicyDetailActivity activity;

    PolicyDetailCallBack(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // The handler is told of a failure when the exception or the message is non-null. The
        // dialog is dismissed either way.
        if (s != null || throwable != null)
            activity.mainHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog is shown only if it exists, is not already up, and the activity is not
        // finishing, so a dialog is never shown over a closing screen.
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing() && !activity.isFinishing())
            activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // A null response sends nothing, so the handler sees no message for it.
        if (obj != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = obj;
            activity.mainHandler.sendMessage(message);
        }
    }
}
