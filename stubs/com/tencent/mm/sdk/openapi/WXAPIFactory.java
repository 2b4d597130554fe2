/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): makes the API object. WeChat counts as not installed unless a test sets
 * installed; every request sent is recorded in sentRequests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** Set by a test to act as if WeChat were on the device. */
	public static boolean installed = false;
	/** The version an installed WeChat reports (timeline sharing from 0x21020001). */
	public static int supportApi = 0x21020001;
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return installed;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(IWXAPI.EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(IWXAPI.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(IWXAPI.EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installed ? supportApi : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return installed && registered != null;
			}
		};
	}
}
