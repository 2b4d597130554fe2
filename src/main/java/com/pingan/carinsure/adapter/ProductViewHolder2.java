/*
 * Caches the image view and five text views of one product row, found once when ProductListAdapter
 * inflates it and reused when the row is recycled.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder2 {
	public ImageView imageView;
	public TextView nameView;
	public TextView infoView;
	public TextView accountView;
	public TextView updatedPriceView;
	public TextView saledNumView;
	final ProductListAdapter adapter;
	
	ProductViewHolder2(ProductListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
