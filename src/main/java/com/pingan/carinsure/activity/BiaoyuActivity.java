/*
 * Shows a fixed scrolling screen with its title and no right button, and takes the scroll view's
 * background from the current theme.
 */
package com.pingan.carinsure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.pingan.carinsure.R;

public class BiaoyuActivity extends PABaseActivity {

	private ScrollView scrollView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_biaoyu);
		setTitle(R.string.biaoyu_title);
		setRightBtnVisibility(View.GONE);
		scrollView = (ScrollView) findViewById(R.id.sv_biaoyu);
		// The background resource is read once, in onCreate. No other code here updates it later.
		scrollView.setBackgroundResource(ThemeManager.getInstance().getBackgroundResId());
	}

	
}
