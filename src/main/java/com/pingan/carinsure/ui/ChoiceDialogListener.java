/*
 * Handles a pick in the photo choice dialog. An entry whose text equals the first choice opens the
 * gallery, and any other entry starts the camera.
 */
package com.pingan.carinsure.ui;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
   final PersonActivity activity;

   ChoiceDialogListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.activity.photoChoices[which].equals(this.activity.photoChoices[0])) {
         PersonActivity.pickFromGallery(this.activity);
      } else {
         PersonActivity.takePhoto(this.activity);
      }
   }
}
