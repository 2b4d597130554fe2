/*
 * Caches one product row's image and five text views, with a back reference to its adapter, so
 * recycled rows are rebound without view lookups.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
	
    public ImageView image;
    public TextView name;
    public TextView info;
    public TextView account;
    public TextView saledNum;
    public TextView updatedAccount;
    final ProductAdapter adapter;

    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
	
}
