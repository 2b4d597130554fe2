package com.pingan.carinsure.util;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to a given width (keeping the aspect ratio) or to a given size.
 */
public final class BitmapUtil {

	public static Bitmap scaleToWidth(float width, Bitmap bitmap) {
		float height = bitmap.getHeight() * width / bitmap.getWidth();
		return scaleToSize(width, height, bitmap);
	}

	public static Bitmap scaleToSize(float width, float height, Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
	}
}
