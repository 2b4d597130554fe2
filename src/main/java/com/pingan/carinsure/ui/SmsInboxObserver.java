package com.pingan.carinsure.ui;

import android.database.ContentObserver;
import android.database.Cursor;

/**
 * Watches the SMS inbox while LoginActivity runs. A new message that carries the SMS code (its text
 * has the "2分钟" that SmsCodeFillListener cuts at) goes to the screen's handler as 16.
 */
final class SmsInboxObserver extends ContentObserver {
	final LoginActivity activity;

	SmsInboxObserver(LoginActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (!activity.isRun) {
			return;
		}
		Cursor cursor = activity.getContentResolver().query(activity.uriSMSInbox,
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(0);
				if (body != null && body.contains("2分钟")) {
					activity.handler.obtainMessage(16, body).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
