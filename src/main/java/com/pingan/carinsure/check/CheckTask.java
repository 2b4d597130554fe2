/*
 * start() runs the check on a new thread on every call. run sends the installed version and the
 * source type, then parses the JSON answer. Only a code of 0 together with a first result item
 * whose isUpdate is 1 posts the callback. Any failure, from network to JSON, is logged and ends
 * the check with no callback.
 */
package com.pingan.carinsure.check;

import android.os.Handler;

import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.HttpHelper;
import com.pingan.carinsure.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Version check of the home screen, off the main thread: asks the version service (as
 * util.VersionUpdater does: versionCode, sourceType=ANDROID) and, when it answers isUpdate 1,
 * tells the callback on the handler's thread.
 */
public class CheckTask implements Runnable {

	private final CheckCallback callback;
	private final Handler handler;

	public CheckTask(CheckCallback callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("versionCode", AppHelper.getAppVersionName(InsuranceAppcation.getInstance()));
			params.put("sourceType", "ANDROID");
			JSONObject answer = new JSONObject(new HttpHelper(InsuranceAppcation.getInstance()).request(ApiUrls.versionUpdateUrl, params));
			JSONArray result = answer.optJSONArray("result");
			// optJSONObject(0) gives null for an empty array or a first element that is not an
			// object, and both then fail the test below.
			final JSONObject item = result == null ? null : result.optJSONObject(0);
			// A missing code counts as -1, a failure; e.g. {"code":0,"result":[{"isUpdate":1}]}
			// triggers the callback, but the same answer without "code" does not.
			if (answer.optInt("code", -1) == 0 && item != null && item.optInt("isUpdate") == 1) {
				// item is final so the posted Runnable can read it; the callback runs on the
				// handler's thread, not on this worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onNewVersion(item.optString("updateUrl"), item.optString("updateMsg"));
					}
				});
			}
		} catch (Exception e) {
			Logger.warn("CheckTask", "version check failed: " + e);
		}
	}
}
