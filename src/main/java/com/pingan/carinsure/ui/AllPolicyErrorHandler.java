/*
 * Handles error and retry codes for AllPolicyActivity. Code 258 shows a short networking error
 * toast, 260 calls loadPolicies again, and every other code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class AllPolicyErrorHandler extends Handler
{
	final AllPolicyActivity activity;

    AllPolicyErrorHandler(AllPolicyActivity allpolicyactivity)
	{
		activity = allpolicyactivity;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		default:
			return;

		case 258: // '\u0102'
			Toast.makeText(activity, activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
			return;

		case 260: // '\u0104'
			activity.loadPolicies();
			break;
		}
	}
}
