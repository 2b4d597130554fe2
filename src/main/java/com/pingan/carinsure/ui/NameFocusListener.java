/*
 * Checks PersonActivity's name field when it loses focus, and shows a toast unless the text passes
 * AppHelper.isChineseOnly or AppHelper.isAlphabetic. nameFocused is set when the field gains focus
 * and cleared on the next loss, so one check runs per focus cycle.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;

final class NameFocusListener implements View.OnFocusChangeListener {
   final PersonActivity activity;

   NameFocusListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.nameEdit) {
         if(hasFocus) {
            this.activity.nameFocused = true;
            return;
         }

         if(this.activity.nameFocused) {
            this.activity.nameFocused = false;
            String str = et.getText().toString();
            // Empty text is skipped.
            if(str.length() > 0 && !AppHelper.isChineseOnly(str) && !AppHelper.isAlphabetic(str)) {
               Toast.makeText(this.activity, "请输入全中文或全字母的姓名", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
