/*
 * Click listener for the chat row of the share popup; each click shares the current page to a
 * WeChat chat (type 0).
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class ShareFriendClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    ShareFriendClickListener(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareToWeChat(0);
    }
}
