/*
 * Image view that tiles one background bitmap across an area the size of the screen, starting from
 * the theme's home image. The bitmap is decoded and scaled once, on the first draw after
 * construction or setBgImage, and then reused. A later setScale has no effect until setBgImage
 * forces a reload.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pingan.carinsure.activity.ThemeManager;
import com.pingan.carinsure.util.BitmapUtil;

public class HomeBgImageView extends ImageView {

	private Paint paint;
	private float scale;
	private int backgroundResId;
	private Bitmap scaledBitmap;
	private int screenWidth;
	private int screenHeight;
	private boolean bitmapLoaded = false;

	public HomeBgImageView(Context context, AttributeSet atts) {
		super(context, atts);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		backgroundResId = ThemeManager.getInstance().getHomeBgImage();
	}

	public final void setScale(float scale1) {
		scale = scale1;
	}

	public final void setBgImage(int resId) {
		bitmapLoaded = false;
		backgroundResId = resId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!bitmapLoaded) {
			scaledBitmap = BitmapFactory.decodeResource(getContext().getResources(), this.backgroundResId);
			scaledBitmap = BitmapUtil.scaleToSize(scale * scaledBitmap.getWidth(), scale * scaledBitmap.getHeight(), scaledBitmap);
			paint = new Paint();
			bitmapLoaded = true;
		}
		int bitmapWidth = scaledBitmap.getWidth();
		int bitmapHeight = scaledBitmap.getHeight();
		// Screen size, read in the constructor, bounds the loops rather than the view size: for a
		// 480-pixel width and a 200-pixel tile, columns start at 0, 200 and 400, the last running
		// past 480.
		for (int j = 0; j < screenHeight; j += bitmapHeight) {
			for (int i = 0; i < screenWidth; i += bitmapWidth) {
				canvas.drawBitmap(scaledBitmap, i, j, paint);
			}
		}
	}
}
