/*
 * Turns a bitmap into PNG bytes for a WeChat message thumbnail.
 */
package com.pingan.carinsure.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class BitmapUtils {
    private BitmapUtils() {
    }

    /** PNG bytes of the bitmap, for WXMediaMessage.thumbData. */
    static byte[] toThumbData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
