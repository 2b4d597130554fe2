/*
 * Item-selected listener that copies the code of PersonActivity's city spinner item into
 * selectedCityCode, ignoring the callback's arguments.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.bean.Provinces;

final class ProvinceItemListener implements AdapterView.OnItemSelectedListener {
   final PersonActivity activity;

   ProvinceItemListener(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // The cast requires the city spinner's adapter to hold Provinces objects.
      Provinces p = (Provinces)this.activity.citySpinner.getSelectedItem();
      this.activity.selectedCityCode = p.getCode();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
