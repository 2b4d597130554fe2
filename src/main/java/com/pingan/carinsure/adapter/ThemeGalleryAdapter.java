/*
 * Backs a Gallery with a fixed array of drawable resource ids. The count and the items come
 * straight from the array, and each view is an ImageView that shows one id.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The theme previews of the settings screen's gallery, one image each.
 */
public class ThemeGalleryAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * One resource id per theme preview, in gallery order; getItem returns the boxed id itself.
	 */
	private final Integer[] imageResIds;

	public ThemeGalleryAdapter(Context context, Integer[] imageResIds) {
		this.context = context;
		this.imageResIds = imageResIds;
	}

	@Override
	public int getCount() {
		return imageResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return imageResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is an ImageView, so a recycled view of another type
		// is never cast.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageResource(imageResIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each image takes the gallery's full size, and FIT_CENTER keeps its aspect ratio inside
		// that space.
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
