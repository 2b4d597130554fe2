/*
 * Runnable that requests cities for PersonImformationActivity's live province code, read at the
 * moment run executes.
 */
package com.pingan.carinsure.ui;

final class InfoCityLoadTask implements Runnable {
   final PersonImformationActivity activity;

   InfoCityLoadTask(PersonImformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.requestCities(this.activity.liveProvinceCode);
   }
}
