/*
 * On click, closes the order detail screen without setting a result.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderDetailBackListener implements View.OnClickListener {
  final CarOrderDetailActivity activity;

  OrderDetailBackListener(CarOrderDetailActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.finish();
  }
}
