/*
 * Callback for loading the order list. It shows the loading dialog on start and dismisses it on
 * success or failure. Results go to the activity's resultHandler: message 0 carries the response
 * in obj, and message 1 reports a failure.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class MyOrderLoadCallback extends AjaxCallBack<Object> {
    private final MyOrderActivity activity;

    MyOrderLoadCallback(MyOrderActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(Throwable throwable, String errorMessage) {
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
      }
      // Failure is reported only when a throwable or a message is present. When both are null,
      // only the dialog is dismissed.
      if ((throwable != null) || (errorMessage != null)) {
        super.onFailure(throwable, errorMessage);
        activity.resultHandler.sendEmptyMessage(1);
      }
    }

    public final void onStart() {
      super.onStart();
      if (activity.loadingDialog != null) {
        activity.loadingDialog.show();
      }
    }

    public final void onSuccess(Object result) {
      super.onSuccess(result);
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
      }
      if (result != null) {
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        activity.resultHandler.sendMessage(message);
      }
    }
}
