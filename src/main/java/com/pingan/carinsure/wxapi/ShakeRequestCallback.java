/*
 * Answers the shake HTTP request for a WXEntryActivity: a failure sends message 6 to its
 * messageHandler, and a success passes the reply text to parseShakeResult.
 */
package com.pingan.carinsure.wxapi;

import net.tsz.afinal.http.AjaxCallBack;

final class ShakeRequestCallback extends AjaxCallBack<Object> {
    final WXEntryActivity activity;

    ShakeRequestCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        activity.messageHandler.sendEmptyMessage(6);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // A null result arrives here as the text "null".
        activity.parseShakeResult(String.valueOf(result));
    }
}
