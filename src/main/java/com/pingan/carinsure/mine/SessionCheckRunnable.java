package com.pingan.carinsure.mine;

import com.pingan.carinsure.util.AppHelper;

final class SessionCheckRunnable implements Runnable {
	final MeFragment fragment;

	SessionCheckRunnable(MeFragment mefragment)
    {
        fragment = mefragment;
    }

    public final void run()
    {
        // Skips the check when offline, and checkSession also requires a logged-in user.
        if(AppHelper.isNetworkAvailable(fragment.activity))
            MeFragment.checkSession(fragment);
    }
}
