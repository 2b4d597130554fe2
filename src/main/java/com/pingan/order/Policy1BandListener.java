/*
 * Click action that stores "band" under the key "band" in the "setting" preferences, then opens
 * the check-person screen through ActivityNavigator.
 */
package com.pingan.order;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class Policy1BandListener implements View.OnClickListener {
    final AllPolicyNew1Activity activity;

    Policy1BandListener(AllPolicyNew1Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public final void onClick(View paramView) {
        SharedPreferences.Editor localEditor = this.activity.getSharedPreferences("setting", 0).edit();
        localEditor.putString("band", "band");
        // commit writes synchronously, so the value is stored before the next screen starts.
        localEditor.commit();
        ActivityNavigator.startCheckPerson(this.activity);
    }
}
