package com.pingan.carinsure.mine;

final class PushIdUploadRunnable implements Runnable {
	final MeFragment fragment;

	PushIdUploadRunnable(MeFragment mefragment)
    {
        fragment = mefragment;
    }

    public final void run()
    {
        // Catching here keeps the fixed-delay schedule alive, because a thrown exception would
        // cancel all later runs.
        try
        {
            Thread.sleep(500L);
            fragment.uploadPushId();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
