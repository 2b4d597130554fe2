/*
 * Applies loaded results for HomeFragment on the handler's thread. Message 0 replaces the cached
 * banners with the fragment's advertisings, shows them in the gallery and starts auto scroll when
 * there is more than one. Message 1 replaces the cached products and refreshes the list adapter.
 * In both cases the old rows are deleted before the new ones are saved.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.bean.Advertising;
import com.pingan.carinsure.bean.FashionBean;

final class HomeMessageHandler extends Handler {

    private final HomeFragment f;

    HomeMessageHandler(HomeFragment homeFragment) {
        this.f = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // deleteByWhere with a null condition clears the whole Advertising table.
                f.db.deleteByWhere(Advertising.class, null);
                for (Advertising ad : f.advertisings) {
                    f.db.save(ad);
                }
                Advertising[] banners = new Advertising[f.advertisings.size()];
                f.advertisings.toArray(banners);
                f.bannerGallery.setAdvertisings(banners);
                if (f.advertisings.size() > 1) {
                    f.bannerGallery.startAutoScroll();
                }
                // An arg1 above zero clears adsLoading; zero or a negative value sets it.
                if (msg.arg1 > 0) {
                    HomeFragment.adsLoading = false;
                } else {
                    HomeFragment.adsLoading = true;
                }

                break;
            case 1:
                f.db.deleteByWhere(FashionBean.class, null);
                for (FashionBean fashionBean : f.fashionBeans) {
                    f.db.save(fashionBean);
                }
                f.fashionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
