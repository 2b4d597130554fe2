/*
 * Handler that AutoPolicyHandler's 261 case gives to UserInfoRequest. Code 258 shows the
 * networking-error toast and 260 reloads the list through loadPolicies at the current pageIndex;
 * other codes are ignored. These codes are separate from messageHandler's codes.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class AutoErrorHandler extends Handler {
	final AutoPolicyFragment	fragment;

	AutoErrorHandler(AutoPolicyFragment accidentOrderFragment) {
		super();
		fragment = accidentOrderFragment;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 258:
			Toast.makeText(fragment.context,
					fragment.getString(R.string.err_networking),
					Toast.LENGTH_SHORT).show();
			break;
		case 260:
			fragment.loadPolicies();
			break;
		}
	}
}
