/*
 * Checks PersonActivity's static phone field when it loses focus, and shows a format toast when
 * non-empty text fails AppHelper.isMobileNumber. phoneFocused is set on gaining focus and cleared
 * on the next loss, so each focus cycle checks once.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;

final class PhoneFocusListener implements View.OnFocusChangeListener {
   final PersonActivity activity;

   PhoneFocusListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == PersonActivity.phoneEdit) {
         if(hasFocus) {
            this.activity.phoneFocused = true;
            return;
         }

         if(this.activity.phoneFocused) {
            this.activity.phoneFocused = false;
            String str = et.getText().toString();
            // Empty text passes without a toast.
            if(str.length() > 0 && !AppHelper.isMobileNumber(str)) {
               Toast.makeText(this.activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
