package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

/**
 * For what 0, obj must be a String. The result goes to PersonImformationActivity.parseCities.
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
         PersonImformationActivity.parseCities(this.activity, result);
      default:
      }
   }
}
