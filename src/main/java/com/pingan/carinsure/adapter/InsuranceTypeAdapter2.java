/*
 * Binds insurance categories to a list that mixes two row layouts, picked per item by its image
 * type. Both placeholder bitmaps are decoded once in the constructor and shared by every row. When
 * no view is recycled, getView inflates the layout that matches the item's type, sizes its
 * container to 38% of screen height and caches the views in a BottomViewHolder or MiddleViewHolder
 * tag. It then fills the text and image and, for bottom rows, a background colour. getItemViewType
 * and getView both read getImageType, so a recycled view has the layout of its own type.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.util.AppHelper;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 险种类别适配器
 * 
 */
public final class InsuranceTypeAdapter2 extends BaseAdapter {
	/**
	 * getImageType must return one of the two values below, because the list keeps recycling slots
	 * only for types 0 and 1.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int VIEW_TYPE_MIDDLE = 0;
	private final int VIEW_TYPE_BOTTOM = 1;

	private Context context;
	private List<InsuranceType> insuranceTypes;
	/**
	 * Full-width placeholder for middle rows, decoded at screen width by 38% of screen height. For
	 * example, a 1080 by 1920 screen gives a 1080 by 729 target.
	 */
	private Bitmap defaultBitmap;
	/**
	 * Placeholder for bottom rows, decoded for a 120 by 120 target to match the size requested
	 * from the image loader.
	 */
	private Bitmap defaultSmallBitmap;


	public InsuranceTypeAdapter2(List<InsuranceType> insuranceTypes, Context context) {
		super();
		this.insuranceTypes = insuranceTypes;
		this.context = context;
		defaultBitmap = AppHelper.decodeSampledBitmapFromResource(context.getResources(), R.drawable.default_iv_bg, AppHelper.getScreenWidth(context),
				(int) (AppHelper.getScreenHeight(context) * 0.38F));
		defaultSmallBitmap = AppHelper.decodeSampledBitmapFromResource(context.getResources(), R.drawable.default_iv_bg_small, 120, 120);
		
	}

	@Override
	public int getCount() {
		return insuranceTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return insuranceTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// This is the same value getView switches on, so each row is recycled only into a view
		// inflated for its own layout.
		return insuranceTypes.get(position).getImageType();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InsuranceType insuranceType = insuranceTypes.get(position);
		BottomViewHolder bottomViewHolder;
		MiddleViewHolder middleViewHolder;
		// A type other than the two handled here skips both branches, and the incoming convertView
		// is returned as it came.
		int type = insuranceType.getImageType();
		if (type == VIEW_TYPE_BOTTOM) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance_type_bottom, null);
				bottomViewHolder = new BottomViewHolder(this);
				bottomViewHolder.titleView = (TextView) convertView.findViewById(R.id.text1);
				bottomViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
				bottomViewHolder.labelView = (TextView) convertView.findViewById(R.id.textView1);
				bottomViewHolder.subheadView = (TextView) convertView.findViewById(R.id.textView2);
				bottomViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative2);

				int screenHeight = AppHelper.getScreenHeight(context);
				// The container height is fixed at 38% of screen height, cut down to an int. A
				// 1920-pixel screen gives 729 pixels.
				AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(int) (screenHeight * 0.38F));
				Log.d("Image.getHeight", new StringBuilder().append((int) (screenHeight * 0.38F)).toString());
				bottomViewHolder.container.setLayoutParams(imageParams);
				convertView.setTag(bottomViewHolder);
			} else {
				bottomViewHolder = (BottomViewHolder) convertView.getTag();
			}
			// Always true here, because both paths above leave a view.
			if (convertView != null) {
				bottomViewHolder.titleView.setText(insuranceType.getImageLableDoc());
				bottomViewHolder.labelView.setText(insuranceType.getImageMainDoc());
				bottomViewHolder.subheadView.setText(insuranceType.getImageSubheadDoc());
				String imageUrl = insuranceType.getImageUrl();
				// Only absolute http or https URLs are loaded. Otherwise the image view shows the
				// small placeholder.
				if (imageUrl != null && !imageUrl.equals("") && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
					// A new loader is created on each bind. The image is requested at 120 by 120,
					// with the small placeholder passed for both bitmap arguments.
					FinalBitmap fb = FinalBitmap.create(context, AppHelper.getCachePath(), 0.5f);
					fb.display(bottomViewHolder.imageView, imageUrl, 120, 120, defaultSmallBitmap, defaultSmallBitmap);
				} else {
					bottomViewHolder.imageView.setImageBitmap(defaultSmallBitmap);
				}
				try {
					// Only a value that contains '#' is parsed. A malformed value makes parseColor
					// throw, which is caught, so the row still binds with its current background.
					if (insuranceType.getColor() != null && insuranceType.getColor().contains("#")) {
						int color = Color.parseColor(insuranceType.getColor());
						bottomViewHolder.container.setBackgroundColor(color);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} else if (type == VIEW_TYPE_MIDDLE) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance_type_middle, null);
				middleViewHolder = new MiddleViewHolder(this);
				middleViewHolder.titleView = (TextView) convertView.findViewById(R.id.text1);
				middleViewHolder.labelView = (TextView) convertView.findViewById(R.id.text2);
				middleViewHolder.subheadView = (TextView) convertView.findViewById(R.id.text3);
				middleViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative1);
				middleViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgBg);
				AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(int) (AppHelper.getScreenHeight(context) * 0.38F));
				middleViewHolder.container.setLayoutParams(imageParams);
				convertView.setTag(middleViewHolder);
			} else {
				middleViewHolder = (MiddleViewHolder) convertView.getTag();
			}
			if (convertView != null) {
				middleViewHolder.titleView.setText(insuranceType.getImageLableDoc());
				middleViewHolder.labelView.setText(insuranceType.getImageMainDoc());
				middleViewHolder.subheadView.setText(insuranceType.getImageSubheadDoc());
				String imageUrl = insuranceType.getImageUrl();
				// Same scheme check as the bottom branch, but here the large placeholder is used
				// and the image is requested at the image view's size when bound.
				if (imageUrl != null && !imageUrl.equals("") && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
					FinalBitmap fb = FinalBitmap.create(context, AppHelper.getCachePath(), 0.5f);
					fb.display(middleViewHolder.imageView, imageUrl, middleViewHolder.imageView.getWidth(), middleViewHolder.imageView.getHeight(),
							defaultBitmap, defaultBitmap);
				} else {
					middleViewHolder.imageView.setImageBitmap(defaultBitmap);
				}
			}
		}
		return convertView;
	}

}
