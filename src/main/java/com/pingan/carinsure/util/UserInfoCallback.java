/*
 * Callback for the status-check POST sent by UserInfoRequest. It shows the requester's loading
 * dialog when the request starts and dismisses it on success or failure. When resultCode is "Y",
 * it stores the new sessionId and accessToken encrypted through CryptoPrefs, then sends message
 * 260 to the requester's handler. Any other result, or a body that is not a JSON object, opens
 * LoginActivity.
 */
package com.pingan.carinsure.util;

import android.content.Intent;

import com.pingan.carinsure.ui.LoginActivity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback extends AjaxCallBack<Object> {
    UserInfoCallback(UserInfoRequest request) {
        super();
        requester = request;
    }

    final UserInfoRequest requester;

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        // A failure only logs. The handler is not notified and no login screen is shown.
        super.onFailure(t, strMsg);
        if (requester.loadingDialog != null) {
            requester.loadingDialog.dismiss();
        }
        LogUtils.logDebug(UserInfoRequest.class, "t = " + t + " ,strMsg =" + strMsg);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (requester.loadingDialog != null) {
            requester.loadingDialog.show();
        }
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess(t);
        if (requester.loadingDialog != null) {
            requester.loadingDialog.dismiss();
        }
        LogUtils.logDebug(UserInfoRequest.class, "check t = " + t);
        try {
            // optString returns "" for missing keys, so a body without resultCode leads to the
            // login screen.
            JSONObject obj = new JSONObject(t.toString());
            String resultCode = obj.optString("resultCode");
            if (resultCode.equals("Y")) {
                String sessionId = obj.optString("sessionId");
                String accessToken = obj.optString("accessToken");
                // Both values are saved before 260 is sent, so the handler's receiver can already
                // read the new ticket and token.
                CryptoPrefs.saveEncrypted(requester.context, "pa18_user_ticket", sessionId);
                CryptoPrefs.saveEncrypted(requester.context, "accessToken", accessToken);
                requester.handler.sendEmptyMessage(260);
            } else {
                Intent intent = new Intent();
                intent.setClass(requester.context, LoginActivity.class);
                // No NEW_TASK flag is set, so the requester's context needs to be an Activity.
                requester.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setClass(requester.context, LoginActivity.class);
            requester.context.startActivity(intent);
        }
    }
}
