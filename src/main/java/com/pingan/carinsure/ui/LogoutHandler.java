/*
 * Applies the logout response, whose JSON text must arrive as the message obj. When resultCode is
 * "Y", it clears the image cache and the sp_carinsure preferences and reads the saved policy.txt
 * profile into the activity. It then writes that profile back in a fixed JSON layout and closes
 * the screen with RESULT_OK. Any other code shows an error toast.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登出消息处理
 */
final class LogoutHandler extends Handler {

  final CommonSettingActivity activity;

  LogoutHandler(CommonSettingActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    String loginOutStr = (String) msg.obj;
    LogUtils.logDebug(SettingActivity.class, "loginOutStr= " + loginOutStr);
    JSONObject jsonObject = null;

    try {
      jsonObject = new JSONObject(loginOutStr);
      String resultCode = jsonObject.optString("resultCode");
      if (resultCode.equals("Y")) {
        activity.imageLoader.clearAllCache();
        Toast.makeText(activity, "您的账号已退出", Toast.LENGTH_SHORT).show();
        // 清除用户保存在本地的登陆信息
        SharedPreferences preferences = activity.getSharedPreferences("sp_carinsure", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

        // 登出时备份个人信息
        String policyString = FileUtils.readFile(new File(FileUtils.rootDir + File.separator + "policy.txt").getPath());
        // parseUserProfile must run before the write, because the written JSON is built from the
        // activity fields it fills.
        CommonSettingActivity.parseUserProfile(activity, policyString);
        // idType is always "01" and address is always empty; the two live codes are added without
        // quotes, so they must already be valid JSON values such as numbers.
        FileUtils.writeFile(new File(FileUtils.rootDir + File.separator + "policy.txt").getPath(), "{" + "\"name\":" + quote(activity.realName)
            + "," + "\"idNo\":" + quote(activity.idNumber) + "," + "\"" + "mailNo" + "\":" + quote(activity.mailNo) + ","
            + "\"mobilePhone\":" + quote(activity.mobilePhone) + "," + "\"idType\":" + "\"" + "01" + "\"" + "," + "\"gender\":"
            + quote(activity.gender) + "," + "\"birthDate\":" + quote(activity.birthDate) + "," + "\"address\":" + "\"" + ""
            + "\"" + "," + "\"liveProvinceCode\":" + activity.liveProvinceCode + "," + "\"liveCityCode\":" + activity.liveCityCode + "}");

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      } else {
        Toast.makeText(activity, "退出登陆异常", Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * String.valueOf turns null into "null", so a null realName is written as the JSON string
   * "null"; JSONObject.quote adds the quotes and escapes special characters.
   */
  private static String quote(Object value) {
    return JSONObject.quote(String.valueOf(value));
  }
}
