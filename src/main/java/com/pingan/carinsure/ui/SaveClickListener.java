/*
 * Click listener that sends PersonImformationActivity's menu toggle broadcast and then finishes
 * the activity, in that order.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
   final PersonImformationActivity activity;

   SaveClickListener(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.sendMenuToggleBroadcast();
      this.activity.finish();
   }
}
