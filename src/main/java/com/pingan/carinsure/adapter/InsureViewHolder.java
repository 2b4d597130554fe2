/*
 * Caches one insurance row's image and three text views so a recycled row can be rebound without
 * repeated lookups.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class InsureViewHolder {
	public ImageView image;
	public TextView name;
	public TextView info;
	public TextView account;
	final InsureAdapter adapter;

	InsureViewHolder(InsureAdapter adapter) {
		this.adapter = adapter;
	}
}
