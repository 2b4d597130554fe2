/*
 * Decides, from values saved in the "setting" preferences and from server replies, whether
 * identity must be confirmed before the policy or order list opens. onCreate reads
 * "policyOrOrder", "band", "count" and "BOOLEAN_KEY". When BOOLEAN_KEY is true it queries the bind
 * status; otherwise it either posts message 0 to resultHandler or jumps straight to the list named
 * by policyOrOrder. The static parse methods take the activity, write its fields and post to its
 * three handlers. A back press increments and saves count, and a rightward fling saves it
 * unchanged; onCreate checks it on the next launch.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.TitleBar;

import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证界面
 * 
 *
 */
public class CheckPersonActivity extends Activity implements
		OnGestureListener, OnTouchListener {
	private static final String logTag = CheckPersonActivity.class.getName();
	EditText nameInput;
	TitleBar titleBar;
	/**
	 * Message code posted to resultHandler after a successful bind-status reply: 0 when
	 * uMobileTipMessage is "Y", 1 when it is "N".
	 */
	int tipState;
	String extraText;
	SharedPreferences prefs;
	String fromSource;
	/**
	 * Back-press counter persisted under "count". Once it reaches 2, onCreate stops querying the
	 * server.
	 */
	int count;
	/**
	 * When onCreate reads "band" here, it posts message 0 once and then stores "notBand".
	 */
	String band;
	String mobileTipMessage;
	ImageView leftImg, rightImg;
	private GestureDetector gestureDetector;
	private int minFlingDistance = 200; // 最小识别长度
	private int minFlingVelocity = 100; // 最小识别速度
	private boolean flungOut = false;

	Handler resultHandler = new CheckPersonHandler(
			CheckPersonActivity.this);
	Handler errorHandler = new CheckPersonResultHandler(
			CheckPersonActivity.this);
	Handler verifyHandler = new CheckPersonLoadHandler(this);

	// 根据绑定次数和提示标志决定下一步
	static void parseBindCounter(CheckPersonActivity activity, String json) {
		// With resultCode "Y" and bindCounter at most 3, tip "N" posts message 1 and tip "Y" calls
		// bindUser. A counter above 3 only shows a toast. For example, "2" with "Y" calls
		// bindUser, while "4" toasts. Any other resultCode does nothing.
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("resultCode").equals("Y")) {
				String bindCounter = object.getString("bindCounter");
				String tipMessage = object.getString("uMobileTipMessage");
				// A missing key makes getString throw a JSONException, which is caught below and
				// only printed.
				if (Integer.parseInt(bindCounter) <= 3 && tipMessage.equals("N")) {
					activity.resultHandler.sendEmptyMessage(1);
				} else if (Integer.parseInt(bindCounter) <= 3 && tipMessage.equals("Y")) {
					activity.bindUser();
				} else if (Integer.parseInt(bindCounter) > 3) {
					Toast.makeText(activity, "绑定次数过多", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 解析绑定状态并通知对应的Handler
	static void parseBindStatus(CheckPersonActivity activity, String json) {
		// Tip "Y" sets tipState to 0. Tip "N" sets it to 1 and stores BOOLEAN_KEY false, so the
		// next onCreate skips the server query. Any other tip posts the previous tipState.
		// resultCode "N" posts 4096 and "S0002" posts 261 to errorHandler; other codes post
		// nothing.
		try {
			JSONObject object = new JSONObject(json);
			String resultCode = object.getString("resultCode");
			if (resultCode.equals("Y")) {
				activity.mobileTipMessage = object.getString("uMobileTipMessage");
				if (activity.mobileTipMessage.equals("Y")) {
					activity.tipState = 0;
				} else if (activity.mobileTipMessage.equals("N")) {
					activity.tipState = 1;
					Editor editor = activity.prefs.edit();
					editor.putBoolean("BOOLEAN_KEY", false);
					editor.commit();
				}
				activity.resultHandler.sendEmptyMessage(activity.tipState);
			} else if (resultCode.equals("N")) {
				activity.errorHandler.sendEmptyMessage(4096);
			} else if (resultCode.equals("S0002")) {
				activity.errorHandler.sendEmptyMessage(261);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void requestUserInfo(CheckPersonActivity activity) {
		// The user-info reply is delivered to verifyHandler.
		new UserInfoRequest(activity, activity.verifyHandler).requestUserInfo();
	}

	// 查询用户是否绑定
	public final void queryBindStatus() {
		try {
			// Does nothing without a network. The stored ticket is URL-encoded before it goes into
			// the params, and the reply goes to CheckPersonCatAddCallback.
			if (AppHelper
					.isNetworkAvailable(CheckPersonActivity.this)) {

				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				String sesionId = CryptoPrefs.getDecrypted(CheckPersonActivity.this,
						"pa18_user_ticket", "");
				String encodeSsesionId;
				encodeSsesionId = URLEncoder.encode(sesionId, "UTF-8");
				params.put("pa18_user_ticket", encodeSsesionId);

				fh.get(ApiUrls.autoOrderYUrl, params,
						new CheckPersonCatAddCallback(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 用户是否绑定验证的条目的回调
	public final void bindUser() {
		try {
			// Sends the current text of nameInput and the stored ticket to lockMobileNUrl, with
			// the ticket not URL-encoded here. The reply goes to CheckPersonPolicyAddCallback.
			if (AppHelper
					.isNetworkAvailable(CheckPersonActivity.this)) {

				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("userName", nameInput.getText().toString());
				String sesionId = CryptoPrefs.getDecrypted(CheckPersonActivity.this,
						"pa18_user_ticket", "");
				params.put("pa18_user_ticket", sesionId);

				fh.get(ApiUrls.lockMobileNUrl, params,
						new CheckPersonPolicyAddCallback(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches inside nameInput's visible bounds are kept from the gesture detector, so
		// dragging in the field cannot count as a fling. When nameInput is null, every touch
		// reaches the detector. Every event still goes on to normal dispatch.
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		boolean inputMention = false;
		Rect input = null == nameInput ? null : new Rect();
		if (null != input) {
			nameInput.getGlobalVisibleRect(input);
			inputMention = input.contains(x, y);
		}
		if (!inputMention) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// The second back press makes count 2. The next onCreate then clears BOOLEAN_KEY and sets
		// band to "notBand".
		count++;
		Editor e = prefs.edit();
		e.putInt("count", count);
		e.commit();
		// fromSource picks which list opens after finishing. Any other value leaves only the
		// normal back handling.
		if (fromSource.equals("policy")) {
			finish();
			ActivityNavigator.startAllPolicy(CheckPersonActivity.this);
		} else if (fromSource.equals("order")) {
			finish();
			ActivityNavigator.startMyOrder(CheckPersonActivity.this);
		}

		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 
	 * 根据绑定状态和来源判断是查询绑定状态还是跳到订单列表或车险保单界面*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("setting", 0);

		gestureDetector = new GestureDetector(this);

		fromSource = prefs.getString("policyOrOrder", "policy");
		band = prefs.getString("band", "");
		count = prefs.getInt("count", 0);
		// After two saved back presses, BOOLEAN_KEY false and band "notBand" are committed before
		// they are read below, so this same launch already takes the direct jump.
		if (count >= 2) {

			Editor editor = prefs.edit();
			editor.putBoolean("BOOLEAN_KEY", false);
			editor.commit();

			Editor e1 = prefs.edit();
			e1.putString("band", "notBand");
			e1.commit();
		}
		Boolean isBand = prefs.getBoolean("BOOLEAN_KEY", true);
		// BOOLEAN_KEY defaults to true, so a first launch queries the server. When it is false,
		// band "band" posts message 0 and resets band; otherwise the list for fromSource opens and
		// this activity finishes. A fromSource other than "policy" or "order" does neither.
		if (isBand) {
			queryBindStatus();
		} else if (!isBand && fromSource.equals("policy")) {
			if (band.equals("band")) {
				resultHandler.sendEmptyMessage(0);
				Editor e3 = prefs.edit();
				e3.putString("band", "notBand");
				e3.commit();
			} else {
				ActivityNavigator.startAllPolicy(CheckPersonActivity.this);
				finish();
			}
		} else if (!isBand && fromSource.equals("order")) {
			if (band.equals("band")) {
				resultHandler.sendEmptyMessage(0);
				Editor e3 = prefs.edit();
				e3.putString("band", "notBand");
				e3.commit();
			} else {
				ActivityNavigator.startMyOrder(CheckPersonActivity.this);
				finish();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float distanceX = e2.getX() - e1.getX();
		float distanceY = e2.getY() - e1.getY();
		// The swipe qualifies when it moves more than 200 px to the right, faster than 100 px/s
		// horizontally, and more horizontally than vertically. For example, dx 250, dy 40, vx 300
		// qualifies, and dx -250 does not.
		if ((int) distanceX > minFlingDistance
				&& Math.abs(velocityX) > minFlingVelocity
				&& Math.abs(distanceX) > Math.abs(distanceY)) {
				// Saves count unchanged, unlike a back press, so a fling exit never moves it
				// toward 2.
				Editor e = prefs.edit();
				e.putInt("count", count);
				e.commit();
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out_new);
				flungOut = true;
				return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
