/*
 * Handles the "no" image of the check screen the same way as the title-bar back button.
 * activity.count goes up by one and is saved under "count", then the policy or order list replaces
 * this screen.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class NoClickListener implements View.OnClickListener {
  final CheckPersonHandler parentHandler;

  NoClickListener(CheckPersonHandler parentHandler) {
    this.parentHandler = parentHandler;
  }

  public final void onClick(View view) {
    
    parentHandler.activity.count++;
    SharedPreferences.Editor editor = parentHandler.activity.prefs.edit();
    editor.putInt("count", parentHandler.activity.count);
    // commit() writes synchronously, so the new count is stored before the screen is finished.
    editor.commit();
    if (parentHandler.activity.fromSource.equals("policy")) {
      parentHandler.activity.finish();
      ActivityNavigator.startAllPolicy(parentHandler.activity);
    } else if (parentHandler.activity.fromSource.equals("order")) {
      parentHandler.activity.finish();
      ActivityNavigator.startMyOrder(parentHandler.activity);
    }
  }
}
