/*
 * Clears the activity's popup reference on every dismissal, outside taps included, so the next
 * showSharePopup creates a fresh popup.
 */
package com.pingan.carinsure.wxapi;

import android.widget.PopupWindow;

final class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    final WXEntryActivity activity;

    SharePopupDismissListener(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onDismiss() {
        if (activity.sharePopup != null) {
            activity.sharePopup = null;
        }
    }
}
