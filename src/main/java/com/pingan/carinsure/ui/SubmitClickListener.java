package com.pingan.carinsure.ui;

import android.view.View;

/**
 * Submission logic lives in PersonActivity.access$4800.
 */
final class SubmitClickListener implements View.OnClickListener {
   final PersonActivity activity;

   SubmitClickListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      PersonActivity.access$4800(this.activity);
   }
}
