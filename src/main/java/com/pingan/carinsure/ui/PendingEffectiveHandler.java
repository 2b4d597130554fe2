/*
 * Main-thread handler that turns result codes into actions on the pending-policy list. 0 parses
 * the body, 1 and 257 show a toast and stop the refresh, and 258 moves to the next page. 261
 * requests user info and 256 opens LoginActivity.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PendingEffectiveHandler extends Handler {

    final PendingEffectiveActivity activity;

    PendingEffectiveHandler(PendingEffectiveActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message localMessage) {
        super.handleMessage(localMessage);
        switch (localMessage.what) {
        case 0:
            // The cast assumes the body in obj is a String.
            PendingEffectiveActivity.parsePolicyList(activity, (String) localMessage.obj);
            break;
        case 1:
            Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
            activity.listView.onRefreshComplete();
            break;
        case 257:
            Toast.makeText(activity, "您暂无生效中保单", Toast.LENGTH_SHORT).show();
            activity.listView.onRefreshComplete();
            break;
        case 258:
            // pageIndex moves forward only here, after a page has loaded. PendingRefreshListener
            // compares it with totalPages, e.g. an index of 3 with 2 total pages stops further
            // loads.
            activity.pageIndex = (1 + activity.pageIndex);
            activity.listView.onRefreshComplete();
            activity.adapter.notifyDataSetChanged();
            break;
        case 261:
            PendingEffectiveActivity.requestUserInfo(activity);
            break;
        case 256:
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            break;
        }
    }

}
