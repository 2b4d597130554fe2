/*
 * Handles the reply to a cancel-order POST and reports it to the fragment's cancelHandler. Result
 * "Y" sends code 512 with the row position in arg1. Any other result code, or a body that is not
 * valid JSON, sends 513. Transport failures reach only the superclass and post nothing.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelOrderCallBack extends AjaxCallBack<Object> {
	final PendingOrderFragment owner;

	private final String position;

	CancelOrderCallBack(PendingOrderFragment owner, String position) {
		super();
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		try {
			JSONObject json = new JSONObject(t.toString());
			String resultCode = json.optString("resultCode");
			if (resultCode.equals("Y")) {
				Message msg = new Message();
				msg.what = 512;
				// position travels as a string and must be a decimal integer for parseInt.
				msg.arg1 = Integer.parseInt(position);
				owner.cancelHandler.sendMessage(msg);
			} else {
				owner.cancelHandler.sendEmptyMessage(513);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.cancelHandler.sendEmptyMessage(513);
		}

	}
}
