/*
 * On each province selection, starts a new thread running ProvinceCodeTask, which stores the code
 * and loads cities off the UI thread. Clearing the selection does nothing.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.AdapterView;

final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
   final PersonActivity activity;

   ProvinceSelectListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      (new Thread(new ProvinceCodeTask(this))).start();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
