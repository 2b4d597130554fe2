package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * Shows the failures of the register requests: 8 unknown host, 7 timeout, 10 anything else.
 */
final class RegisterHandler extends Handler {

	final OrdinaryRegisterActivity activity;

	RegisterHandler(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sorts a failed request into the codes above, by the error's text as the login callbacks do.
	 */
	static void sendFailure(OrdinaryRegisterActivity activity, Throwable t) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		String text = String.valueOf(t);
		if (text.contains("UnknownHostException")) {
			activity.handler.sendEmptyMessage(8);
		} else if (text.contains("connection timeout")) {
			activity.handler.sendEmptyMessage(7);
		} else {
			activity.handler.sendEmptyMessage(10);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 7:
			Toast.makeText(activity, activity.getString(R.string.exception_code_7), Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(activity, activity.getString(R.string.exception_code_8), Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(activity, activity.getString(R.string.exception_code_10), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
