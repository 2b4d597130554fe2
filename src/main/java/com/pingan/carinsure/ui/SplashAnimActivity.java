/*
 * Shows a three-page intro in a ViewPager and leaves it for MainActivity, either when the skip
 * image is tapped or when the user drags past the last page. Both paths go through
 * ToMainAndFinish, which first saves is_first_in as false in the "sp_carinsure_2" preferences.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;

import java.util.ArrayList;

public class SplashAnimActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private SharedPreferences mSharedPreferences;
	private ViewPager viewPager;
	private RelativeLayout guideBgLayout;
	private ImageView skipButton;
	/**
	 * False only while a finger is dragging; SETTLING and IDLE set it back to true.
	 */
	private boolean isIdle = true;
	ArrayList<View> views;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InsuranceAppcation.getInstance().addActivity(this);
		setContentView(R.layout.activity_splash_anim);
		mSharedPreferences = getSharedPreferences("sp_carinsure_2", MODE_PRIVATE);
		
		guideBgLayout = (RelativeLayout)findViewById(R.id.guide_bg_rlt);
		guideBgLayout.setBackgroundResource(android.R.color.transparent);
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		skipButton = (ImageView)findViewById(R.id.skipbt);
		skipButton.setOnClickListener(this);
		
		LayoutInflater inflater = getLayoutInflater();
        views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.activity_splash_anim_item1, null));
        views.add(inflater.inflate(R.layout.activity_splash_anim_item2, null));
        views.add(inflater.inflate(R.layout.activity_splash_anim_item3, null));
        
        viewPager.setAdapter(new SplashPagerAdapter(this));
        viewPager.setOnPageChangeListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}
	
	private void ToMainAndFinish(){
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean("is_first_in", false);
		// commit writes synchronously, so the flag is stored before MainActivity starts.
		edit.commit();
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skipbt:
			ToMainAndFinish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			int position2 = viewPager.getCurrentItem();
			int count = viewPager.getAdapter().getCount();
			// Exits only when IDLE follows DRAGGING with no SETTLING between, on the last page
			// (index 2 of 3). Swiping onto that page settles first and stays there. A later drag
			// that cannot move the pager further ends the intro.
			if(position2 == count-1 && !isIdle){
				ToMainAndFinish();
			}
			isIdle = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isIdle = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isIdle = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}

	@Override
	public void onPageSelected(int position2) {

	}
}
