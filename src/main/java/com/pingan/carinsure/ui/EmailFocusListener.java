/*
 * Checks PersonActivity's email field with AppHelper.isEmail when it loses focus, and shows a
 * format toast if the check fails. mailFocused is set when the field gains focus and cleared on
 * the next loss, so one check runs per focus cycle.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;

final class EmailFocusListener implements View.OnFocusChangeListener {
   final PersonActivity activity;

   EmailFocusListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.mailEdit) {
         if(hasFocus) {
            this.activity.mailFocused = true;
            return;
         }

         if(this.activity.mailFocused) {
            this.activity.mailFocused = false;
            String str = et.getText().toString();
            // Empty text passes without a toast.
            if(str.length() > 0 && !AppHelper.isEmail(str)) {
               Toast.makeText(this.activity, "电子邮箱格式不正确", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
