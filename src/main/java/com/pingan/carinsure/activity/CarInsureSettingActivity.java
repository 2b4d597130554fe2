/*
 * Settings screen built on PABaseActivity's header layout. onCreate puts the settings layout into
 * the base content container and wires the header buttons and the about, help and clean-cache rows
 * to onClick. It also fills a gallery with two theme drawables, adds one indicator dot for each,
 * and binds the promotion checkbox to the stored AppConfig flag. onResume reads the stored theme
 * id and, only for ids 0 and 4, sets the ThemeManager theme and calls applyTheme, which restyles
 * views found in onCreate. applyTheme therefore can only run after onCreate.
 */
package com.pingan.carinsure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.ThemeGalleryAdapter;
import com.pingan.carinsure.activity.more.AboutActivity;
import com.pingan.carinsure.activity.more.HelperActivity;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.HelperConfig;

import java.util.ArrayList;
import java.util.List;

public class CarInsureSettingActivity extends PABaseActivity implements
		View.OnClickListener {
	AppConfig appSettings;
	ImageView[] dotViews;
	private List themeViews;
	private RelativeLayout settingBgLayout, aboutLayout, helpLayout,
			cleanCacheLayout;
	private LinearLayout themeSelectorPanel, galleryPanel;
	private RelativeLayout notifyLayout, orderMsgSyncLayout;
	private ImageView themeIcon, notifyIcon;
	private Integer[] themeDrawables = { R.drawable.selector_theme_02,
			R.drawable.selector_theme_01 };
	private CheckBox youhuiSwitch, orderSwitch;
	private LinearLayout dotPanel;
	private Gallery themeGallery;

	@Override
	public void onClick(View v) {
		// Both header buttons close the screen. Their listeners were handed to PABaseActivity
		// through setLeftBtnClickListener and setRightBtnClickListener in onCreate.
		switch (v.getId()) {
		// 页头左按钮
		case R.id.btn_left:
			finish();
			break;
		// 页头右按钮
		case R.id.btn_right:
			finish();
			break;
		case R.id.relativelayout_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.relativelayout_help:
			// The static helper config is set before the Intent is built, so HelperActivity
			// already has it when it starts; the extra launcher_type is 2.
			HelperActivity.setHelperConfig(HelperConfig.getInstance());
			Intent intent = new Intent(this, HelperActivity.class);
			intent.putExtra("launcher_type", 2);
			startActivity(intent);
			break;
		case R.id.relativelayout_clean_cache:
			// A new task is made on every click and started with an empty argument array, so
			// repeated taps start separate runs.
			CacheCleanTask cacheCleanTask = new CacheCleanTask(this, this);
			cacheCleanTask.execute(new Void[0]);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This goes through PABaseActivity's override, which inflates the layout into its content
		// container below the header; it depends on super.onCreate having run first.
		setContentView(R.layout.layout_setting);
		themeIcon = (ImageView) findViewById(R.id.icon_theme_id);
		notifyIcon = (ImageView) findViewById(R.id.notifi_icon_id);
		settingBgLayout = (RelativeLayout) findViewById(R.id.relativeLayout_settingBg);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.relativelayout_clean_cache);
		cleanCacheLayout.setOnClickListener(this);

		setTitle(getString(R.string.module_title_setting));
		setLeftBtnBackground(ThemeManager.getInstance().getLeftButtonBackground());
		setRightBtnBackground(ThemeManager.getInstance().getRightButtonBackground(),
				R.string.button_complete);
		setLeftBtnClickListener(this);
		setRightBtnClickListener(this);

		youhuiSwitch = (CheckBox) findViewById(R.id.youhui_switch_btn);
		appSettings = AppConfig.getInstance(getApplicationContext());
		// The stored state is applied before the listener is attached, so this initial setChecked
		// does not trigger ThemeSwitchListener.
		youhuiSwitch.setChecked(appSettings.isPromotionEnabled());
		youhuiSwitch.setOnCheckedChangeListener(new ThemeSwitchListener(this));

		orderSwitch = (CheckBox) findViewById(R.id.order_switch_btn);

		themeGallery = (Gallery) findViewById(R.id.setting_icon_gallery);
		dotPanel = (LinearLayout) findViewById(R.id.circle_image_panel);
		themeViews = new ArrayList();
		// One dot per theme drawable; with two drawables the loop makes two theme views and two
		// dots, and only index 0 starts with the selected dot, matching the gallery's first item.
		dotViews = new ImageView[themeDrawables.length];
		for (int i = 0; i < themeDrawables.length; i++) {

			ImageView themeImgView = new ImageView(this);
			themeImgView.setBackgroundResource(themeDrawables[i]);
			themeImgView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			themeViews.add(themeImgView);

			// create dots
			ImageView dotImageView = new ImageView(this);
			dotViews[i] = dotImageView;
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_none);
			}
			dotPanel.addView(dotViews[i]);
		}
		// The adapter is built from the drawable id array itself, not from the ImageViews made in
		// the loop.
		ThemeGalleryAdapter themeAdapter = new ThemeGalleryAdapter(this,
				themeDrawables);
		themeGallery.setAdapter(themeAdapter);
		themeGallery
				.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		themeGallery.setOnItemClickListener(new GalleryItemClickListener(this));

		galleryPanel = (LinearLayout) findViewById(R.id.linearLayout_gallery_id);
		orderMsgSyncLayout = (RelativeLayout) findViewById(R.id.relativeLayout_order_msg_sync_id);
		// 8 is View.GONE, so the order message row takes no space in the layout.
		orderMsgSyncLayout.setVisibility(8);

		themeSelectorPanel = (LinearLayout) findViewById(R.id.linearLayout_selector_theme);
		notifyLayout = (RelativeLayout) findViewById(R.id.relativeLayout_notify_id);
		notifyLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.content_top_bg));
		// New LinearLayout params replace the row's own params, giving full width, wrapped height
		// and a 10 px top margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 10;
		notifyLayout.setLayoutParams(lp);
		aboutLayout = (RelativeLayout) findViewById(R.id.relativelayout_about);
		// 关于爱车一族，暂不列出
		aboutLayout.setVisibility(8);

		helpLayout = (RelativeLayout) findViewById(R.id.relativelayout_help);
		// The about row is hidden but still gets the click listener, so showing it again is enough
		// to make it work.
		aboutLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Theme ids other than 4 and 0 leave the styling from onCreate unchanged. The restyle runs
		// before super.onResume.
		if (appSettings.getThemeId() == 4) {
			ThemeManager.setTheme(4);
			applyTheme();
		} else if (appSettings.getThemeId() == 0) {
			ThemeManager.setTheme(0);
			applyTheme();
		}
		super.onResume();
	}

	/**
	 * Pulls every resource from the ThemeManager instance, so it reflects whatever theme was last
	 * set, including the themed variants of the header button backgrounds that onCreate did not
	 * use.
	 */
	final void applyTheme() {
		settingBgLayout.setBackgroundResource(ThemeManager.getInstance().getSettingBackground());
		setLeftBtnBackground(ThemeManager.getInstance().getLeftButtonThemeBackground());
		setRightBtnBackground(ThemeManager.getInstance().getRightButtonThemeBackground(),
				R.string.button_complete);
		themeIcon.setBackgroundResource(ThemeManager.getInstance().getThemeIcon());
		notifyIcon.setBackgroundResource(ThemeManager.getInstance().getNotifyIcon());
		youhuiSwitch.setBackgroundResource(ThemeManager.getInstance().getSwitchBackground());
		getHeadView().getLeftButton().setTextColor(
				getResources().getColor(ThemeManager.getInstance().getLeftButtonTextColor()));
		getHeadView().getRightButton().setTextColor(
				getResources().getColor(ThemeManager.getInstance().getRightButtonTextColor()));
	}
}
