/*
 * Handler that runs PersonActivity.checkAndSave when message 0 arrives on its thread and ignores
 * every other message.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
   final PersonActivity activity;

   RefreshHandler(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 0:
         PersonActivity.checkAndSave(this.activity);
      default:
      }
   }
}
