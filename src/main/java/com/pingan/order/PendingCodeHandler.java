/*
 * Message target given to CarPolicyAdapter. A what 0 message with a String obj is appended to
 * fragment.pendingCodes, creating the list if it is null. Duplicates are kept, and every other
 * message is ignored.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class PendingCodeHandler extends Handler {
	final AutoPolicyFragment	fragment;

	PendingCodeHandler(AutoPolicyFragment accidentOrderFragment) {
		super();
		fragment = accidentOrderFragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			if (message.obj instanceof String) {
				String productCode = (String) message.obj;
				if (fragment.pendingCodes == null) {
					fragment.pendingCodes = new ArrayList<String>();
				}
				fragment.pendingCodes.add(productCode);
			}
			break;
		}
	}
}
