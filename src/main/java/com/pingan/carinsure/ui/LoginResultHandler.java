/*
 * Processes the login reply on the main thread. For message 2048 with resultCode "Y", it saves the
 * user name, access token and session id encrypted, sets result 201 and resets stored data when
 * the phone differs from the last one saved. It then requests person info for each contact stored
 * under that phone, records the phone and finishes. Any other resultCode goes to showLoginError
 * with the messageCode. Message 2049 shows a failure toast.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.bean.PersonInformation;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultHandler extends Handler {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2048:
                try {
                    // obj is cast to String, so the sender must put the response text there.
                    JSONObject jSONObject = new JSONObject((String) message.obj);
                    if (jSONObject.optString("resultCode").equals("Y")) {
                        String optString = jSONObject.optString("accessToken");
                        String optString2 = jSONObject.optString("sessionId");
                        CryptoPrefs.saveEncrypted(this.activity, "userName", this.activity.etPhone.getText().toString().trim());
                        CryptoPrefs.saveEncrypted(this.activity, "accessToken", optString);
                        // The session id is stored under the pa18_user_ticket key rather than
                        // sessionId, so readers must use that key.
                        CryptoPrefs.saveEncrypted(this.activity, "pa18_user_ticket", optString2);
                        // setResult must come before finish() to reach the caller.
                        this.activity.setResult(201);
                        // Mode 0 is Context.MODE_PRIVATE; "phone" in this file holds the last
                        // phone that logged in.
                        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("setting", 0);
                        String string = sharedPreferences.getString("phone", "");
                        // A different user logged in: reset the stored settings and policy data
                        if ("".equals(string) || !string.equals(this.activity.etPhone.getText().toString().trim())) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // The editor is committed after each put: count is saved as 0 first,
                            // then BOOLEAN_KEY as true.
                            edit.putInt("count", 0);
                            edit.commit();
                            edit.putBoolean("BOOLEAN_KEY", true);
                            edit.commit();
                            // The path is FileUtils.rootDir, then the separator, then policy.txt.
                            String path = new File(new StringBuilder(String.valueOf(FileUtils.rootDir)).append(File.separator).append("policy.txt").toString()).getPath();
                            // The file is overwritten only when readFile returns non-null; it then
                            // gets a blank holder record carrying just the new phone, idType 01
                            // and the fixed codes 110000.
                            if (FileUtils.readFile(path) != null) {
                                FileUtils.writeFile(path, "{\"name\":\"\",\"idNo\":\"\",\"mobilePhone\":\"" + this.activity.etPhone.getText().toString().trim() + "\",\"idType\":\"01\",\"gender\":\"\",\"birthDate\":\"\",\"address\":\"\",\"liveProvinceCode\":110000,\"liveCityCode\":110000}");
                            }
                        }
                        // Finds PersonInformation rows whose toubaophone equals the trimmed phone;
                        // requestPersonInfo is called once per row index, so three rows give three
                        // requests.
                        List findAllByWhere = this.activity.db.findAllByWhere(PersonInformation.class, "toubaophone = ?", this.activity.etPhone.getText().toString().trim());
                        if (findAllByWhere != null && findAllByWhere.size() > 0) {
                            for (int i = 0; i < findAllByWhere.size(); i++) {
                                LoginActivity.requestPersonInfo(this.activity, findAllByWhere, i);
                            }
                        }
                        // The phone is saved only after the comparison above, so the next login
                        // compares against this one.
                        SharedPreferences.Editor edit2 = sharedPreferences.edit();
                        edit2.putString("phone", this.activity.etPhone.getText().toString().trim());
                        edit2.commit();
                        this.activity.finish();
                        return;
                    }
                    // optString returns "" when messageCode is missing, so showLoginError may
                    // receive an empty code.
                    LoginActivity.showLoginError(this.activity, jSONObject.optString("messageCode"));
                    return;
                } catch (JSONException e) {
                    // A malformed body is only logged; the activity stays open and shows nothing.
                    e.printStackTrace();
                    return;
                }
            case 2049:
                Toast.makeText(this.activity, "登录失败，请稍候重试", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
