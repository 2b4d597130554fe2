/*
 * Builds a shared screen frame for subclasses. onCreate sets up the window, inflates activity_base
 * and caches its padded root, content container, title bar and divider. It then registers the
 * activity with InsuranceAppcation so exitApp can finish it, and onDestroy unregisters it.
 * Subclasses add their own views into the container through inflateContent or setContentLayout,
 * which must run after super.onCreate because the container is looked up there. onStart starts the
 * location service created in onCreate, and onStop acts on that service's client before the
 * activity stops.
 */
package com.pingan.carinsure;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.h_2;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.TitleBar;

import net.tsz.afinal.FinalFragmentActivity;

/**
 * Activity通用抽象内容
 * 
 */

public class BaseActivity extends FinalFragmentActivity {
	private RelativeLayout groupLayout;
	private LinearLayout containerLayout;
	private ImageView titleDivider;
	// 标题栏
	public TitleBar titleBar;
	public LoadingDialog loadingDialog;
	protected int screenWidth;
	protected int screenHeight;
	private View contentView;
	private BaiduLocationService locationController;

	public final void hideTitleDivider() {
	  this.titleDivider.setVisibility(8);
	}

	/**
	 * The layout is inflated with no parent, so it gets no layout params from one, and explicit
	 * ones are set before it is added. If this is called before onCreate has found the container,
	 * the view is built but never added.
	 */
	public final void inflateContent(int paramInt) {
	  this.contentView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(paramInt, null);
	  ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
	  this.contentView.setLayoutParams(params);
	  this.contentView.setBackgroundDrawable(null);
	  if (containerLayout != null) {
		  containerLayout.addView(contentView);
	  }
	}

	public final TitleBar getTitleBar() {
	  return titleBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display localDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localDisplay.getMetrics(localDisplayMetrics);
		float density = localDisplayMetrics.density;
		int w = localDisplayMetrics.widthPixels;
		int h = localDisplayMetrics.heightPixels;
		// Window features must be requested before setContentView or the framework throws, so
		// these window calls come first.
		getWindow().requestFeature(1);
		getWindow().addFlags(8192);
		if(Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(0x8000000);
		}
		setContentView(R.layout.activity_base);
		locationController = new BaiduLocationService(getApplicationContext());
		
		groupLayout = (RelativeLayout) findViewById(R.id.group_base);
		// The top padding is in pixels: a reported status bar height of 72 gives 72, and a
		// reported 0 gives 36.
		if(Build.VERSION.SDK_INT >= 19){
			int defaultStatusBarHeight = AppHelper.getStatusBarHeight(this);
			// 沉浸式状态栏, 取不到状态栏高度时使用固定值
			groupLayout.setPadding(0,defaultStatusBarHeight >0?defaultStatusBarHeight:36,0,0);
		}
		containerLayout = (LinearLayout) findViewById(R.id.rl_base_container);
		titleBar = (TitleBar) findViewById(R.id.tb_base);
		loadingDialog = new LoadingDialog(this);
		titleDivider = (ImageView) findViewById(R.id.titlebar_div);
		screenWidth = AppHelper.getScreenWidth(this);
		screenHeight = AppHelper.getScreenHeight(this);
		// Pairs with removeActivity in onDestroy. An activity whose onCreate skips this call is
		// not finished by exitApp.
		InsuranceAppcation.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    Runtime r = Runtime.getRuntime();
	    long mem_max = r.maxMemory();
	    long mem_free = r.freeMemory();
	    long mem_total = r.totalMemory();
	    // Each value is bytes divided by 1 MiB with integer division, so 1.5 MiB free is logged as
	    // 1.
	    Log.e("maxMemory", Long.toString(mem_max / (1024 * 1024)));
	    Log.e("freeMemory", Long.toString(mem_free / (1024 * 1024)));
	    Log.e("totalMemory", Long.toString(mem_total / (1024 * 1024)));
	}

	/**
	 * Adds an already built view as it is, without the layout params inflateContent sets. Like
	 * inflateContent, it does nothing until onCreate has found the container.
	 */
	public void setContentLayout(View view) {
		if(containerLayout!= null){
			containerLayout.addView(view);
		}	
	}
	@Override
	protected void onStart() {
		// The service is started before super.onStart, and in onStop its client is updated before
		// super.onStop.
		locationController.start();
		super.onStart();
	}
	@Override
	protected void onStop() {
		// 停止定位
		h_2 client = locationController.locationClient;
		client.v = true;
		client.g.obtainMessage(2).sendToTarget();
		client.y = null;
		super.onStop();
	}
}
