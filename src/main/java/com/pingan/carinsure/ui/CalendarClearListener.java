/*
 * Clears the date choice: on click it returns result code 300 to the caller with an empty
 * selectedDate extra, closes the calendar screen and sets the shared ServerConfig.logEnabled flag
 * to false.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.config.ServerConfig;

final class CalendarClearListener implements View.OnClickListener {
  final CustomCalendarActivity activity;

  CalendarClearListener(CustomCalendarActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(activity, InsuranceActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("selectedDate", "");
    intent.putExtras(bundle);
    activity.setResult(300, intent);
    activity.finish();
    ServerConfig.logEnabled = false;
  }
}
