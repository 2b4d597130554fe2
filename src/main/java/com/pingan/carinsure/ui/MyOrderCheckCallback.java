/*
 * Callback for a per-order check request. It shows the activity's loading dialog while the request
 * runs and dismisses it when the request ends either way. A resultCode of "Y" goes to
 * itemClickHandler as message 512, with the order's list position in arg1. Any other code, or a
 * body that is not JSON, becomes message 513.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class MyOrderCheckCallback extends AjaxCallBack<Object> {
    private final String position;
    private final MyOrderActivity activity;

    MyOrderCheckCallback(MyOrderActivity activity, String position) {
        this.activity = activity;
        this.position = position;
    }

    public final void onFailure(Throwable throwable, String errorMessage) {
      super.onFailure(throwable, errorMessage);
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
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
      try {
        JSONObject json = new JSONObject(result.toString());
        if (json.optString("resultCode").equals("Y")) {
          Message message = new Message();
          message.what = 512;
          // position must hold a decimal integer, because parseInt throws NumberFormatException
          // otherwise, and the JSONException catch below does not cover that.
          message.arg1 = Integer.parseInt(position);
          activity.itemClickHandler.sendMessage(message);
        } else {
          activity.itemClickHandler.sendEmptyMessage(513);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        activity.itemClickHandler.sendEmptyMessage(513);
      }
    }
}
