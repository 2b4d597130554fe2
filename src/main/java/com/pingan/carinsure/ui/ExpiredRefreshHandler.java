/*
 * Reloads the expired-policy list by calling activity.loadPolicies when message 260 arrives; other
 * codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class ExpiredRefreshHandler extends Handler {
  final ExpiredActivity activity;

  ExpiredRefreshHandler(ExpiredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 260:
      activity.loadPolicies();
      break;
    default:
      break;
    }
  }
}
