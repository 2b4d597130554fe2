/*
 * Holds the text views of one car-order row, found once when CarOrderAdapter inflates it and
 * reused for recycled rows.
 */
package com.pingan.carinsure.adapter;

import android.widget.TextView;

final class CarOrderViewHolder {
	public TextView plateView;
	public TextView dealTypeView;
	public TextView statusView;
	public TextView startTimeView;
	public TextView endTimeView;
	final CarOrderAdapter adapter;
	
	CarOrderViewHolder(CarOrderAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
