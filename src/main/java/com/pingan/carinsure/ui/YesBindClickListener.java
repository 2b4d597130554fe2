/*
 * Handles the "yes" image of the check screen. It stores the typed name in activity.extraText; if
 * the name is not empty, it calls bindUser and saves BOOLEAN_KEY as false, and an empty name shows
 * a prompt toast.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class YesBindClickListener implements View.OnClickListener {
  final CheckPersonHandler parentHandler;

  YesBindClickListener(CheckPersonHandler parentHandler) {
    this.parentHandler = parentHandler;
  }

  public final void onClick(View view) {
    parentHandler.activity.extraText = parentHandler.activity.nameInput.getText().toString();
    // Only the empty string is rejected: a name made of spaces, such as "  ", still goes to
    // bindUser.
    if (parentHandler.activity.extraText != null && !parentHandler.activity.extraText.equals("")) {
      parentHandler.activity.bindUser();
      SharedPreferences.Editor editor1 = parentHandler.activity.prefs.edit();
      editor1.putBoolean("BOOLEAN_KEY", false);
      editor1.commit();
    } else {
      Toast.makeText(parentHandler.activity, "请输入用户姓名", Toast.LENGTH_SHORT).show();
    }
  }
}
