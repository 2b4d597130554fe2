/*
 * Handles the logout response sent to the settings screen. obj is read as a JSON string, and its
 * resultCode decides the outcome. With "Y", a confirmation toast shows, every entry in the
 * "sp_carinsure" preferences is cleared, the result is set and the activity finishes. Any other
 * code shows an error toast and keeps the screen open. Malformed JSON is only printed.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingLogoutHandler extends Handler {

    final SettingActivity activity;

    SettingLogoutHandler(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // obj must be a String, as SettingCallBack passes through the raw response; any other type
        // throws ClassCastException here.
        String s = ((String) (message.obj));
        Class class1 = SettingActivity.class;
        StringBuilder stringbuilder = (new StringBuilder("loginOutStr= ")).append(s);
        LogUtils.logDebug(class1, stringbuilder.toString());
        try {
            String s1 = (new JSONObject(s)).optString("resultCode");
            if (s1.equals("Y")) {
                Toast.makeText(activity, "\u60A8\u7684\u8D26\u53F7\u5DF2\u9000\u51FA", Toast.LENGTH_SHORT).show();
                // Mode 0 is MODE_PRIVATE, and clear removes all keys in this file, not only login
                // data.
                SharedPreferences sharedpreferences = activity.getSharedPreferences("sp_carinsure", 0);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                // commit writes the change synchronously, so the preferences are already empty
                // when finish runs.
                editor.commit();
                // -1 is Activity.RESULT_OK, telling the caller that logout succeeded.
                activity.setResult(-1);
                activity.finish();
            } else {
                Toast.makeText(activity, "\u9000\u51FA\u767B\u9646\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
