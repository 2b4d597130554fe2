/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): the API object. WeChat answers a request by starting the app's
 * WXEntryActivity with EXTRA_ERRCODE (and EXTRA_TRANSACTION), which handleIntent hands to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	String EXTRA_ERRCODE = "wx_errcode";
	String EXTRA_TRANSACTION = "wx_transaction";

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
