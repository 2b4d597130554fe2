/*
 * Drives the first network step of the login screen. onStart raises the shared dialog. A JSON
 * reply fills four activity fields and moves straight on to requestPasswordCheck with the dialog
 * still open. Any failure closes the dialog and posts an error code to the activity's handler.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for login initialisation. It stores both public keys, the flowID and the appId, then
 * calls requestPasswordCheck.
 */
final class LoginInitCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    LoginInitCallback(OrdinaryLoginActivity activity) {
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
        if (t != null || strMsg != null) {
            if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                activity.loginDialog.dismiss();
            }
            // The message is obtained from uiHandler but sent through handler, which sendMessage
            // sets as its target. obj carries the exception text.
            Message localMessage = activity.uiHandler.obtainMessage();
            // The code comes from t's text alone: a java.net.UnknownHostException message gives 8,
            // a "connection timeout" gives 7, and anything else gives 10.
            if (t.toString().contains("UnknownHostException")) {
                localMessage.what = 8;
            } else if (t.toString().contains("connection timeout")) {
                localMessage.what = 7;
            } else {
                localMessage.what = 10;
            }
            localMessage.obj = t.toString();
            activity.handler.sendMessage(localMessage);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess(t);
        Log.e(OrdinaryLoginActivity.TAG, "init t = " + t);
        // With a null body nothing further happens here: no field changes and the dialog is left
        // as it is.
        if (t != null) {
            try {
                // Parsing finishes before any field is written, so a body that fails to parse
                // leaves the previous keys and flowID in place.
                JSONObject localJSONObject4 = new JSONObject(t.toString());

                activity.tokenX = localJSONObject4.optString("regPublicKey");
                activity.tokenW = localJSONObject4.optString("loginPublicKey");
                activity.pTag = localJSONObject4.optString("flowID");
                activity.appId = localJSONObject4.optString("appId");
                // All four fields are set before requestPasswordCheck runs. A missing key leaves ""
                // rather than null, because optString is used.
                OrdinaryLoginActivity.requestPasswordCheck(activity);
            } catch (JSONException e) {
                e.printStackTrace();
                if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                    activity.loginDialog.dismiss();
                }
                Message localMessage = activity.uiHandler.obtainMessage();
                // A body that is not a JSON object is reported as code 10, carrying the
                // JSONException text.
                localMessage.what = 10;
                localMessage.obj = e.toString();
                activity.handler.sendMessage(localMessage);
            }
        }
    }

}
