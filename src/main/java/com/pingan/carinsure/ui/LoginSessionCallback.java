/*
 * Callback for a session request on the login screen. On success it stores the reply's flowID in
 * pTag and the login public key in tokenW, then calls loadRsaWebView to run the password
 * encryption page. Failures close the shared dialog and post code 8, 7 or 10 to the activity's
 * handler, chosen from the error text.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSessionCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    LoginSessionCallback(OrdinaryLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activity.loginDialog != null && !activity.loginDialog.isShowing()) {
            activity.loginDialog.show();
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // The dialog is dismissed before the null check, so even a failure with no details closes
        // it.
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        if (t != null || strMsg != null) {
            Message localMessage = activity.uiHandler.obtainMessage();
            // Unlike the sibling callbacks, the text falls back to strMsg when t is null. For
            // example, a null t with strMsg "connection timeout" gives code 7.
            String error = t != null ? t.toString() : strMsg;
            if (error.contains("UnknownHostException")) {
                localMessage.what = 8;
            } else if (error.contains("connection timeout")) {
                localMessage.what = 7;
            } else {
                localMessage.what = 10;
            }
            localMessage.obj = error;
            activity.handler.sendMessage(localMessage);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess(t);
        // tokenW is assigned before loadRsaWebView, because RsaEncryptPageClient reads it later.
        // A body that is not a JSON object skips loadRsaWebView, closes the dialog and reports error 10.
        try {
            JSONObject captchaObject = new JSONObject(t.toString());
            // pTag is overwritten with this reply's flowID, replacing any value LoginInitCallback
            // stored earlier.
            activity.pTag = captchaObject.optString("flowID");
            activity.tokenW = captchaObject.optString("loginPublicKey");
            OrdinaryLoginActivity.loadRsaWebView(activity);
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                activity.loginDialog.dismiss();
            }
            Message localMessage = activity.uiHandler.obtainMessage();
            localMessage.what = 10;
            localMessage.obj = e.toString();
            activity.handler.sendMessage(localMessage);
        }
    }

}
