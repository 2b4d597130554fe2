/*
 * Calls activity.queryBindStatus when message 260 arrives; every other message code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class CheckPersonLoadHandler extends Handler {
  final CheckPersonActivity activity;

  CheckPersonLoadHandler(CheckPersonActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 260:
      activity.queryBindStatus();
      break;
    }
  }
}
