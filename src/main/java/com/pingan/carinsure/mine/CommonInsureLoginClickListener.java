package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 常用被保人登陆
 */
final class CommonInsureLoginClickListener implements View.OnClickListener {
	final MeItemClickListener listener;

	CommonInsureLoginClickListener(MeItemClickListener meitemclicklistener)
    {
        listener = meitemclicklistener;
    }

    public final void onClick(View view)
    {
        // The login result returns to MeFragment.onActivityResult under request 100.
        listener.fragment.openLogin();
    }
}
