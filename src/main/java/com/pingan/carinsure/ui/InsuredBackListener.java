/*
 * On back, calls the activity's broadcastMenuToggle and then closes the insured-person screen.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class InsuredBackListener implements View.OnClickListener {
  final CommonInsuredActivity activity;

  InsuredBackListener(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.broadcastMenuToggle();
    activity.finish();
  }
}
