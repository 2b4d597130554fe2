/*
 * Copies the date picked in a DatePickerDialog into AddUpdateContactActivity's year, month and
 * day, then has the activity refresh its birthday text, so the fields are set before
 * updateBirthdayText reads them.
 */
package com.pingan.carinsure.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddUpdateContactActivity activity;
    
    DateSetListener(final AddUpdateContactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        this.activity.year = year;
        // DatePicker months are zero-based (January is 0) and are stored unchanged.
        this.activity.month = month;
        this.activity.day = day;
        this.activity.updateBirthdayText();
    }
}
