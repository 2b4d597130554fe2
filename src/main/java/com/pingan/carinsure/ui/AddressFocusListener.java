/*
 * Checks PersonActivity's address field when it loses focus, and shows a short toast if the text
 * holds any entry from a fixed list of ASCII and full-width punctuation. addressFocused is set
 * when the field gains focus and cleared on the next loss, so the check runs once per focus cycle.
 * An empty address is never checked.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class AddressFocusListener implements View.OnFocusChangeListener {
   final PersonActivity activity;

   AddressFocusListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      EditText et = (EditText)v;
      if(et == this.activity.addressEdit) {
         if(hasFocus) {
            this.activity.addressFocused = true;
            return;
         }

         if(this.activity.addressFocused) {
            this.activity.addressFocused = false;
            String addr = et.getText().toString();
            if(addr.length() > 0) {
               String[] forbidden = new String[]{"[", "`", "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "+", "=", "|", "{", "}", "\'", ":", ";", "\'", ",", "[", "]", ".", "<", ">", "/", "?", "~", "！", "@", "#", "￥", "%", "…", "&", "*", "（", "）", "—", "+", "|", "{", "}", "【", "】", "‘", "；", "：", "”", "“", "’", "。", "，", "、", "？", "]"};
               int flag = 0;
               int length = forbidden.length;

               // The scan stops at the first match. For example, "Room 5#" matches "#" and sets
               // flag to 1.
               for(int i = 0; i < length; ++i) {
                  if(addr.contains(forbidden[i])) {
                     flag = 1;
                     break;
                  }
               }

               if(flag != 0) {
                  Toast.makeText(this.activity, "请输入正确的房屋地址", Toast.LENGTH_SHORT).show();
                  return;
               }
            }
         }
      }

   }
}
