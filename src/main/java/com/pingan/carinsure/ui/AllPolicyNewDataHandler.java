/*
 * Collects policy id strings sent as what 0 into the activity's policyIds list. The list is
 * created on the first id, and other codes and non-String payloads are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class AllPolicyNewDataHandler  extends Handler
{
	final AllPolicyNewActivity activity;

    AllPolicyNewDataHandler(AllPolicyNewActivity allpolicynewactivity)
	{
		this.activity = allpolicynewactivity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;

		case 0: // '\0'
			if(message.obj instanceof String)
			{
				String s = (String)message.obj;
				if(activity.policyIds == null)
				{
					activity.policyIds = new ArrayList();
				}
				// Each message appends one entry, so duplicate ids are kept.
				activity.policyIds.add(s);
			}
			return;
		}
	}
}
