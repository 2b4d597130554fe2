/*
 * Click listener for the timeline row of the share popup; each click shares the current page to
 * the WeChat timeline (type 1).
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class ShareTimelineClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    ShareTimelineClickListener(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        activity.shareToWeChat(1);
    }
}
