/*
 * Logs the result of a request made from SplashActivity, under SplashActivity.TAG: the response
 * text on success, the error message on failure. It changes no state.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class SplashCallBack extends AjaxCallBack<Object> {

    private final SplashActivity s;

    SplashCallBack(SplashActivity splashActivity) {
        this.s = splashActivity;
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        Log.e(SplashActivity.TAG, "t = " + t.toString());
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        Log.e(SplashActivity.TAG, "strMsg = " + strMsg);
    }
}
