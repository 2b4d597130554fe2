/*
 * On click, stores "band" under the key "band" in the private "setting" preferences, then opens
 * the check-person screen through ActivityNavigator.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class MyOrderNewLogoutListener implements View.OnClickListener {
    private final MyOrderNewActivity activity;

    MyOrderNewLogoutListener(MyOrderNewActivity activity) {
      this.activity = activity;
    }

    public final void onClick(View view) {
      SharedPreferences.Editor editor = activity
          .getSharedPreferences("setting", 0).edit();
      editor.putString("band", "band");
      // commit writes synchronously, so the value is saved before navigation starts.
      editor.commit();
      ActivityNavigator.startCheckPerson(activity);
    }
}
