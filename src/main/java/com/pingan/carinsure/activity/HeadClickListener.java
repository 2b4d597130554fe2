package com.pingan.carinsure.activity;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * Clicks of the header buttons of PABaseActivity: each goes to the listener that the screen set for
 * that button, or closes the screen when it set none.
 */
final class HeadClickListener implements View.OnClickListener {
	private final PABaseActivity activity;

	HeadClickListener(PABaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		View.OnClickListener listener = v.getId() == R.id.btn_left ? activity.leftBtnClickListener
				: activity.rightBtnClickListener;
		if (listener != null) {
			listener.onClick(v);
		} else {
			activity.finish();
		}
	}
}
