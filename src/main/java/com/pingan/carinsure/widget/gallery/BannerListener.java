package com.pingan.carinsure.widget.gallery;

/**
 * Told by AdGallery when the user touches a banner.
 */
public interface BannerListener {
	void onBannerClick();
}
