/*
 * Receives the reply to the picture-captcha request on the login screen. On success it closes the
 * shared progress dialog and stores the captcha id in validCodeId. When the type is "0", it shows
 * the captcha layout with the image decoded and scaled; any other type hides the layout. A failure
 * closes the dialog and posts code 8, 7 or 10 to the activity's handler, chosen from the exception
 * text.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.carinsure.util.AppHelper;

final class CaptchaLoadCallback extends AjaxCallBack<Object> {

    final OrdinaryLoginActivity activity;

    CaptchaLoadCallback(OrdinaryLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        if (t != null || strMsg != null) {
            if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
                activity.loginDialog.dismiss();
            }
            // The message comes from uiHandler's pool but is sent through handler, and sendMessage
            // makes handler its target.
            Message localMessage = activity.uiHandler.obtainMessage();
            // Only t's text picks the code: UnknownHostException gives 8, a text containing
            // "connection timeout" gives 7, and anything else gives 10. The same text travels as
            // obj.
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
        Log.e(OrdinaryLoginActivity.TAG, "pic code = " + t);
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        if (t != null) {
            try {
                JSONObject localJSONObject3 = new JSONObject(t.toString());
                // optString gives "" for a missing id, so validCodeId is never set to null here.
                activity.validCodeId = localJSONObject3.optString("id");
                String str2 = localJSONObject3.optString("type");
                if (str2.equals("0")) {
                    activity.picCodeLayout.setVisibility(View.VISIBLE);
                    String str3 = localJSONObject3.optString("img");
                    // The substring keeps the comma itself, e.g. "data:image/png;base64,AAA"
                    // becomes ",AAA", and that is what decodeBase64Bitmap receives.
                    String str4 = str3.substring(str3.indexOf(","));
                    Bitmap localBitmap = AppHelper.decodeBase64Bitmap(str4);
                    activity.picCodeImage.setImageBitmap(AppHelper.scaleBitmap(localBitmap));
                } else {
                    activity.picCodeLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object reports code 10 and leaves the captcha layout
                // as it was.
                activity.handler.sendEmptyMessage(10);
            }
        }
    }

}
