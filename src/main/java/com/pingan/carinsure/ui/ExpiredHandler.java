/*
 * Applies the results of expired-policy list requests on the UI thread. Message 0 passes the
 * String response to handlePolicyResponse. Messages 1 and 257 show a toast and stop the
 * pull-to-refresh spinner. Message 256 opens login, 258 advances the page and refreshes the list,
 * and 261 starts a session check.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ExpiredHandler extends Handler {
  final ExpiredActivity activity;

  ExpiredHandler(ExpiredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      String strMsg = (String) (msg.obj);
      ExpiredActivity.handlePolicyResponse(activity, strMsg);
      break;
    case 1:
      Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
      activity.listView.onRefreshComplete();
      break;
    case 256:
      Intent i = new Intent();
      i.setClass(activity, LoginActivity.class);
      activity.startActivity(i);
      break;
    case 257:// 无已过期保单
      Toast.makeText(activity, "您暂无已过期保单", Toast.LENGTH_SHORT).show();
      activity.listView.onRefreshComplete();
      break;
    case 258:// 加载在后面添加保单
      // Advancing pageIndex is what lets ExpiredRefreshListener stop loading: once pageIndex
      // passes totalPages, a further pull only reports that there is no more data.
      activity.pageIndex++;
      activity.listView.onRefreshComplete();
      activity.policyAdapter.notifyDataSetChanged();
      break;
    case 261:
      ExpiredActivity.startSessionCheck(activity);
      break;
    default:
      break;
    }
  }
}
