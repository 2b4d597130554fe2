package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 侧滑式返回按钮
 */
final class MenuToggleClickListener implements View.OnClickListener {
	final MeFragment fragment;

	MenuToggleClickListener(MeFragment mefragment)
	{
		fragment = mefragment;
	}

	@Override
	public final void onClick(View view)
	{
		// Toggles the side menu directly or by broadcast, depending on the host.
		fragment.toggleMenu();
	}
}
