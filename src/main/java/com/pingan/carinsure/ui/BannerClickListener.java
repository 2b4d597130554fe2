/*
 * Banner click handler for HomeFragment's gallery; onBannerClick has an empty body, so tapping a
 * banner has no effect.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.widget.gallery.BannerListener;

final class BannerClickListener implements BannerListener {

    private final HomeFragment f;

    BannerClickListener(HomeFragment homeFragment) {
        this.f = homeFragment;
    }

    @Override
    public void onBannerClick() {
    }
}
