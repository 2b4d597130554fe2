package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 登陆提醒确定按钮
 */
final class LoginPromptClickListener implements View.OnClickListener {
	final MeItemClickListener listener;
	
	LoginPromptClickListener(MeItemClickListener meitemclicklistener)
	{
		listener = meitemclicklistener;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The login result returns to MeFragment.onActivityResult as request 100.
		listener.fragment.openLogin();
	}
}
