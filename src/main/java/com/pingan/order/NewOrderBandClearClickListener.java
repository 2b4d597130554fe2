/*
 * For MyNewOrderActivity: on click, stores "band" under key "band" in the "setting" preferences,
 * then calls ActivityNavigator.startCheckPerson.
 */
package com.pingan.order;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class NewOrderBandClearClickListener implements View.OnClickListener {
	final MyNewOrderActivity activity;

	NewOrderBandClearClickListener(MyNewOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(
				"setting", 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("band", "band");
		// commit is synchronous, so the value is stored before the next screen opens.
		editor.commit();
		ActivityNavigator.startCheckPerson(activity);
	}
}
