/*
 * Caches the five TextViews of one car-policy row so that recycled rows skip findViewById.
 */
package com.pingan.carinsure.adapter;

import android.widget.TextView;

final class CarPolicyViewHolder {

    CarPolicyViewHolder(CarPolicyAdapter adapter) {
        this.adapter = adapter;
    }

    final CarPolicyAdapter adapter;

    TextView plate;
    TextView endTime;
    TextView actualPay;
    TextView orderStatus;
    TextView orderNo;
}
