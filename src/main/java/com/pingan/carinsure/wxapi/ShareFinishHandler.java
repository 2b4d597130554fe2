package com.pingan.carinsure.wxapi;

import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.openapi.BaseResp;

/**
 * Gets the WeChat share result code from onResp. A successful share is reported to the server and
 * the page's JS callback is run.
 */
final class ShareFinishHandler extends Handler {
    final WXEntryActivity activity;

    ShareFinishHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BaseResp.ErrCode.ERR_OK) {
            activity.postShareRecord();
            activity.runJsCallbackTask();
        }
    }
}
