/*
 * Closes UsernameLoginActivity on click, with no enter animation and a slide to the right for the
 * closing screen.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

final class CloseClickListener4
implements View.OnClickListener
{
	final UsernameLoginActivity activity;

    CloseClickListener4(UsernameLoginActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
