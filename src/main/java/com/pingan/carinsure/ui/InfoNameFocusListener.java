/*
 * Checks PersonImformationActivity's name field when it loses focus, and shows a toast unless the
 * text passes AppHelper.isChineseOnly or AppHelper.isAlphabetic. The isAddressEdited flag is used
 * as this field's focus marker: it is set on gain and cleared on the following loss, so one check
 * runs per cycle.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;

final class InfoNameFocusListener implements View.OnFocusChangeListener {
   final PersonImformationActivity activity;

   InfoNameFocusListener(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.nameEditText) {
         if(hasFocus) {
            this.activity.isAddressEdited = true;
            return;
         }

         if(this.activity.isAddressEdited) {
            this.activity.isAddressEdited = false;
            String str = et.getText().toString();
            // Empty text passes without a toast.
            if(str.length() > 0 && !AppHelper.isChineseOnly(str) && !AppHelper.isAlphabetic(str)) {
               Toast.makeText(this.activity, "请输入全中文或全字母的姓名", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
