/*
 * Rebuilds the shown insured list from activity.insuredList on message 0 and fetches the data
 * again on message 3; other codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.bean.InsuredInfo;

/**
 * 联系人列表消息处理类
 */
final class InsuredListHandler extends Handler {
  final CommonInsuredActivity activity;

  InsuredListHandler(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    int what = message.what;
    int size = activity.insuredList.size();
    switch (what) {
      case 0:
        activity.itemList.clear();
        // An empty source list leaves itemList empty and sends message 2 to
        // activity.refreshHandler instead of notifying the adapter.
        if (size == 0) {
          activity.refreshHandler.sendEmptyMessage(2);
        } else {
          // Each InsuredInfo is copied into a new InsuredItem with its id, name and ID number, in
          // source order.
          for (int i = 0; i < size; i++) {
            InsuredInfo insuredInfo = activity.insuredList.get(i);
            InsuredItem item = new InsuredItem(activity);
            item.insuredId = insuredInfo.getInsuredId();
            item.name = insuredInfo.getName();
            item.idNo = insuredInfo.getIdNo();
            activity.itemList.add(item);
          }
          activity.insuredAdapter.notifyDataSetChanged();
        }
        break;
      case 3:
        CommonInsuredActivity.requestInsuredInfo(activity);
        break;
    }
  }
}
