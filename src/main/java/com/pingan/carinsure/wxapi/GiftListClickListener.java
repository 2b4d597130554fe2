/*
 * Forwards every click, whatever view it comes from, to the gift list activity's handleBackPress.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class GiftListClickListener implements View.OnClickListener {
    final GiftListActivity activity;

    GiftListClickListener(GiftListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        activity.handleBackPress();
    }
}
