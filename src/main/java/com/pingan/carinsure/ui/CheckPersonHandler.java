/*
 * Drives the CheckPersonActivity screen from messages. Message 0 builds the name-check view,
 * stores its views on the activity and sets the title from fromSource. The click listeners it
 * attaches hold this handler and reach the activity through it. Message 1 leaves the screen, first
 * opening the policy or order list unless band is "band".
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.view.TitleBar;

final class CheckPersonHandler extends Handler {
  
  final CheckPersonActivity activity;

  CheckPersonHandler(CheckPersonActivity activity) {
    this.activity = activity;
  }
  
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      activity.setContentView(R.layout.activity_check_person);
      activity.nameInput = (EditText) activity.findViewById(R.id.personName);
      activity.leftImg = (ImageView) activity.findViewById(R.id.check_yes);
      activity.rightImg = (ImageView) activity.findViewById(R.id.check_no);
      activity.rightImg.setOnClickListener(new NoClickListener(this));
      activity.titleBar = (TitleBar) activity.findViewById(R.id.tb_base);
      
      // fromSource must be non-null, because equals is called on it; any source other than order
      // or policy keeps the layout's own title.
      if (activity.fromSource.equals("order")) {
        activity.titleBar.getTitleText().setText("绑定订单");
      } else if (activity.fromSource.equals("policy")) {
        activity.titleBar.getTitleText().setText("绑定保单");
      }
      
      activity.titleBar.leftBackListener(new LeftBackListener(this));
      activity.leftImg.setOnClickListener(new YesBindClickListener(this));
      break;
    case 1:
      // 来源未知时不关闭页面
      if (!activity.band.equals("band")) {
        if (activity.fromSource.equals("policy")) {
          ActivityNavigator.startAllPolicy(activity);
        } else if (activity.fromSource.equals("order")) {
          ActivityNavigator.startMyOrder(activity);
        } else {
          break;
        }
      }
      activity.finish();
      break;
    }
  }
}
