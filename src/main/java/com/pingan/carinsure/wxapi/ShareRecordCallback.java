/*
 * Receives the reply to the share-record request and writes it to the log under WXEntryActivity's
 * tag: failures as errors with their message, successes as debug lines with the result.
 */
package com.pingan.carinsure.wxapi;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The share record is only logged; the page does not wait for it.
 */
final class ShareRecordCallback extends AjaxCallBack<Object> {
    final WXEntryActivity activity;

    ShareRecordCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        Log.e(WXEntryActivity.TAG, "share record failed: " + strMsg);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        Log.d(WXEntryActivity.TAG, "share record: " + result);
    }
}
