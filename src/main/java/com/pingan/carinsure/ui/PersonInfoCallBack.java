/*
 * Reports the personal-info upload to the activity. It shows the loading dialog on start and
 * dismisses it on both outcomes. The result goes to activity.handler: what 0 with the response as
 * obj, or what 1 on failure.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 上传个人信息回调
 */
 final class PersonInfoCallBack extends AjaxCallBack<Object> {
    final PersonImformationActivity activity;

    PersonInfoCallBack(PersonImformationActivity personImformationActivity) {
        activity = personImformationActivity;
    }

    @Override
    public final void onFailure(Throwable throwable, String str) {
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // When both the throwable and the message are null, no failure message is sent and the
        // superclass is skipped, though the dialog is already dismissed.
        if (throwable != null || str != null) {
            super.onFailure(throwable, str);
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activity.loadingDialog != null)
            activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // A null response dismisses the dialog but sends nothing to the handler.
        if (obj != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = obj;
            activity.handler.sendMessage(message);
        }
    }
}
