/*
 * Handles the login-status check started by UserTicketTask for MineFragment. A resultCode of "Y"
 * stores the returned sessionId as the new pa18_user_ticket and the returned accessToken, both
 * through CryptoPrefs; any other code clears the sp_carinsure preferences. Failures are passed to
 * the base class only.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.LogUtils;
import com.pingan.carinsure.util.UserInfoRequest;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class TicketCheckCallBack extends AjaxCallBack<Object> {
    final MineFragment fragment;

    TicketCheckCallBack(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg){
        super.onFailure(t, strMsg);
    }

    @Override
    public final void onSuccess(Object t){
        super.onSuccess(t);
        LogUtils.logDebug(UserInfoRequest.class, "check t received");

        try {
            String str = t.toString();
            JSONObject obj = new JSONObject(str);
            // optString yields an empty string for a missing key, so a missing resultCode takes
            // the clearing branch.
            String resultCode = obj.optString("resultCode");

            // 校验成功
            if (resultCode.equals("Y")) {
                // 重新设置ticket
                String ticket = obj.optString("sessionId");
                // A missing sessionId or accessToken is saved as an empty string.
                String accessToken = obj.optString("accessToken");
				CryptoPrefs.saveEncrypted(fragment.activity, "pa18_user_ticket", ticket);
				CryptoPrefs.saveEncrypted(fragment.activity, "accessToken", accessToken);
            } else {
            	// 清除本地数据
            	SharedPreferences sp = fragment.activity.getSharedPreferences("sp_carinsure", Activity.MODE_PRIVATE);
            	sp.edit().clear().commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
