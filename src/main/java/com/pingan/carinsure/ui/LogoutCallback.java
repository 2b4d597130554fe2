/*
 * Callbacks for the logout request. onStart shows the activity's logoutDialog, and both success
 * and failure close it if it is showing. A success forwards the raw response to
 * activity.profileHandler; a failure shows the exception_code text instead.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

final class LogoutCallback extends AjaxCallBack<Object> {
  final CommonSettingActivity activity;

  LogoutCallback(CommonSettingActivity activity) {
    this.activity = activity;
  }

  /**
   * A failure closes the dialog from onStart and shows the network error.
   */
  public final void onFailure(Throwable t, String strMsg) {
    super.onFailure(t, strMsg);
    if (activity.logoutDialog != null && activity.logoutDialog.isShowing()) {
      activity.logoutDialog.cancel();
    }
    Toast.makeText(activity, activity.getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
  }

  public final void onStart() {
    super.onStart();
    // 弹出进度对话框4
    if (activity.logoutDialog != null) {
      activity.logoutDialog.show();
    }
  }

  public final void onSuccess(Object t) {
    super.onSuccess(t);

    // 进度对话框4
    if (activity.logoutDialog != null && activity.logoutDialog.isShowing()) {
      activity.logoutDialog.cancel();
    }

    // A new Message leaves what at 0, so the receiving handler gets only obj, the response exactly
    // as the request returned it.
    Message message = new Message();
    message.obj = t;
    activity.profileHandler.sendMessage(message);
  }
}
