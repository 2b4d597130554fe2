/*
 * Runs the first step of getting a verification code. The reply to a user lookup sets
 * LoginActivity.otpType. For any non-null body, a second GET then goes to ApiUrls.appVcodeUrl with
 * the trimmed phone as userId, the device id and subsys "otp", and OtpResultCallBack handles its
 * reply. The loading dialog opened in onStart stays up across both requests and closes only in
 * OtpResultCallBack or in onFailure here.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpRequestCallBack extends AjaxCallBack<Object> {
    final LoginActivity activity;

    OtpRequestCallBack(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown only if it is not already showing and the activity is not finishing,
        // since showing a dialog on a finishing activity can throw.
        if (this.activity.loadingDialog != null && !this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
            this.activity.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (obj != null) {
            try {
                String optString = new JSONObject(obj.toString()).optString("res");
                // res "0" maps to register and "1" or "2" to login; anything else, including a
                // missing res, which optString gives as "", also maps to register.
                if (optString.equals("0")) {
                    this.activity.otpType = "register";
                } else if (optString.equals("1") || optString.equals("2")) {
                    this.activity.otpType = "login";
                } else {
                    this.activity.otpType = "register";
                }
            } catch (JSONException e) {
                // A parse error leaves otpType as it was, yet the code request below is still
                // sent.
                e.printStackTrace();
            }
            RequestParams requestParams = new RequestParams();
            // callBack and checkData are sent as empty values.
            requestParams.put("callBack", "");
            requestParams.put("userId", this.activity.etPhone.getText().toString().trim());
            requestParams.put("appId", "APP_ID_PLACEHOLDER");
            requestParams.put("checkData", "");
            requestParams.put("deviceId", AppHelper.getDeviceId2(this.activity));
            requestParams.put("subsys", "otp");
            // OtpResultCallBack receives this callback so it can reach the same activity and close
            // the dialog opened here.
            new FinalHttp().get(ApiUrls.appVcodeUrl, requestParams, new OtpResultCallBack(this));
        }
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (th != null || str != null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
        }
    }
}
