/*
 * Background task that MineFragment starts from onCreateView to check whether the stored login is
 * still valid. When the network is up and the user is logged in, it posts the decrypted userName
 * and accessToken plus the device id to checkStatusUrl, and TicketCheckCallBack updates or clears
 * the stored credentials from the reply.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

final class UserTicketTask implements Runnable{
	final MineFragment fragment; 
    UserTicketTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		if(AppHelper.isNetworkAvailable(fragment.activity)){
			if(AppHelper.isLoggedIn(fragment.activity)) {
				RequestParams ajaxParams = new RequestParams();
				ajaxParams.put("userName", CryptoPrefs.getDecrypted(fragment.activity, "userName", ""));
				ajaxParams.put("deviceId", AppHelper.getDeviceId2(fragment.activity));
				ajaxParams.put("accessToken", CryptoPrefs.getDecrypted(fragment.activity, "accessToken", ""));
				FinalHttp finalHttpLogin = new FinalHttp();
				// Exceptions from starting the request are printed and leave the stored values as
				// they were.
				try {
				  finalHttpLogin.post(ApiUrls.checkStatusUrl, ajaxParams, new TicketCheckCallBack(fragment));
				} catch (Exception e) {
				  e.printStackTrace();
				}
			}
		}
    }
}
