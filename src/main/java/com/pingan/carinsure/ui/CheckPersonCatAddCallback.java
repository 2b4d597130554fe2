/*
 * HTTP callback that logs any non-null response and hands its text to
 * CheckPersonActivity.parseBindStatus for the activity to act on.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class CheckPersonCatAddCallback extends AjaxCallBack<Object> {

  final CheckPersonActivity activity;

  CheckPersonCatAddCallback(CheckPersonActivity activity) {
    this.activity = activity;
  }

  public final void onFailure(Throwable t, String strMsg) {
    // A failure without a Throwable skips the base handler; in either case nothing is shown to the
    // user.
    if (t != null) {
      super.onFailure(t, strMsg);
    }
  }

  public final void onStart() {
    super.onStart();
  }

  /**
   * Null results are ignored; otherwise the response text goes to parseBindStatus.
   */
  public final void onSuccess(Object t) {
    super.onSuccess(t);
    if (t != null) {
      Log.e("getIsCatAdd:", t.toString());
      CheckPersonActivity.parseBindStatus(activity, t.toString());
    }
  }

}
