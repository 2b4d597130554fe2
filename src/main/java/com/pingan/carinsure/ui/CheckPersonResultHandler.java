package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CheckPersonResultHandler extends Handler {
  final CheckPersonActivity activity;

  CheckPersonResultHandler(CheckPersonActivity activity) {
    this.activity = activity;
  }

  /**
   * In message 0, obj must be the String response. Message 1 is a network failure, 261 is a failed
   * check, 4096 an unknown ticket, and other codes are ignored.
   */
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      String result = (String) (msg.obj);
      CheckPersonActivity.parseBindCounter(activity, result);

      break;
    case 1:
      Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
      break;
    case 261:
      CheckPersonActivity.requestUserInfo(activity);
      break;
    // The ticket is unknown: login, as the lists do.
    case 4096:
      Intent intent = new Intent();
      intent.setClass(activity, LoginActivity.class);
      activity.startActivity(intent);
      break;
    default:
      break;
    }
  }
}
