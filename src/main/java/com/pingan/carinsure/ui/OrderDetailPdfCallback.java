/*
 * Request callback for OrderDetailActivity that controls the loading dialog and forwards the
 * outcome to the activity's handler. Success sends message 0 with the response in obj, and failure
 * sends message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class OrderDetailPdfCallback extends AjaxCallBack<Object> {
    private final OrderDetailActivity activity;

    OrderDetailPdfCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(Throwable throwable, String errorMessage) {
      super.onFailure(throwable, errorMessage);
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
      }
      // Failure is reported only when both the throwable and the message are non-null. Otherwise
      // only the dialog is closed.
      if ((errorMessage != null) && (throwable != null)) {
        activity.handler.sendEmptyMessage(1);
      }
    }

    public final void onStart() {
      super.onStart();
      // The dialog is shown only when it is not already showing and the activity is not finishing,
      // since showing a dialog on a finishing activity can throw a window error.
      if ((activity.loadingDialog != null) && (!activity.loadingDialog.isShowing()) && (!activity.isFinishing())) {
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
        activity.handler.sendMessage(message);
      }
    }
}
