package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 红包登陆按钮
 */
final class GiftLoginClickListener implements View.OnClickListener {
	final MeItemClickListener listener;

	GiftLoginClickListener(MeItemClickListener meitemclicklistener)
    {
        listener = meitemclicklistener;
    }

    public final void onClick(View view)
    {
        // Opens login, and the result reaches MeFragment.onActivityResult as request 100.
        listener.fragment.openLogin();
    }
}
