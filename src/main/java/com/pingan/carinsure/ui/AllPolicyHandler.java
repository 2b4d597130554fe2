/*
 * Dispatches policy loading results for AllPolicyActivity. Code 0 parses the response string, 1
 * and 257 show a toast and close the pull-to-refresh, 258 advances the page and redraws the list,
 * 261 starts verification, and 256 opens LoginActivity.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AllPolicyHandler extends Handler
{
	final AllPolicyActivity activity;

    AllPolicyHandler(AllPolicyActivity allpolicyactivity)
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

		case 0: // '\0'
			// The callbacks put the response object in obj, and this cast requires it to be a
			// String.
			final String result = (String)message.obj;
			AllPolicyActivity.parsePolicies(activity, result);
			return;

		case 1: // '\001'
			Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
			activity.policyListView.onRefreshComplete();
			return;

		case 257: // '\u0101'
			Toast.makeText(activity, "\u60A8\u6682\u65E0\u4FDD\u5355", Toast.LENGTH_SHORT).show();
			activity.policyListView.onRefreshComplete();
			return;

		case 258: // '\u0102'
			AllPolicyActivity current = activity;
			// pageIndex moves on only after a page has arrived, so the next pull requests the
			// following one. For example, 1 becomes 2, and AllPolicyRefreshListener compares that
			// value with totalPages.
			current.pageIndex = 1 + current.pageIndex;
			activity.policyListView.onRefreshComplete();
			activity.policyAdapter.notifyDataSetChanged();
			return;

		case 261: // '\u0105'
			AllPolicyActivity.startVerify(activity);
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
