/*
 * Hides the letter overlay; it runs on the activity's handler, scheduled by LetterListViewListener
 * one second after a letter touch.
 */
package com.pingan.mobilecarinsure.main;

import android.view.View;

/**
 * 类描述：城市字母悬浮布局
 */
class OverlayThread implements Runnable {

    final CitySelectorActivity activity;

    OverlayThread(CitySelectorActivity cityActivity) {

        this.activity = cityActivity;
    }

    @Override
    public void run() {

        activity.overlay.setVisibility(View.GONE);
    }
}
