/*
 * Caches the views the adapter fills for each row: carTypeView, carNumberView and the holder group
 * that takes the delete click. They are looked up once inside the SlideView when the row is
 * created, so rebinding needs no lookups.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carinsure.R;

final class InsuredViewHolder {
  public TextView carTypeView;
  public TextView carNumberView;
  public ViewGroup holder;
  final CommonInsuredActivity activity;

  InsuredViewHolder(CommonInsuredActivity activity, View source) {
    this.activity = activity;
    carTypeView = (TextView) (source.findViewById(R.id.carType));
    carNumberView = (TextView) (source.findViewById(R.id.carNumber));
    holder = (ViewGroup) (source.findViewById(R.id.holder));
  }
}
