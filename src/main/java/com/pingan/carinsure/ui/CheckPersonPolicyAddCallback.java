/*
 * HTTP callback that logs any non-null response and hands its text to
 * CheckPersonActivity.parseBindCounter; onStart only defers to the base class.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class CheckPersonPolicyAddCallback extends AjaxCallBack<Object> {

  final CheckPersonActivity activity;

  CheckPersonPolicyAddCallback(CheckPersonActivity activity) {
    this.activity = activity;
  }

  public final void onFailure(Throwable t, String strMsg) {
    // A failure with a null Throwable is dropped silently; otherwise only the base handler runs,
    // and no message reaches the user.
    if (t != null) {
      super.onFailure(t, strMsg);
    }
  }

  public final void onStart() {
    super.onStart();
  }

  /**
   * Non-null responses go to parseBindCounter, the same method that message 0 of
   * CheckPersonResultHandler calls.
   */
  public final void onSuccess(Object t) {
    super.onSuccess(t);
    if (t != null) {
      Log.e("getPolicyAdd:", t.toString());
      CheckPersonActivity.parseBindCounter(activity, t.toString());
    }
  }
}
