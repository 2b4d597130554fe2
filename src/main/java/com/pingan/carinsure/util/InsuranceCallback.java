/*
 * Handles InsuranceLauncher.requestInsuranceInfo responses, closing the host's loading dialog once
 * an answer or failure arrives. Code 0 stores a non-empty result array in the static resultJson
 * and opens the page for the static productCode. Code 3 starts the user info load, after which
 * MessageHandler can send the request again.
 */
package com.pingan.carinsure.util;

import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InsuranceCallback extends AjaxCallBack<Object> {
	
	final InsuranceLauncher host;
	
	InsuranceCallback(InsuranceLauncher host) {
		this.host = host;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		
		if (host.loadingDialog != null) {
			host.loadingDialog.dismiss();
		}
		
		// When both are null, no cause was given, so no toast is shown.
		if (t != null || strMsg != null) {
			Toast.makeText(host.context, host.context.getResources().getString(R.string.err_networking), 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (host.loadingDialog != null) {
			host.loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		
		if (host.loadingDialog != null) {
			host.loadingDialog.dismiss();
		}
		
		try {
			JSONObject jsObj = new JSONObject(t.toString());
			int code = jsObj.optInt("code");
			// A missing code field reads as 0 through optInt and takes the success path; any other
			// code does nothing beyond closing the dialog.
			switch (code) {
				case 0: {
					JSONArray jsAry = jsObj.optJSONArray("result");
					if (jsAry != null && jsAry.length() > 0) {
						host.resultJson = jsAry.toString();
					}
					host.openInsurance(host.productCode);
					break;
				}
				case 3: {
					host.startLoadTask();
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(host.context, host.context.getResources().getString(R.string.err_networking), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
