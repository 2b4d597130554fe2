package com.pingan.carinsure.wxapi;

import android.os.Handler;
import android.os.Message;

/**
 * Gets message 0 from ShareJsBridge.giveFor, once the share data is set, and shows the share popup.
 */
final class WeChatCheckHandler extends Handler {
    final WXEntryActivity activity;

    WeChatCheckHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.showSharePopup();
        }
    }
}
