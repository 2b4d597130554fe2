package com.pingan.carinsure.adapter;

import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Holds one item_order row's views; kept as tag. OrderAdapter fills the first set of fields,
 * OrderAdapter2 the second.
 */
final class OrderViewHolder {
	final BaseAdapter adapter;
	TextView insuranceType;
	TextView dealType;
	TextView orderStatus;
	TextView insurants;
	TextView startTime;
	TextView endTime;
	TextView actualPay;
	TextView buyAgainButton;
	TextView continueBuyButton;
	TextView productNameView;
	TextView dealTypeView;
	TextView statusView;
	TextView insurantsView;
	TextView startTimeView;
	TextView endTimeView;
	TextView actualPayView;
	TextView buyAgainView;
	TextView continueBuyView;

	OrderViewHolder(BaseAdapter adapter) {
		this.adapter = adapter;
	}
}
