/*
 * Lets a view close ProductActivity through the ActivityFinishListener interface; onClose simply
 * finishes the activity.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.view.ActivityFinishListener;

final class ProductFinishListener implements ActivityFinishListener {

    final ProductActivity activity;

    ProductFinishListener(ProductActivity productactivity) {
        activity = productactivity;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }

}
