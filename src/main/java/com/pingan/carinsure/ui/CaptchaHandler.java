/*
 * Applies the OTP reply on the main thread, which OtpResultCallBack posts with what 4112, in the
 * same way as CaptchaCallBack. It saves the id into validCodeId; for type "0" it shows the scaled
 * picture code, and otherwise it hides the picture-code row. Unlike CaptchaCallBack, it neither
 * changes isGetMsgCode nor calls requestValidCode. A parse error is only logged.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptchaHandler extends Handler {
    final LoginActivity activity;

    CaptchaHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 4112:
                try {
                    // message.obj is cast straight to String, so the sender must put the response
                    // text there.
                    JSONObject jSONObject = new JSONObject((String) message.obj);
                    this.activity.validCodeId = jSONObject.optString("id");
                    if (jSONObject.optString("type").equals("0")) {
                        this.activity.relPicCode.setVisibility(0);
                        String optString = jSONObject.optString("img");
                        // Decoding starts at the first comma of the img value, exactly as in
                        // CaptchaCallBack.
                        Bitmap bitmap = LoginActivity.decodeBase64Bitmap(optString.substring(optString.indexOf(",")));
                        ImageView imageView = this.activity.imgPicCode;
                        imageView.setImageBitmap(LoginActivity.zoomBitmap(bitmap));
                        return;
                    }
                    // Visibility 8 is View.GONE; other what values fall to the default branch and
                    // are ignored.
                    this.activity.relPicCode.setVisibility(8);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
