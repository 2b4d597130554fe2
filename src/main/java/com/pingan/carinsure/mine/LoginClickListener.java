package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 登陆按钮
 */
final class LoginClickListener implements View.OnClickListener {
	final MeFragment fragment;

	LoginClickListener(MeFragment mefragment)
	{
		fragment = mefragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.openLogin();
	}
}
