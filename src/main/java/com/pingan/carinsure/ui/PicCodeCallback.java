/*
 * Handles the picture-code reply of the register flow. The stored id goes with the typed code
 * later, and failures share the register screen's error toasts.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;

import com.pingan.carinsure.util.AppHelper;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the picture-code request: keeps its id and shows the image when type is "0".
 */
final class PicCodeCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	PicCodeCallback(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		// This also dismisses the loading dialog before the error code is queued.
		RegisterHandler.sendFailure(activity, t);
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess(t);
		if (t == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(t.toString());
			// Stored before the type check, so each parsed reply replaces the id even when no
			// image is shown.
			activity.validCodeId = json.optString("id");
			String img = json.optString("img");
			if (json.optString("type").equals("0") && img.indexOf(",") >= 0) {
				Bitmap bitmap = AppHelper.decodeBase64Bitmap(img.substring(img.indexOf(",")));
				// Shown at twice the decoded size; a body that is not JSON only prints its stack
				// trace.
				activity.picCodeImage.setImageBitmap(AppHelper.scaleBitmap(bitmap));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
