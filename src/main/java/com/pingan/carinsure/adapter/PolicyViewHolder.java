/*
 * Holds the views of one policy row so a recycled row can be rebound without lookups. These are
 * the detail button, the status and date texts, two action buttons and a container layout.
 */
package com.pingan.carinsure.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PolicyViewHolder {
    Button detailButton;
    TextView insuranceType;
    TextView insurants;
    TextView startTime;
    TextView endTime;
    TextView dealType;
    TextView orderStatus;
    TextView actualPay;
    TextView buyAgainButton;
    TextView continueBuyButton;
    LinearLayout layout;
    final TabbedPolicyAdapter adapter;

    PolicyViewHolder(TabbedPolicyAdapter adapter) {
        this.adapter = adapter;
    }
}
