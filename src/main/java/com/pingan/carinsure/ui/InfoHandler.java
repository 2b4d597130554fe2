package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

/**
 * For what 0, obj must be a String. The result goes to PersonImformationActivity.access$2400.
 */
final class InfoHandler extends Handler {
   final PersonImformationActivity activity;

   InfoHandler(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 0:
         String result = (String)msg.obj;
         PersonImformationActivity.access$2400(this.activity, result);
      default:
      }
   }
}
