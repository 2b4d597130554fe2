/*
 * Returns a tapped calendar date to the caller. The date is formatted with the activity's
 * dateFormat and sent back as the selectedDate extra under result code 300, the same code
 * CalendarClearListener uses with an empty value.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

final class CalendarDateListener implements CalendarPickerView.OnDateSelectedListener {
  final CustomCalendarActivity activity;

  CalendarDateListener(CustomCalendarActivity activity) {
    this.activity = activity;
  }

  /**
   * Unselecting a date needs no result, so this does nothing.
   */
  public final void onDateUnselected(Date date) {}

  public final void onDateSelected(Date date) {

    String todayString = activity.dateFormat.format(date);
    Intent intent = new Intent();
    intent.setClass(activity, InsuranceActivity.class);
    // 将选择的日期通过Intent以KV键值对的方式传回保险入口页面
    Bundle bundle = new Bundle();
    bundle.putString("selectedDate", todayString);
    intent.putExtras(bundle);
    activity.setResult(300, intent);
    activity.finish();
  }
}
