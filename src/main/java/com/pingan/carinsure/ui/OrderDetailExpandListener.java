/*
 * Switches between two sections of the order detail screen. One click shows the content layout and
 * hides the other layout, and the next click reverses that. The arrow icon points up while the
 * content is open.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;

final class OrderDetailExpandListener implements View.OnClickListener {
    private final LinearLayout contentLayout;
    private final ImageView arrowIcon;
    private final LinearLayout otherLayout;
    private final OrderDetailActivity activity;

    OrderDetailExpandListener(OrderDetailActivity orderDetailActivity, LinearLayout content,
                              ImageView arrow, LinearLayout other) {
        activity = orderDetailActivity;
        contentLayout = content;
        arrowIcon = arrow;
        otherLayout = other;
    }

    public final void onClick(View view) {
      // Visibility 8 is View.GONE and 0 is View.VISIBLE. A content layout that is INVISIBLE takes
      // the else branch and is set to GONE.
      if (contentLayout.getVisibility() == 8) {
        contentLayout.setVisibility(0);
        arrowIcon.setBackgroundResource(R.drawable.pinner_up);
        otherLayout.setVisibility(8);
      }
      else {
        contentLayout.setVisibility(8);
        arrowIcon.setBackgroundResource(R.drawable.pinner_down);
        otherLayout.setVisibility(0);
      }
    }
}
