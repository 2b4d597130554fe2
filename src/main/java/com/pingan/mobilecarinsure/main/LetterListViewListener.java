/*
 * Handles touches on the letter bar. It looks up where the touched letter's section starts,
 * scrolls the list there, shows the letter in the overlay and re-arms OverlayThread to hide it one
 * second later.
 */
package com.pingan.mobilecarinsure.main;

import android.view.View;

import com.pingan.mobilecarinsure.view.MyLetterListView.OnTouchingLetterChangedListener;

/**
 * 类描述：字母监听
 */
class LetterListViewListener implements OnTouchingLetterChangedListener {

    final CitySelectorActivity activity;

    LetterListViewListener(CitySelectorActivity citySelectorActivity) {

        this.activity = citySelectorActivity;
    }

    @Override
    public void onTouchingLetterChanged(final String s) {

        // Letters with no section are ignored, as are touches made before the adapter exists.
        if (activity.alphaIndexer.get(s) != null) {
            int position = activity.alphaIndexer.get(s);
            activity.mCityLit.setSelection(position);
            activity.overlay.setText(activity.sections[position]);
            activity.overlay.setVisibility(View.VISIBLE);
            // Cancelling first keeps the overlay up until one second after the last touch.
            activity.handler.removeCallbacks(activity.overlayThread);
            activity.handler.postDelayed(activity.overlayThread, 1000);
        }
    }
}
