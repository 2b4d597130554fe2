/*
 * Runnable started on its own thread by InfoProvinceSelectListener. It stores the province
 * spinner's selected code in the activity, then requests that province's cities.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.bean.Provinces;

final class InfoProvinceCodeTask implements Runnable {
   final InfoProvinceSelectListener listener;

   InfoProvinceCodeTask(InfoProvinceSelectListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.activity.selectedProvinceCode = ((Provinces)this.listener.activity.provinceSpinner.getSelectedItem()).getCode();
      this.listener.activity.requestCities(((Provinces)this.listener.activity.provinceSpinner.getSelectedItem()).getCode());
   }
}
