/*
 * Handles the reply to a text-message code request for LoginActivity. It re-decodes the string,
 * then reads status and the data object. On "success" it stores data.activeId and starts the
 * resend countdown by sending 100 to handlerCheckCode. Otherwise it maps known data.errorCode
 * values to toasts. Parse errors are only logged.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsResponseHandler extends Handler {
    final LoginActivity activity;

    SmsResponseHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Every message is handled this way whatever its what value, and obj is expected to be a
        // String.
        String str = (String) message.obj;
        String str2 = null;
        try {
            // Re-interpret the GBK bytes of the response as UTF-8
            str = new String(str.getBytes("gbk"), "utf-8");
            // str2 is set only after both conversions succeed.
            str2 = str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject(str2);
            String optString = jSONObject.optString("status");
            // optJSONObject returns null when data is missing or is not an object.
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optString.equals("success")) {
                this.activity.activeId = optJSONObject.optString("activeId");
                // Sending 100 starts CountdownHandler's loop, which disables the button for the
                // next 59 ticks.
                this.activity.handlerCheckCode.sendEmptyMessage(100);
                return;
            }
            // A missing data object gives an empty code, which matches no case below, so nothing
            // is shown.
            String optString2 = optJSONObject == null ? "" : optJSONObject.optString("errorCode");
            // Known codes, going by their toast texts: 0017 daily limit reached, 0023 resend
            // within a minute, 0027 invalid request, 0028 wrong code, 0029 code expired; any other
            // code shows nothing.
            if (optString2.equals("0017")) {
                Toast.makeText(this.activity, "您的手机接受动态码已超过规定次数，请隔日再试！", Toast.LENGTH_SHORT).show();
            } else if (optString2.equals("0023")) {
                Toast.makeText(this.activity, "对不起，1分钟之后才能申请重发手机动态码", Toast.LENGTH_SHORT).show();
            } else if (optString2.equals("0027")) {
                Toast.makeText(this.activity, "无效请求", Toast.LENGTH_SHORT).show();
            } else if (optString2.equals("0028")) {
                Toast.makeText(this.activity, "你输入的验证码错误", Toast.LENGTH_SHORT).show();
            } else if (optString2.equals("0029")) {
                Toast.makeText(this.activity, "验证码过期", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
