/*
 * Dispatches policy loading results for AllPolicyNewActivity. Code 0 parses the response, 1 and
 * 257 end the refresh and show a toast, 258 advances the page, closes the load-more footer and
 * redraws, 261 requests user info, and 256 opens LoginActivity.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Date;

final class AllPolicyNewHandler  extends Handler
{
	final AllPolicyNewActivity activity;

    AllPolicyNewHandler(AllPolicyNewActivity allpolicynewactivity)
	{
		this.activity = allpolicynewactivity;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		default:
			return;

		case 0: // '\0'
			final String result = (String)message.obj;
			AllPolicyNewActivity.parsePolicyResult(activity, result);
			return;

		case 1: // '\001'
			// The refresh header gets the current time in the device locale as its text.
			activity.policyListView.onRefreshComplete((new Date()).toLocaleString());
			Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
			return;

		case 257: // '\u0101'
			activity.policyListView.onRefreshComplete((new Date()).toLocaleString());
			Toast.makeText(activity, "\u60A8\u6682\u65E0\u4FDD\u5355", Toast.LENGTH_SHORT).show();
			return;

		case 258: // '\u0102'
			AllPolicyNewActivity current = activity;
			current.pageIndex = 1 + current.pageIndex;
			// After a pull refresh (refreshing true), a first page smaller than pageSize passes
			// true; for example, 7 policies with pageSize 10 passes true, while 10 or more passes
			// false. A load-more always passes false.
			if(activity.refreshing)
			{
				if(activity.policies.size() < activity.pageSize)
				{
					activity.policyListView.onLoadingMoreComplete(true, "");
				} else
				{
					activity.policyListView.onLoadingMoreComplete(false, "");
				}
			} else {
				activity.policyListView.onLoadingMoreComplete(false, "");
			}
			activity.policyAdapter.notifyDataSetChanged();
			return;

		case 261: // '\u0105'
			AllPolicyNewActivity.requestUserInfo(activity);
			return;

		case 256: // '\u0100'
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
			break;
		}
		return;
	}
}
