package com.pingan.carinsure.mine;

import android.view.View;

import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.LogUtils;
import com.pingan.carinsure.util.UserInfoRequest;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCallBack extends AjaxCallBack<Object> {
	final MeFragment fragment;

	SessionCallBack(MeFragment mefragment)
    {
        fragment = mefragment;
    }

    public final void onFailure(Throwable throwable, String errorMsg)
    {
        super.onFailure(throwable, errorMsg);
    }

    public final void onSuccess(Object obj)
    {
        super.onSuccess(obj);
        LogUtils.logDebug(UserInfoRequest.class, "check t received");
        try
        {
            JSONObject jsonobject = new JSONObject(obj.toString());
            // A missing resultCode reads as "" and counts as an invalid session.
            if(jsonobject.optString("resultCode").equals("Y"))
            {
                // For a valid session, the returned sessionId is saved as the user ticket and the
                // stored token is replaced.
                String s = jsonobject.optString("sessionId");
                String s1 = jsonobject.optString("accessToken");
                CryptoPrefs.saveEncrypted(fragment.activity, "pa18_user_ticket", s);
                CryptoPrefs.saveEncrypted(fragment.activity, "accessToken", s1);
                return;
            }
            // Otherwise the whole "sp_carinsure" preference file is cleared and the header shows
            // the login button. Malformed JSON changes nothing.
            fragment.activity.getSharedPreferences("sp_carinsure", 0).edit().clear().commit();
            fragment.loginButton.setVisibility(View.VISIBLE);
            fragment.phoneText.setVisibility(View.GONE);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
