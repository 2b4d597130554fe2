/*
 * On each province selection, starts a new thread running InfoProvinceCodeTask, so storing the
 * code and requesting cities happen off the UI thread. Clearing the selection does nothing.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.AdapterView;

final class InfoProvinceSelectListener implements AdapterView.OnItemSelectedListener {
   final PersonImformationActivity activity;

   InfoProvinceSelectListener(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      (new Thread(new InfoProvinceCodeTask(this))).start();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
