package com.pingan.carinsure.mine;

import android.view.View;

/**
 * 我的订单登录
 */
final class OrderLoginClickListener implements View.OnClickListener {
	final MeItemClickListener listener;

	OrderLoginClickListener(MeItemClickListener meitemclicklistener)
    {
        listener = meitemclicklistener;
    }

    public final void onClick(View view)
    {
        // The login result comes back to MeFragment.onActivityResult as request 100.
        listener.fragment.openLogin();
    }
}
