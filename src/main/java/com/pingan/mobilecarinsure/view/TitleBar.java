/*
 * A title bar that inflates pa_title_bar into itself and offers methods to fill and reveal its
 * left button, left image, title, right button and right text. Every constructor runs init, so the
 * child references exist before any setter is called. The setters that take a listener or image
 * also make their view visible, and the getters return the child views for direct changes.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;

public class TitleBar extends RelativeLayout {
	private Context mContext;
	private ImageButton bt_left;
	private TextView tv_title;
	private ImageButton bt_right;
	private ImageView img_left;
	private TextView tv_right;

	public TitleBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With attachToRoot set to true, the inflated views become children of this layout, which
		// is why findViewById on this finds them.
		inflater.inflate(R.layout.pa_title_bar, this, true);

		// Each lookup returns null if the layout lacks that id, and the matching setter would then
		// fail.
		bt_left = (ImageButton) findViewById(R.id.bt_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_right = (ImageButton) findViewById(R.id.bt_right);
		img_left = (ImageView) findViewById(R.id.img_left);
		tv_right = (TextView) findViewById(R.id.tv_right); 
	}

	public void initIBLeft(OnClickListener listener) {
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(listener);
	}

	public void initTitleText(int resId) {
		tv_title.setText(resId);
	}

	public void initTitleText(CharSequence text) {
		tv_title.setText(text);
	}

	public void initLeftIVImg(int resId) {
		img_left.setBackgroundResource(resId);
		img_left.setVisibility(View.VISIBLE);
	}

	public void initIBRight(int resId, OnClickListener listener) {
		bt_right.setBackgroundResource(resId);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(listener);
	}
	
	/**
	 * INVISIBLE keeps the button's space in the layout, so the neighbouring views do not shift,
	 * unlike GONE.
	 */
	public void dismissIBRight(int resId) {
		bt_right.setBackgroundResource(resId);
		bt_right.setVisibility(View.INVISIBLE);
	}

	public void initRightText(String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
	}

	public ImageButton getLeftBtn() {
		return bt_left;
	}

	public ImageButton getRightBtn() {
		return bt_right;
	}

	public TextView getRightText() {
		return tv_right;
	}

	public TextView getInitText() {
		return tv_title;
	}
}
