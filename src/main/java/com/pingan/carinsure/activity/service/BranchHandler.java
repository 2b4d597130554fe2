package com.pingan.carinsure.activity.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * Results of the branch searches on the main thread: 0 shows the list (count, more pages or not),
 * 1, 9 and -1 show the server's complaint, 99 a failed search.
 */
final class BranchHandler extends Handler {
	private final ServiceBranchActivity activity;

	BranchHandler(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.adapter.notifyDataSetChanged();
				activity.branchCountText.setText(String.valueOf(activity.branchItems.size()));
				activity.branchList.setLoadMoreEnabled(activity.responseResult != null && !activity.responseResult.isEnd());
				break;
			case 1:
			case 9:
			case -1:
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(activity, activity.getString(R.string.request_fail_by_pull), Toast.LENGTH_SHORT).show();
				break;
			default:
				return;
		}
		activity.branchList.completeRefresh();
	}
}
