/*
 * Runs the message steps of the username login on the handler's thread. Message 102 with status
 * "success" passes sign, timestamp and appID to login. Message 103 with status "success" passes
 * the five fields of its "data" object to startLoginThread. 104 and 105 toast a success text or
 * the supplied text, and 7, 8 and 10 toast the matching exception_code string. Other statuses and
 * codes do nothing.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginMessageHandler2 extends Handler {

	private final UsernameLoginActivity u;

	LoginMessageHandler2(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 102: {
			// msg.obj is cast to String; 102 and 103 expect the raw response text there.
			String str = (String) msg.obj;
			JSONObject json;
			try {
				json = new JSONObject(str);
				if (json.optString("status").equals("success")) {
					String sign = json.optString("sign");
					String appID = json.optString("appID");
					String timestampStr = json.optString("timestamp");
					UsernameLoginActivity.login(u, sign, timestampStr, appID);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case 103: {
			String str = (String) msg.obj;
			JSONObject json;
			try {
				json = new JSONObject(str);
				String status = json.optString("status");
				if (status.equals("success")) {
					JSONObject dataObject = json.optJSONObject("data");
					String appId = dataObject.optString("appId");
					String assertStr = dataObject.optString("assert");
					String assertSign = dataObject.optString("assertSign");
					String des3Assert = dataObject.optString("des3Assert");
					String des3AssertSign = dataObject
							.optString("des3AssertSign");
					UsernameLoginActivity.startLoginThread(u, appId, assertStr, assertSign, des3Assert,
							des3AssertSign);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			break;
		case 104: {
			Toast.makeText(u, "登录成功", Toast.LENGTH_SHORT).show();
			break;
		}
		case 105: {
			String errorMsg = (String) msg.obj;
			// Shows whatever text the sender placed in msg.obj.
			Toast.makeText(u, errorMsg, Toast.LENGTH_SHORT).show();
			break;

		}

		// 7, 8 and 10 are the codes the login callbacks derive from a timeout, an unknown host and
		// any other failure.
		case 7:
			Toast.makeText(u, u.getString(R.string.exception_code_7),
					Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(u, u.getString(R.string.exception_code_8),
					Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(u, u.getString(R.string.exception_code_10),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
