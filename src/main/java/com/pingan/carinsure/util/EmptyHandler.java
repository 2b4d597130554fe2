/*
 * Handler with no behaviour of its own; every message it receives is ignored.
 */
package com.pingan.carinsure.util;

import android.os.Handler;
import android.os.Message;

final class EmptyHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
