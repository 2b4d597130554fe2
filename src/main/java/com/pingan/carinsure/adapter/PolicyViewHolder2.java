/*
 * Plain view cache for one policy row: the adapter finds the views once and then reuses them
 * through the row's tag.
 */
package com.pingan.carinsure.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds one item_policy row's views; kept as tag by PolicyListAdapter.
 */
final class PolicyViewHolder2 {
    TextView orderInsureName;
    TextView dealType;
    TextView orderStatus;
    TextView insureType;
    TextView orderNo;
    TextView insurant;
    TextView startTime;
    TextView endTime;
    TextView actualPay;
    Button cancelBuy;
    Button againBuy;
    /**
     * The only final field; it is set in the constructor and links back to the adapter that made
     * the holder.
     */
    final PolicyListAdapter adapter;

    PolicyViewHolder2(PolicyListAdapter adapter) {
        this.adapter = adapter;
    }
}
