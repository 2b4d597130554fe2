/*
 * Handles the reply to the picture-captcha check on the login screen. onStart raises the shared
 * progress dialog. On a passing status the dialog is left open while loadRsaWebView is called, and
 * every other outcome closes it. Transport failures are mapped from the exception text to codes 8,
 * 7 or 10 and posted to the activity's handler, which shows the matching toast.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the captcha check. Status "success" continues to loadRsaWebView; anything else
 * closes the dialog and shows a toast.
 */
final class CaptchaVerifyCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    CaptchaVerifyCallback(OrdinaryLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The isShowing check skips show when another request has already opened the same dialog.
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
            // The message is taken from uiHandler's pool but sent through handler, and sendMessage
            // makes handler its target.
            Message localMessage = activity.uiHandler.obtainMessage();
            // For example, a text holding "UnknownHostException" gives 8, one holding "connection
            // timeout" gives 7, and every other text gives 10.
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
        Log.e(OrdinaryLoginActivity.TAG, "check pic code = " + t);
        // A null or unparsable body closes the dialog and shows the failure toast.
        if (t != null) {
            try {
                JSONObject localJSONObject2 = new JSONObject(t.toString());
                String statusStr = localJSONObject2.optString("status");
                // Only the exact lowercase "success" passes. A missing status comes back from
                // optString as "" and goes to the failure branch.
                if (statusStr.equals("success")) {
                    // The dialog is not dismissed on this path, so it stays up while
                    // loadRsaWebView runs.
                    OrdinaryLoginActivity.loadRsaWebView(activity);
                } else {
                    if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                        activity.loginDialog.dismiss();
                    }
                    Toast.makeText(activity, "图片验证码验证失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                    activity.loginDialog.dismiss();
                }
                Toast.makeText(activity, "图片验证码验证失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                activity.loginDialog.dismiss();
            }
            Toast.makeText(activity, "图片验证码验证失败", Toast.LENGTH_SHORT).show();
        }
    }

}
