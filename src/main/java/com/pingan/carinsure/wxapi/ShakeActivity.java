/*
 * Runs a shake-to-win screen. onCreate reads the "phone", "content" and "isExsit" extras, prepares
 * the shake animation, the vibrator and a two-stream SoundPool filled by SoundLoadThread, and
 * registers a ShakeSensorListener. When a shake is reported, onShaken gives feedback, unregisters
 * the sensor and calls startShakeRequest, which runs a SoundPlayRunnable on a new thread.
 * requestRedPaper posts the phone number and device id to the shake endpoint, and
 * handleRedPaperResult parses the reply into errorMessage, resultContent and resultAmount and
 * sends its errorCode to resultHandler. onDestroy unregisters the sensor and releases the
 * SoundPool.
 */
package com.pingan.carinsure.wxapi;

import android.app.Service;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.view.SildingFinishLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 摇一摇
 */
public class ShakeActivity extends BaseActivity {

	ImageView giftButton;
	Vibrator vibrator;
	SoundPool soundPool;
	AnimationDrawable shakeAnimation;
	private ImageView layoutView;
	private TextView descView;

	//摇一摇sensor的listerner实例
	ShakeSensorListener sensorListener = null;
	String phone;
	private String content;
	String isExist;
	//摇一摇的声音
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	
	long lastShakeTime = 0;

	Handler uiHandler = new ShakeHandler(this);

	/**
	 * resultHandler receives the server's errorCode as the message number, so these values must
	 * match that code. msgFailed (6) is also sent when parsing fails, so a parse failure looks the
	 * same as a server code of 6.
	 */
	private final int msgStart = 0;
	private final int msgRetry = 1;
	private final int msgSuccess = 2;
	private final int msgFailed = 6;
	private final int msgTimeout = 10;
	private final int msgDefault = 555;

	/**
	 * These fields are written by handleRedPaperResult before its message is sent, so the handler
	 * reads the values from that reply.
	 */
	String errorMessage = "";
	String resultContent = "";
	String resultAmount = "";

	Handler resultHandler = new ShakeResultHandler(this);

	// 有网络时请求摇一摇红包，否则提示异常
	static void requestRedPaper(ShakeActivity activity) {
		// With no network nothing is posted and nothing is sent to resultHandler. Only a toast
		// appears.
		if (AppHelper.isNetworkAvailable(activity)) {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("mobile", activity.phone);
			params.put("type", "shake");
			params.put("deviceId", AppHelper.getDeviceId2(activity));
			params.put("appSource", "ANDROID");
			// FinalHttp.post returns at once, and the reply arrives later through
			// ShakeRedPaperCallback.
			http.post(ApiUrls.shakeRedPaperUrl, params, new ShakeRedPaperCallback(activity));
		} else {
			Toast.makeText(activity, activity.getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
		}
	}

	// 解析返回结果，按errorCode通知resultHandler
	static void handleRedPaperResult(ShakeActivity activity, String response) {
		// A JSON-null or missing errorCode sends msgDefault. A non-numeric one makes parseInt
		// throw, which sends msgFailed. Fields absent from a response keep their previous values.
		try {
			JSONObject object = new JSONObject(response);
			Log.d("ShakeActivity", object.toString());
			String errorCode = object.optString("errorCode");
			if (object.has("errorMessage")) {
				activity.errorMessage = object.optString("errorMessage");
			}
			if (object.has("content")) {
				activity.resultContent = object.optString("content");
			}
			if (object.has("amount")) {
				activity.resultAmount = object.optString("amount");
			}
			// Example: {"errorCode":"2","amount":"5"} sets resultAmount to "5" and sends message
			// 2, which is msgSuccess.
			if (errorCode != null && !errorCode.equals("null") && errorCode.length() > 0) {
				activity.resultHandler.sendEmptyMessage(Integer.parseInt(errorCode));
			} else {
				activity.resultHandler.sendEmptyMessage(activity.msgDefault);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.resultHandler.sendEmptyMessage(activity.msgFailed);
		}
	}

	// 摇动后振动、重播动画，停止监听并开始请求
	static void onShaken(ShakeActivity activity) {
		if (activity.vibrator != null) {
			// The pattern alternates off and on times: wait 100 ms, vibrate 10 ms, wait 100 ms,
			// then vibrate 1000 ms. A repeat index of -1 plays it once.
			activity.vibrator.vibrate(new long[]{100L, 10L, 100L, 1000L}, -1);
		}
		// AnimationDrawable.start does nothing while the animation is running, so stopping it
		// first makes it play again from the first frame.
		activity.shakeAnimation.stop();
		activity.shakeAnimation.start();
		// Unregistered before the request starts, so further shakes are not reported while this
		// one is handled.
		activity.sensorListener.unregister();
		activity.startShakeRequest(1);
	}
	
	/**
	 * The work runs on a new thread so it stays off the UI thread. onShaken always passes 1.
	 */
	public final void startShakeRequest(int shakeTime) {

		final int curShakeTime = shakeTime;

		Runnable getRedPaperRunable = new SoundPlayRunnable(this, curShakeTime);
		Thread p = new Thread(getRedPaperRunable);
		p.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_shake);
		InsuranceAppcation.getInstance().addActivity(this);

		titleBar.leftBackListener(new ShakeBackListener(ShakeActivity.this));
		titleBar.setTitle(getString(R.string.shake));

		phone = getIntent().getStringExtra("phone");
		content = getIntent().getStringExtra("content");
		isExist = getIntent().getStringExtra("isExsit");

		descView = (TextView) findViewById(R.id.txt_show_desp);
		if (content != null && !content.equals("")) {
			Log.e("ShakeActivity", "content = " + content);
			descView.setText(content);
		}

		layoutView = (ImageView) findViewById(R.id.layout_shake);
		// The cast requires the layout image to be an AnimationDrawable, and it is stopped at once
		// so nothing animates before the first shake.
		shakeAnimation = (AnimationDrawable) layoutView.getDrawable();
		shakeAnimation.stop();

		giftButton = (ImageView) findViewById(R.id.gift_btn);
		// Only the exact string "1" picks the alternate gift image. Null or any other value uses
		// the default. The extra key is spelled "isExsit".
		if (isExist != null && isExist.equals("1")) {
			giftButton.setImageResource(R.drawable.shake_btn_gift100_bg);
		} else {
			giftButton.setImageResource(R.drawable.shake_btn_gift_bg);
		}
		giftButton.setOnClickListener(new ShakeClickListener(ShakeActivity.this));

		vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// SoundPool with at most two streams at once on the system audio stream, with a quality
		// value of 5.
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

		//加载声音
		new SoundLoadThread(this).start();
		
		//注册摇一摇传感器
		sensorListener = new ShakeSensorListener(ShakeActivity.this);
		sensorListener.setShakeListener(new ShakeCallbackImpl(ShakeActivity.this));

		// Lets a slide gesture on the base container finish the page through ShakeFinishCallback.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_parent_layout);
		mSildingFinishLayout.setTouchView(findViewById(R.id.rl_base_container));
		mSildingFinishLayout.setOnSildingFinishListener(new ShakeFinishCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both null checks guard against onDestroy running when these objects were never set.
		if (sensorListener != null) {
			sensorListener.unregister();
		}
		if (soundPool != null) {
			soundPool.release();
		}
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
