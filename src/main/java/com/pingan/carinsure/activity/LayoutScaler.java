package com.pingan.carinsure.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Sizes of the parts of the home screen (CarInsureHomeActivity). The layout and the sizes here
 * are drawn for a screen three diamond buttons (160 dp square) wide; setScale gives the factor to the
 * real screen and init the screen density.
 */
public final class LayoutScaler {

	private static float scale = 1f;
	private static float density = 1f;

	public static void setScale(float newScale) {
		scale = newScale;
	}

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	private static float size(float dp) {
		return dp * density * scale;
	}

	private static int scaled(int px) {
		return px > 0 ? (int) (px * scale) : px;
	}

	/** A copy of the params (RelativeLayout's) with sizes and margins times the scale. */
	public static ViewGroup.LayoutParams scaleParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
		lp.width = scaled(lp.width);
		lp.height = scaled(lp.height);
		lp.leftMargin = (int) (lp.leftMargin * scale);
		lp.topMargin = (int) (lp.topMargin * scale);
		lp.rightMargin = (int) (lp.rightMargin * scale);
		lp.bottomMargin = (int) (lp.bottomMargin * scale);
		return lp;
	}

	/** Params for the top picture: the size of the given ones times the scale, at the top left. */
	public static ViewGroup.LayoutParams scaleTopParams(ViewGroup.LayoutParams params) {
		return new RelativeLayout.LayoutParams(scaled(params.width), scaled(params.height));
	}

	public static float getButtonWidth() {
		return size(160);
	}

	public static float getButtonHeight() {
		return size(160);
	}

	public static float getBeeWidth() {
		return size(60);
	}

	public static float getBeeHeight() {
		return size(60);
	}

	public static float getFlagWidth() {
		return size(36);
	}

	public static float getFlagHeight() {
		return size(56);
	}

	public static float getLogoWidth() {
		return size(200);
	}

	public static float getLogoHeight() {
		return size(48);
	}

	public static float getLogo2Width() {
		return size(120);
	}

	public static float getLogo2Height() {
		return size(40);
	}

	public static float getBrandLogoWidth() {
		return size(120);
	}

	public static float getBrandLogoHeight() {
		return size(40);
	}

	public static float getIconWidth() {
		return size(48);
	}

	public static float getIconHeight() {
		return size(48);
	}

	public static float getModuleLogoWidth() {
		return size(120);
	}

	public static float getModuleLogoHeight() {
		return size(138);
	}

	public static float getServiceMenuWidth() {
		return size(480);
	}

	public static float getServiceMenuHeight() {
		return size(560);
	}

	public static float getMemberMenuWidth() {
		return size(480);
	}

	public static float getMemberMenuHeight() {
		return size(560);
	}

	public static float getMenuWidth() {
		return size(480);
	}

	public static float getMenuHeight() {
		return size(560);
	}
}
