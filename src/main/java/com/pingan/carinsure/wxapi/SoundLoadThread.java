/*
 * Loads the shake sound into the activity's soundPool off the UI thread and stores its id under
 * key 1, where SoundPlayRunnable looks it up.
 */
package com.pingan.carinsure.wxapi;

import com.pingan.carinsure.R;

final class SoundLoadThread extends Thread {
    final ShakeActivity activity;

    SoundLoadThread(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.soundIds.put(1, activity.soundPool.load(activity, R.raw.shake_sound, 1));
    }
}
