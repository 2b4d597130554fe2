/*
 * Runnable whose run calls enterMainAndFinish on the SplashActivity it was given.
 */
package com.pingan.carinsure.ui;

final class SplashDelayTask implements Runnable {

    private final SplashActivity s;

    SplashDelayTask(SplashActivity splashActivity) {
        this.s = splashActivity;
    }

    @Override
    public void run() {
        s.enterMainAndFinish();
    }
}
