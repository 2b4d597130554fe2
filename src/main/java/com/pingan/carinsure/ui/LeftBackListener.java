/*
 * Handles the title-bar back button on the check screen. It adds one to activity.count and saves
 * it under "count" in prefs. For the policy or order source it then closes the screen and opens
 * that list.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class LeftBackListener implements View.OnClickListener {
  final CheckPersonHandler parentHandler;

  LeftBackListener(CheckPersonHandler parentHandler) {
    this.parentHandler = parentHandler;
  }

  public final void onClick(View view) {
    parentHandler.activity.count++;
    SharedPreferences.Editor editor = parentHandler.activity.prefs.edit();
    editor.putInt("count", parentHandler.activity.count);
    editor.commit();
    if (parentHandler.activity.fromSource.equals("policy")) {
      // finish() only schedules closing, so the activity can still start the next screen right
      // after it.
      parentHandler.activity.finish();
      ActivityNavigator.startAllPolicy(parentHandler.activity);
    } else if (parentHandler.activity.fromSource.equals("order")) {
      parentHandler.activity.finish();
      ActivityNavigator.startMyOrder(parentHandler.activity);
    }
  }
}
