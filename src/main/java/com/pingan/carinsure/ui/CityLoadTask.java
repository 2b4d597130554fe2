/*
 * Runnable that loads cities for the activity's live province code, read when run starts.
 */
package com.pingan.carinsure.ui;

final class CityLoadTask implements Runnable {
   final PersonActivity activity;

   CityLoadTask(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.loadCities(this.activity.liveProvinceCode);
   }
}
