package com.pingan.carinsure.util;

/**
 * One page of the help guide (activity.more.HelperActivity): a local image.
 */
public final class HelperItem {

	private final int imageResId;

	public HelperItem(int imageResId) {
		this.imageResId = imageResId;
	}

	public int getImageResId() {
		return imageResId;
	}
}
