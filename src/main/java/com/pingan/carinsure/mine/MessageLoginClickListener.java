package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 消息中心登陆
 */
final class MessageLoginClickListener implements View.OnClickListener {
	final MeItemClickListener listener;

	MessageLoginClickListener(MeItemClickListener meitemclicklistener)
    {
        listener = meitemclicklistener;
    }

    public final void onClick(View view)
    {
        // Opens login, and MeFragment.onActivityResult receives it as request 100.
        listener.fragment.openLogin();
    }
}
