/*
 * On click, stores the "band" key in the "setting" preferences and then opens the check-person
 * screen through ActivityNavigator.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;

final class BandSaveListener
implements View.OnClickListener
{
	final AllPolicyNewActivity activity;

    BandSaveListener(AllPolicyNewActivity newactivity)
	{
		this.activity = newactivity;
	}

	public final void onClick(View view)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sharedpreferences = activity.getSharedPreferences("setting", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("band", "band");
		// commit writes synchronously, so the value is stored before startCheckPerson runs.
		editor.commit();
		ActivityNavigator.startCheckPerson(activity);
	}
}
