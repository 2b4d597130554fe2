/*
 * Caches the views of one bottom-type insurance row so InsuranceTypeAdapter2 finds them once at
 * inflation and reuses them when the row is recycled.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BottomViewHolder {
	final InsuranceTypeAdapter2 adapter;
	
	BottomViewHolder(InsuranceTypeAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}

	TextView titleView;
	ImageView imageView;
	TextView labelView;
	TextView subheadView;
	RelativeLayout container;
}
