/*
 * Answers the red-paper HTTP request for a ShakeActivity: a failure posts message 6 to its
 * resultHandler, and a success hands the reply as text to ShakeActivity.handleRedPaperResult.
 */
package com.pingan.carinsure.wxapi;

import net.tsz.afinal.http.AjaxCallBack;

final class ShakeRedPaperCallback extends AjaxCallBack<Object> {
    final ShakeActivity activity;

    ShakeRedPaperCallback(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        activity.resultHandler.sendEmptyMessage(6);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // String.valueOf turns a null reply into the text "null" instead of throwing.
        ShakeActivity.handleRedPaperResult(activity, String.valueOf(result));
    }
}
