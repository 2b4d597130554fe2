/*
 * Lists products as item_we_like rows with a recycled holder. Each row shows the name,
 * description, a per-person price and a sold count looked up by product code in the map passed to
 * the constructor. The image view is sized once per inflated row to 38% of screen height. Every
 * bind loads the product image through FinalBitmap, using a placeholder decoded at construction.
 * getItem returns null and getItemId returns 0, so callers get no data through those methods.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ProductInfo;
import com.pingan.carinsure.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public final class ProductAdapter extends BaseAdapter {
    private Context context;
	private Bitmap placeholder = null;
    private ArrayList<ProductInfo> products;
    private HashMap<String, String> saledCounts;
    public ProductAdapter(Context context, ArrayList<ProductInfo> products , HashMap<String, String> saledCounts) {
    	// The placeholder is decoded once at screen width by 38% of screen height and shared by
    	// all rows. It is passed as both placeholder bitmaps to display.
    	placeholder   = AppHelper.decodeSampledBitmapFromResource(context.getResources(),
				R.drawable.default_iv_bg,
				AppHelper.getScreenWidth(context),
				(int) (AppHelper.getScreenHeight(context) * 0.38F));
        this.context = context;
        this.products = products;
        this.saledCounts = saledCounts;
    }

    public int getCount() {
        return this.products.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ProductViewHolder holder;
    	View dockerView = convertView;
		if (convertView == null) {
			holder = new ProductViewHolder(this);
			dockerView = LayoutInflater.from(context).inflate(
					R.layout.item_we_like, null);
			holder.image = (ImageView) dockerView.findViewById(R.id.imgInsure);
			
			holder.name = (TextView) dockerView.findViewById(R.id.insureName);
			holder.info = (TextView) dockerView.findViewById(R.id.insureInfo);
			holder.account = (TextView) dockerView
					.findViewById(R.id.insureAccount);
			holder.saledNum = (TextView) dockerView
	                .findViewById(R.id.saledNum);
	        holder.updatedAccount = (TextView)dockerView.findViewById(R.id.updatedAccount);
			// Example: a 1280-pixel-tall screen gives 1280 × 0.38 = 486.4, truncated to 486
			// pixels, and the width fills the parent.
			int height =  AppHelper.getScreenHeight(context);
			android.widget.RelativeLayout.LayoutParams params = 
					new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.FILL_PARENT, 
						(int)(height * 0.38f));
			holder.image.setLayoutParams(params);
			dockerView.setTag(holder);
			Log.d("Image"+".getHeight", String.valueOf((int)(height * 0.38f)));
		} else {
			holder = (ProductViewHolder) dockerView.getTag();
		}

		if (dockerView != null) {
			ProductInfo product = this.products.get(position);
			
			String saledCount = saledCounts.get(product.getProductCode());
			// The sold count is shown only when non-empty; otherwise the text is cleared.
			if(saledCount!=null && !saledCount.equals("")){
				holder.saledNum.setText(context.getString(R.string.saledAccount,saledCount));
			} else {
				holder.saledNum.setText("");
			}
		    holder.name.setText(product.getProductName());
		    holder.info.setText(product.getProductDesc());
		    // The quoted price is shown between a yuan sign and "/人"; for example, 50 gives
		    // "￥50/人". The account text is hidden but keeps its space.
		    holder.updatedAccount.setText("￥"+product.getQuotedPrice()+"/人");
		    holder.account.setVisibility(View.INVISIBLE);
	        // A new FinalBitmap instance is created on each bind, and the image view's current
	        // width and height are passed as the target size.
	        FinalBitmap fb = FinalBitmap.create(context);    	
			fb.display(holder.image, product.getImageUrl(), 
					holder.image.getWidth(),  holder.image.getHeight(),
					placeholder, placeholder);
		}
		return dockerView;
    }
    
    
}
