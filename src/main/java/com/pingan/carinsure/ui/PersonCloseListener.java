/*
 * Closes PersonActivity, first setting result code 201 when its initialized flag is true.
 * Otherwise it finishes with whatever result was set before.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class PersonCloseListener implements View.OnClickListener {
   final PersonActivity activity;

   PersonCloseListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      if(this.activity.initialized) {
         this.activity.setResult(201);
      }

      this.activity.finish();
   }
}
