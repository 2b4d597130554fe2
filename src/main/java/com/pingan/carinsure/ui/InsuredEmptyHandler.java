/*
 * Handles no message codes itself; each message goes only to the base Handler, so messages sent
 * here have no effect.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class InsuredEmptyHandler extends Handler {
  final CommonInsuredActivity activity;

  InsuredEmptyHandler(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message message) {
    int what = message.what;
    super.handleMessage(message);
  }
}
