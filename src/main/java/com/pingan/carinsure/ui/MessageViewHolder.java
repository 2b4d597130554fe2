/*
 * Holds the three text views of one message row so MessageAdapter can refill a recycled row
 * without looking them up again.
 */
package com.pingan.carinsure.ui;

import android.widget.TextView;

final class MessageViewHolder {
	final MessageAdapter adapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView bodyView;
    TextView timeView;
}
