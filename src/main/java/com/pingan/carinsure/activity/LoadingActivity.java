package com.pingan.carinsure.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splash screen. It records the first launch date, arms the vehicle check reminder, starts analytics,
 * then runs LoadingRunnable after a delay.
 */
public class LoadingActivity extends Activity {
	private Handler handler;
	private Runnable launchRunnable = new LoadingRunnable(this);
	private AppConfig appSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		this.appSettings = AppConfig.getInstance(getApplicationContext());
		// Written only once, while no date is stored yet, as yyyy-MM-dd in the device's local time
		// zone.
		if (DateUtil.isEmpty(this.appSettings.getFirstLaunchDate())) {
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			Logger.debug("dev", "first launch date:" + dateString);
			this.appSettings.setFirstLaunchDate(dateString);
		}
		long alertTime = DateUtil.getNextAlertTime(this, false);
		// A time of 0 means that there is no vehicle check reminder to arm.
		if (alertTime != 0L) {
			AppUtil.setAlarm(this, alertTime, false);
		}
		TCAgent.init(this);
		handler = new Handler();
	    // 2000 ms, so the next step starts 2 seconds after creation.
	    handler.postDelayed(launchRunnable, 2000L);
	  }
	  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    // 屏蔽返回键
	    if (keyCode == 4)
	      return true;
	    return super.onKeyDown(keyCode, event);
	  }

	  @Override
	  protected void onDestroy()
	  {
	    handler.removeCallbacks(launchRunnable);
	    super.onDestroy();
	  }

}
