/*
 * On click, records an analytics event with TCAgent, taking the event ID and the add label from
 * string resources, then opens the add/update contact screen through ActivityNavigator.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.ActivityNavigator;
import com.tendcloud.tenddata.TCAgent;

final class InsuredAddClickListener implements View.OnClickListener {
  final CommonInsuredActivity activity;

  InsuredAddClickListener(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // 埋点
    TCAgent.onEvent(activity, activity.getString(R.string.eventID_commonInsure), activity.getString(R.string.td_commonInsure_add));
    ActivityNavigator.startAddUpdateContact(activity, R.id.addContact, null, true, "新增");
  }
}
