package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class LogoutCallback extends AjaxCallBack<Object> {
  final CommonSettingActivity activity;

  LogoutCallback(CommonSettingActivity activity) {
    this.activity = activity;
  }

  /**
   * A failure leaves the dialog from onStart showing.
   */
  public final void onFailure(Throwable t, String strMsg) {
    super.onFailure(t, strMsg);
  }

  public final void onStart() {
    super.onStart();
    // 弹出进度对话框4
    if (activity.loadingDialog4 != null) {
      activity.loadingDialog4.show();
    }
  }

  public final void onSuccess(Object t) {
    super.onSuccess(t);

    // 进度对话框4
    if (activity.loadingDialog4 != null && activity.loadingDialog4.isShowing()) {
      activity.loadingDialog4.cancel();
    }

    // obj carries the raw response that LogoutHandler parses; what stays 0.
    Message message = new Message();
    message.obj = t;
    activity.profileHandler.sendMessage(message);
  }
}
