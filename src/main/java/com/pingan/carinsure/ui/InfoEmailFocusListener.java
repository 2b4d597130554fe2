/*
 * Checks PersonImformationActivity's ID card field when it loses focus. Non-empty text goes to
 * IdCardUtils.validateIdCard, and the returned text is shown as a toast unless it is the empty
 * literal. The activity's isProvinceLoaded flag serves as this field's focus marker: it is set on
 * gaining focus and cleared on the next loss, so each focus cycle checks once.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.carinsure.util.IdCardUtils;

final class InfoEmailFocusListener implements View.OnFocusChangeListener {
   final PersonImformationActivity activity;

   InfoEmailFocusListener(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.idCardEditText) {
         if(hasFocus) {
            this.activity.isProvinceLoaded = true;
            return;
         }

         if(this.activity.isProvinceLoaded) {
            this.activity.isProvinceLoaded = false;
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
