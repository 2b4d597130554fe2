/*
 * Receives the city-loading result on the handler's thread. Message 0 passes its String payload to
 * showCities. Message 1 hides the city spinner and shows a retry toast.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CityLoadHandler extends Handler {
   final PersonActivity activity;

   CityLoadHandler(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 0:
         String result = (String)msg.obj;
         PersonActivity.showCities(this.activity, result);
         return;
      case 1:
         // 4 is View.INVISIBLE, so the spinner keeps its layout space.
         this.activity.citySpinner.setVisibility(4);
         Toast.makeText(this.activity, "获取对应城市失败，请稍候重试", Toast.LENGTH_SHORT).show();
      default:
      }
   }
}
