/*
 * When an ad banner is clicked while the sliding menu is open, closes the menu and stops the
 * gallery's auto-scroll. Clicks made with the menu closed do nothing here.
 */
package com.pingan.carinsure;

import com.pingan.carinsure.widget.gallery.BannerListener;

/**
 * 广告gallery的事件监听
 * 
 */
final class GalleryMenuCloseListener implements BannerListener
{
    final MainActivity activity;

    GalleryMenuCloseListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onBannerClick()
    {
        // 如果侧滑显示了
        if (activity.slidingMenu.isMenuShowing())
        {
            // 侧滑消失
            activity.slidingMenu.showContent();
            // SlidingMenuCloseListener turns auto-scroll back on in onMenuClose.
            activity.adGallery.setAutoScroll(false);
        }
    }
}
