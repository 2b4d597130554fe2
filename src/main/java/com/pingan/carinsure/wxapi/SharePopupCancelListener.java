/*
 * Cancel button listener for the share popup: if it is showing, dismisses it and clears the
 * reference so showSharePopup builds a new one.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class SharePopupCancelListener implements View.OnClickListener {
    final WXEntryActivity activity;

    SharePopupCancelListener(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        if (activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
        }
    }
}
