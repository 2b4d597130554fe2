/*
 * Binds a list of insurance types to rows of the shared list adapter base, built from the
 * fragment_item_insurance layout. The constructor decodes two default backgrounds, one sized to
 * the screen and one to 120 by 120. It also creates one FinalBitmap loader capped at 150 by 150
 * pixels, which every row reuses. convert fills one row: it loads the type's image URL into the
 * image view, sets the main and subhead texts, and shows or hides the separators according to the
 * row's position.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.BaseListAdapter;
import com.pingan.carinsure.util.ViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public final class InsuranceTypeAdapter extends BaseListAdapter {

	private List<InsuranceType> types;
	private Context context;
	private FinalBitmap imageLoader;

	@SuppressWarnings("unused")
	private Bitmap largeBitmap, smallBitmap;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param types
	 *            数据源
	 */
	public InsuranceTypeAdapter(Context context, List<InsuranceType> types) {
		super(context, types, R.layout.fragment_item_insurance);
		this.types = types;
		this.context = context;
		// The large default is requested at full screen width and 38% of screen height. For
		// example, on a 720 by 1920 screen that is 720 wide and 729 high (1920 × 0.38 = 729.6,
		// truncated).
		largeBitmap = AppHelper.decodeSampledBitmapFromResource(
				context.getResources(), R.drawable.default_iv_bg,
				AppHelper.getScreenWidth(context),
				(int) (AppHelper.getScreenHeight(context) * 0.38F));

		smallBitmap = AppHelper.decodeSampledBitmapFromResource(
				context.getResources(), R.drawable.default_iv_bg_small, 120,
				120);
		
		if (imageLoader == null) {
			imageLoader = FinalBitmap
					.create(context);
			// Caps the loader's decoded bitmap size at 150 pixels in each dimension.
			imageLoader.configBitmapMaxHeight(150);
			imageLoader.configBitmapMaxWidth(150);
		}
	}



	/**
	 * 转换
	 * 
	 * @param helper
	 *            帮助类
	 * @param item
	 *            当前对象
	 */
	@Override
	public void convert(ViewHolder helper, Object item, int position) {
		InsuranceType insuranceType = (InsuranceType) item;
		ImageView iv = (ImageView) helper.findView(R.id.iv);
		LinearLayout line = (LinearLayout) helper.findView(R.id.line);
		View line2 = helper.findView(R.id.line2);
		// Only the last position hides the separators; other positions show them.
		if(position == types.size()-1){
			// INVISIBLE keeps the separator's space, while GONE removes line2 from the layout
			// entirely. With 5 types, only position 4 gets this treatment.
			line.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		}
		imageLoader.display(iv, insuranceType.getImageUrl());
		helper.setText2(R.id.productname, insuranceType.getImageMainDoc()).setText2(
				R.id.productcontent, insuranceType.getImageSubheadDoc());
	}



}
