/*
 * Back button for MappProductListActivity: broadcasts the menu-title update, then finishes the
 * activity.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class ProductListBackClickListener implements View.OnClickListener {
    final MappProductListActivity activity;
    
    ProductListBackClickListener(final MappProductListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.broadcastMenuShowTitle();
        this.activity.finish();
    }
}
