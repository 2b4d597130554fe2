/*
 * A shared base screen that loads one frame layout holding a title bar and a content container,
 * and blocks the menu key. Subclasses call super.onCreate first, because that call sets the title
 * bar, the container and the loading dialog, and only then use getTitleBar or setContentLayout to
 * fill the container.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.view.LoadingDialog;
import com.pingan.mobilecarinsure.view.TitleBar;

public class BaseActivity extends Activity{
	
	public LoadingDialog pd;
	private View contentView;
	private LinearLayout rl_base_container;
	TitleBar tb_base;
	private RelativeLayout groupBase;

	/**
	 * Only the press of the menu key is consumed; returning true keeps it from reaching super. The
	 * key-up of menu and every other key pass through unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// 屏蔽菜单键
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	        switch (event.getKeyCode()) {  
	        case KeyEvent.KEYCODE_MENU:  
	            return true;  
	        }  
	    } 
		return super.dispatchKeyEvent(event);
	}
	
	public View getLyContentView() {
		return contentView;
	}
	public TitleBar getTitleBar() {
		return tb_base;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestFeature must run before any setContentView, or the window throws, so it comes
		// ahead of super.onCreate and the layout; the system title is dropped so TitleBar is the
		// only title.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.baseactivity);
		
		tb_base = (TitleBar) findViewById(R.id.tb_base);
		
		rl_base_container = (LinearLayout) findViewById(R.id.rl_base_container);
		
		pd=new LoadingDialog(this);
		
		groupBase = (RelativeLayout) findViewById(R.id.group_base);
		
		
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Inflates with no parent, then gives the root match-parent params and no background before
	 * appending it. Each call adds another child instead of replacing the last one, and
	 * contentView keeps only the most recent inflation.
	 */
	public void setContentLayout(int id)
	{
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		contentView = (View) mInflater.inflate(id, null);
		
		ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(flParams);
		contentView.setBackgroundDrawable(null);

		if (rl_base_container != null) {
			rl_base_container.addView(contentView);
		}
		
	}
	/**
	 * Adds the view with its own params and leaves contentView unchanged, so getLyContentView does
	 * not return this view.
	 */
	public void setContentLayout(View v)
	{
		if (rl_base_container != null) {
			rl_base_container.addView(v);
		}
		
	}

	
}
