/*
 * Runnable started on its own thread by ProvinceSelectListener. It stores the province spinner's
 * selected code in PersonActivity, then loads that province's cities.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.bean.Provinces;

final class ProvinceCodeTask implements Runnable {
   final ProvinceSelectListener listener;

   ProvinceCodeTask(ProvinceSelectListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.activity.selectedProvinceCode = ((Provinces)this.listener.activity.provinceSpinner.getSelectedItem()).getCode();
      this.listener.activity.loadCities(((Provinces)this.listener.activity.provinceSpinner.getSelectedItem()).getCode());
   }
}
