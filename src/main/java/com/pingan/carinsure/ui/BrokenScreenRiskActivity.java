/*
 * Opens a titled screen on the shared base layout with a back listener, and adds itself to the
 * application's activity list.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;

public class BrokenScreenRiskActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InsuranceAppcation.getInstance().addActivity(this);
		titleBar.leftBackListener(new BrokenScreenRiskBackListener(BrokenScreenRiskActivity.this));
		titleBar.setTitle("碎屏险");
		
		
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
