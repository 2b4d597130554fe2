/*
 * Binds insurance products to rows with a large image, a name, a description, a price and a sold
 * count looked up by product code. The placeholder bitmap is decoded once in the constructor, at
 * screen width by 38% of screen height. getView reuses a ProductViewHolder2 kept in the row's tag
 * and fixes the image height on inflation. On each bind it fills the texts, chooses between a
 * single price and a struck-through original price, and starts an image load.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.MappProductList;
import com.pingan.carinsure.util.AppHelper;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public final class ProductListAdapter extends BaseAdapter {
	private List<MappProductList> products;
	/**
	 * Maps a product code to a sold-count string, which is formatted through the saledAccount
	 * string resource.
	 */
	private HashMap<String, String> saledCounts;
	private Context context;
	private Bitmap defaultBitmap;

	public ProductListAdapter(List<MappProductList> products, Context context, HashMap<String, String> saled) {
		super();
		this.products = products;
		this.context = context;
		this.saledCounts = saled;
		defaultBitmap = AppHelper.decodeSampledBitmapFromResource(context.getResources(), R.drawable.default_iv_bg, AppHelper.getScreenWidth(context),
				(int) (AppHelper.getScreenHeight(context) * 0.38F));
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MappProductList product = products.get(position);
		final ProductViewHolder2 viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mapp_product_list, null);
			viewHolder = new ProductViewHolder2(this);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgInsure);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.insureName);
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.insureInfo);
			viewHolder.accountView = (TextView) convertView.findViewById(R.id.insureAccount);
			viewHolder.updatedPriceView = (TextView) convertView.findViewById(R.id.updatedAccount);
			viewHolder.saledNumView = (TextView) convertView.findViewById(R.id.saledNum);
			int screenHeight = AppHelper.getScreenHeight(context);
			// The image height is fixed at 38% of screen height, the same factor used to decode
			// the placeholder. On a 1920-pixel screen that is 729 pixels.
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.38F));
			viewHolder.imageView.setLayoutParams(imageParams);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder2) convertView.getTag();
		}
		if (convertView != null) {
			// saledCounts must not be null. A code with no entry, or an empty value, clears the
			// sold text.
			String saled = saledCounts.get(product.getProductCode());
			if (saled != null && !saled.equals("")) {
				String temp = context.getString(R.string.saledAccount, saled);
				viewHolder.saledNumView.setText(temp);
			} else {
				viewHolder.saledNumView.setText("");
			}
			viewHolder.nameView.setText(product.getImageMainDoc());
			viewHolder.infoView.setText(product.getImageSubheadDoc());
			// When the price and the original price compare equal, only the current price is
			// shown, and the original-price view is hidden but keeps its space.
			if (product.getPrice() == product.getOriginalPrice()) {
				viewHolder.updatedPriceView.setText("￥" + product.getPrice() + "/人");
				viewHolder.accountView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.accountView.setVisibility(View.VISIBLE);
				viewHolder.updatedPriceView.setText("￥" + product.getPrice() + "/人");
				// The strike-through span covers the whole string, from index 0 to its length. An
				// original price that prints as 50 gives '￥50' and a span from 0 to 3.
				SpannableString spannableString = new SpannableString("￥" + product.getOriginalPrice());
				StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
				spannableString.setSpan(strikethroughSpan, 0, ("￥" + product.getOriginalPrice()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.accountView.setText(spannableString);
			}
			String imageUrl = product.getImageUrl();
			// Unlike the insurance-type rows, any non-empty URL is passed to the loader, with no
			// scheme check. The request uses the image view's size at bind time and the
			// placeholder for both bitmap arguments.
			if (imageUrl != null && !imageUrl.equals("")) {
				FinalBitmap fb = FinalBitmap.create(context, AppHelper.getCachePath(), 0.5f);
				fb.display(viewHolder.imageView, imageUrl, viewHolder.imageView.getWidth(), viewHolder.imageView.getHeight(), defaultBitmap, defaultBitmap);
			} else {
				viewHolder.imageView.setImageBitmap(defaultBitmap);
			}
		}
		return convertView;
	}

}
