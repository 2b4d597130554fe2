package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mrocker.push.PushManager;
import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 启动页: registers the device with the server (SplashCallBack logs the answer), waits two
 * seconds (SplashDelayTask), then opens the first-run guide while its is_first_in flag is unset,
 * else the main screen.
 */
public class SplashActivity extends Activity {

	static final String TAG = SplashActivity.class.getName();

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		AjaxParams params = new AjaxParams();
		params.put("deviceToken", AppHelper.getDeviceId2(this));
		params.put("pushDeviceId", PushManager.getPushId(this));
		params.put("osCode", "ANDROID");
		new FinalHttp().post(ApiUrls.mobileDeviceUrl, params, new SplashCallBack(this));
		handler.postDelayed(new SplashDelayTask(this), 2000);
	}

	@Override
	protected void onDestroy() {
		// Left by back before the delay ends: no screen follows.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final void enterMainAndFinish() {
		boolean firstIn = getSharedPreferences("sp_carinsure_2", MODE_PRIVATE).getBoolean("is_first_in", true);
		startActivity(new Intent(this, firstIn ? SplashAnimActivity.class : MainActivity.class));
		finish();
	}
}
