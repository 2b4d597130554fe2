/*
 * Asks the server whether the stored login is still valid. It posts the decrypted user name and
 * access token with the device id, and UserInfoCallback handles the reply. context, handler and
 * loadingDialog are package fields that the callback reads.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.os.Handler;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.view.LoadingDialog;

import net.tsz.afinal.FinalHttp;

public class UserInfoRequest {

    Context context;
    
    Handler handler;

    public UserInfoRequest(Context context, Handler handler) {
        this.context = context;
        // The loading dialog is built once per request object and is shown and dismissed by the
        // callback, so context must be one that can show a dialog.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDialogText(context.getString(R.string.loading));
        this.handler = handler;
    }

    // 加载框
    LoadingDialog loadingDialog;
    
    /**
     * 请求用户信息
     */
    public final void requestUserInfo() {
        FinalHttp finalHttp = new FinalHttp();
        RequestParams params = new RequestParams();
        params.put("userName", CryptoPrefs.getDecrypted(context, "userName", ""));
        params.put("deviceId", AppHelper.getDeviceId2(context));
        params.put("accessToken", CryptoPrefs.getDecrypted(context, "accessToken", ""));
        // Each call sends a new request, and nothing stops overlapping calls.
        finalHttp.post(ApiUrls.checkStatusUrl, params, new UserInfoCallback(this));
    }
}
