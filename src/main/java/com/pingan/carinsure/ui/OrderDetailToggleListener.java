/*
 * Shows or hides the user section of the order detail screen on each click, with the arrow
 * pointing up while the section is open.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

final class OrderDetailToggleListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    OrderDetailToggleListener(OrderDetailActivity context) {
        activity = context;
    }

    public final void onClick(View view) {
      // Only VISIBLE (0) counts as open, so INVISIBLE or GONE both lead to showing the section.
      if (activity.userFolderLayout
          .getVisibility() == 0) {
        activity.userFolderLayout
            .setVisibility(8);
        activity.arrowView.setBackgroundResource(R.drawable.pinner_down);
      } else {
        activity.userFolderLayout
            .setVisibility(0);
        activity.arrowView.setBackgroundResource(R.drawable.pinner_up);
      }
    }
}
