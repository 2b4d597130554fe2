package com.pingan.carinsure.mine;

import android.content.Intent;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.ui.SettingActivity;

/**
 * 设置按钮
 */
final class SettingClickListener implements View.OnClickListener {
	final MeFragment fragment;

	SettingClickListener(MeFragment mefragment)
	{
		fragment = mefragment;
	}

	@Override
	public final void onClick(View view)
	{
		long l = System.currentTimeMillis();
		// Taps within 2000 ms of the last are ignored. slidingActivity must be set, which onAttach
		// does only for a SlidingFragmentActivity host.
		if(l - fragment.lastMenuClickTime > 2000L)
		{
			fragment.lastMenuClickTime = l;
			Intent intent = new Intent();
			intent.setClass(fragment.slidingActivity, SettingActivity.class);
			intent.setFlags(0x20000000);
			fragment.startActivityForResult(intent, 200);
			fragment.slidingActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	}
}
