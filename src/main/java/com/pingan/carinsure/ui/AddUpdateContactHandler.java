/*
 * Turns result codes from the contact add or update flow into UI actions on the main thread, one
 * action per message.what value. Code 0 reports success, choosing the add or the update text from
 * the activity's isNewContact flag, and logs a TCAgent event only for an added contact. It then
 * posts 4112 to the activity's submitHandler. Case 4112 returns result code 110 to the caller and
 * finishes the activity.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.tendcloud.tenddata.TCAgent;

final class AddUpdateContactHandler extends Handler {
    private final AddUpdateContactActivity activity;

    AddUpdateContactHandler(AddUpdateContactActivity activity) {
      this.activity = activity;
    }

    public final void handleMessage(Message message) {
      super.handleMessage(message);
      // Codes not listed here do nothing after the superclass call.
      switch (message.what) {
        case 0:
          if (activity.isNewContact) {
            Toast.makeText(activity, "被保人添加成功", Toast.LENGTH_SHORT).show();
            TCAgent.onEvent(activity, activity
                .getString(R.string.eventID_commonInsure), activity.getString(R.string.td_commonInsure_add_suc));
          }
          else {
            Toast.makeText(activity, "被保人修改成功", Toast.LENGTH_SHORT).show();
          }
          // The 500 ms delay keeps the activity open briefly after the success toast is shown.
          activity.submitHandler.sendEmptyMessageDelayed(4112, 500L);
          return;
        case 2:
          Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
          return;
        case 3:
          AddUpdateContactActivity.startVerify(activity);
          return;
        case 4112:
          activity.setResult(110);
          activity.finish();
          return;
        case 6:
          Toast.makeText(activity, "被保人不合法", Toast.LENGTH_SHORT).show();
          return;
        case 7:
          Toast.makeText(activity, "被保人已存在", Toast.LENGTH_SHORT).show();
          break;
      }
    }
}
