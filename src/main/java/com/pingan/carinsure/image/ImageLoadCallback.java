package com.pingan.carinsure.image;

/**
 * Turns the bytes that ImageLoader fetched into the page's bitmap, and hears how each task ended:
 * onImageNotify(id, pageImage) with id 1 loaded, 0 not decoded, -1 not fetched.
 */
public interface ImageLoadCallback {
	boolean decodeImage(PageImage pageImage, byte[] data);

	void onImageNotify(Object... params);
}
