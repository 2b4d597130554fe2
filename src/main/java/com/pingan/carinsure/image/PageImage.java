package com.pingan.carinsure.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An image of a page: the view that shows it, its address and, once loaded, its bitmap.
 */
public class PageImage {

	private View view;
	private String url;
	private Bitmap bitmap;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
