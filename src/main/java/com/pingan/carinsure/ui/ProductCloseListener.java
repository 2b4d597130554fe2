/*
 * Closes the product screen by finishing its activity when the bound view is clicked.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class ProductCloseListener implements View.OnClickListener {

    final ProductActivity activity;

    ProductCloseListener(ProductActivity productactivity) {
        activity = productactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
