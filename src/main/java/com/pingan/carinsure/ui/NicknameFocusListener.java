/*
 * Checks PersonActivity's ID card field when it loses focus. Non-empty text goes to
 * IdCardUtils.validateIdCard, and the returned text is shown as a toast unless it is the empty
 * literal. idCardFocused is set on gaining focus and cleared on the next loss, so each focus cycle
 * checks once.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.IdCardUtils;

final class NicknameFocusListener implements View.OnFocusChangeListener {
   final PersonActivity activity;

   NicknameFocusListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.idCardEdit) {
         if(hasFocus) {
            this.activity.idCardFocused = true;
            return;
         }

         if(this.activity.idCardFocused) {
            this.activity.idCardFocused = false;
            String str = et.getText().toString();
            if(str.length() > 0) {
               String result = IdCardUtils.validateIdCard(str);
               if(result != "") {
                  Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
               }
            }
         }
      }

   }
}
