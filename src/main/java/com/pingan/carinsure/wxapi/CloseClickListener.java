/*
 * A click listener that closes the WXEntryActivity it was built with, whatever view was clicked.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    CloseClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
