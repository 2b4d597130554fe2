/*
 * Click listener that forwards every click on its view to the static method, passing the owning
 * PersonActivity.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * Submission logic lives in PersonActivity.submitApplicant.
 */
final class SubmitClickListener implements View.OnClickListener {
   final PersonActivity activity;

   SubmitClickListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      PersonActivity.submitApplicant(this.activity);
   }
}
