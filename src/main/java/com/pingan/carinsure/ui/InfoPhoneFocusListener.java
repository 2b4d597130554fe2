/*
 * Checks the static phone field of PersonImformationActivity when it loses focus, and shows a
 * format toast when non-empty text fails AppHelper.isMobileNumber. The activity's isCityLoaded
 * flag marks this field's focus: it is set on gain and cleared on the next loss.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;

final class InfoPhoneFocusListener implements View.OnFocusChangeListener {
   final PersonImformationActivity activity;

   InfoPhoneFocusListener(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == PersonImformationActivity.phone) {
         if(hasFocus) {
            this.activity.isCityLoaded = true;
            return;
         }

         // A focus loss with no earlier gain seen by this listener skips the check.
         if(this.activity.isCityLoaded) {
            this.activity.isCityLoaded = false;
            String str = et.getText().toString();
            if(str.length() > 0 && !AppHelper.isMobileNumber(str)) {
               Toast.makeText(this.activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
