/*
 * Handles the picture-code response for UsernameLoginActivity and writes straight into that
 * activity's fields. On success it records the returned id. When type is "0" it decodes the Base64
 * image into picCodeImage and shows picCodeLayout; any other type hides the layout. On failure or
 * unparseable JSON it dismisses the loading dialog and posts an error code to loginHandler.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pingan.carinsure.util.AppHelper;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptchaCallBack2 extends AjaxCallBack<Object> {

	private final UsernameLoginActivity u;

	CaptchaCallBack2(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		// Nothing is reported when both the throwable and the message are null.
		if (t != null || strMsg != null) {
			if (u.loadingDialog != null && u.loadingDialog.isShowing()) {
				u.loadingDialog.dismiss();
			}
			Message callBackMsg = u.handler.obtainMessage();
			// The throwable's text wins over strMsg. The code chosen below (8 for unknown host, 7
			// for timeout, 10 otherwise) picks the toast that LoginMessageHandler2 shows.
			String err = t != null ? t.toString() : strMsg;
			if (err.contains("UnknownHostException")) {
				callBackMsg.what = 8;
			} else if (err.contains("connection timeout")) {
				callBackMsg.what = 7;
			} else {
				callBackMsg.what = 10;
			}
			callBackMsg.obj = err;
			u.loginHandler.sendMessage(callBackMsg);
		}

	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Log.e(UsernameLoginActivity.TAG, "pic code = " + t);
		if (u.loadingDialog != null && u.loadingDialog.isShowing()) {
			u.loadingDialog.dismiss();
		}

		if (t != null) {
			JSONObject json;
			try {
				json = new JSONObject(t.toString());
				// optString yields "" when "id" is absent, so validCodeId holds a string after any
				// parsed response.
				u.validCodeId = json.optString("id");
				String type = json.optString("type");
				// type "0" means a picture code has to be shown
				if (type.equals("0")) {
					u.picCodeLayout.setVisibility(View.VISIBLE);
					String imgStr = json.optString("img");
					// Everything from the first comma onward goes to the decoder, and the header
					// before it is dropped.
					String base64Right = imgStr.substring(imgStr.indexOf(","));
					Bitmap picBitmap = AppHelper.decodeBase64Bitmap(base64Right);
					picBitmap = AppHelper.scaleBitmap(picBitmap);
					u.picCodeImage.setImageBitmap(picBitmap);
				} else {
					u.picCodeLayout.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Only a JSON error is reported here; code 10 shows the generic error toast.
				u.loginHandler.sendEmptyMessage(10);
			}
		}

	}

}
