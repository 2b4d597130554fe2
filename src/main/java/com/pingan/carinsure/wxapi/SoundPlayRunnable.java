package com.pingan.carinsure.wxapi;

/**
 * Plays the shake sound once on a worker thread, then tells uiHandler which round it was (1 to 3).
 */
final class SoundPlayRunnable implements Runnable {
    final ShakeActivity activity;
    private final int shakeTime;

    SoundPlayRunnable(ShakeActivity activity, int shakeTime) {
        this.activity = activity;
        this.shakeTime = shakeTime;
    }

    @Override
    public final void run() {
        Integer soundId = activity.soundIds.get(1);
        if (soundId != null) {
            activity.soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.uiHandler.sendEmptyMessage(shakeTime);
    }
}
