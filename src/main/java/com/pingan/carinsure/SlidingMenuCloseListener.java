/*
 * Turns the ad gallery's auto-scroll back on whenever the sliding menu closes, undoing the stop
 * that GalleryMenuCloseListener makes on a banner click.
 */
package com.pingan.carinsure;

import com.pingan.carinsure.widget.slidingmenu.OnMenuCloseListener;

final class SlidingMenuCloseListener implements OnMenuCloseListener
{

    final MainActivity activity;

    SlidingMenuCloseListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onMenuClose()
    {
        // 开启自动轮播
        activity.adGallery.setAutoScroll(true);
    }
}
