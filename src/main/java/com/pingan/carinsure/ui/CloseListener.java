/*
 * Click listener that closes AddUpdateContactActivity by calling finish, without setting a result.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class CloseListener implements View.OnClickListener {
   final AddUpdateContactActivity activity;

   CloseListener(AddUpdateContactActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.finish();
   }
}
