/*
 * Caches the text, container and background image views of one middle-type insurance row, found
 * once at inflation by InsuranceTypeAdapter2.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MiddleViewHolder {
	final InsuranceTypeAdapter2 adapter;
	TextView titleView;
	TextView labelView;
	TextView subheadView;
	RelativeLayout container;
	ImageView imageView;
	

	MiddleViewHolder(InsuranceTypeAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
}
