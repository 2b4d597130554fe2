/*
 * Drives a phone-number login screen: the user types a mobile number, requests a one-time text
 * code (after a picture captcha when that row is shown), then posts the number and code to a login
 * endpoint. onClick is the hub. It sends the code request, fetches a captcha first when
 * isGetMsgCode is set, refreshes the picture code, or submits the login. Replies go to callback
 * and handler objects built with this activity, which can reach its package-visible fields. A
 * rightward swipe that starts outside the inputs closes the screen, and an SMS-inbox observer
 * lives from onCreate to onDestroy.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PersonInformation;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

public class LoginActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Fed from dispatchTouchEvent, but only for touches outside the five input controls, and from
	 * onTouch.
	 */
	private GestureDetector mGestureDetector;
	EditText etPhone;
	EditText etMsgCode;
	Button btnGetCode;
	private Button btnLogin;
	private EditText etPicCode;
	RelativeLayout relPicCode;
	ImageView imgPicCode;
	/**
	 * Sent with every OTP request and never assigned in this class; while it is null,
	 * requestValidCode shows a toast and sends nothing.
	 */
	String validCodeId;
	String otpType;
	String activeId;
	/**
	 * Chooses what btnGetCode does: false sends the OTP request directly, true first posts a
	 * captcha request to appVcodeUrl.
	 */
	boolean isGetMsgCode = false;
	/**
	 * Filled by personRequest with the reply from requestPersonInfo.
	 */
	ArrayList<PersonInformation> personList = new ArrayList<PersonInformation>();
	FinalDb db;
	ListLoader<PersonInformation> personRequest;
	/**
	 * Fling thresholds compared in onFling: horizontal distance in pixels and velocity in pixels
	 * per second.
	 */
	private int FLING_MIN_DISTANCE = 200;
	private int FLING_MIN_VELOCITY = 100;
	private int movable = 20;
	private boolean activityOut = false;
	private TextWatcher phoneTextWatcher = new LoginPhoneTextWatcher(this);

	/**
	 * Cleared in onDestroy so the activity can be seen as gone.
	 */
	boolean isRun = true;
	/**
	 * Watched by smsObserver; notifyForDescendants is true, so changes to individual message URIs
	 * under the inbox also notify.
	 */
	Uri uriSMSInbox = Uri.parse("content://sms/inbox");
	Handler handler = new ErrorDialogHandler(this);
	private SmsInboxObserver smsObserver = new SmsInboxObserver(this);
	Handler handlerCode = new CaptchaHandler(this);
	Handler handlerPersonList = new SmsResponseHandler(this);

	int msgCodeInterval = 60;
	Handler handlerCheckCode = new CountdownHandler(this);
	Handler picCodeHandler = new LoginResultHandler(this);
	Handler handlerPersonAllInfo = new EmptyMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar.leftBackListener(new LoginBackClickListener(this));
		titleBar.setTitle(getResources().getString(R.string.login));
		inflateContent(R.layout.activity_login);
		hideTitleDivider();

		// Paired with removeActivity in onDestroy so the application-wide list does not keep a
		// finished screen.
		InsuranceAppcation.getInstance().addActivity(this);

		etPhone = (EditText) findViewById(R.id.etPhone);
		etPhone.addTextChangedListener(phoneTextWatcher);
		etMsgCode = (EditText) findViewById(R.id.etMsgCode);

		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnLogin = (Button) findViewById(R.id.nowLogin);
		btnGetCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		// 图形验证码控件
		relPicCode = (RelativeLayout) findViewById(R.id.relPicPwd);
		etPicCode = (EditText) findViewById(R.id.etPicCode);
		imgPicCode = (ImageView) findViewById(R.id.imgPicCode);
		imgPicCode.setOnClickListener(this);

		((TextView) findViewById(R.id.usernameLogin))
				.setOnClickListener(new UsernameLoginClickListener(this));

		// The activity is passed as the OnGestureListener, so onFling and the other callbacks
		// below receive the detected gestures.
		mGestureDetector = new GestureDetector(this);
		db = FinalDb.create(this);
		// Must stay balanced by the unregister in onDestroy, or the observer keeps receiving inbox
		// changes for a destroyed screen.
		getContentResolver().registerContentObserver(uriSMSInbox, true, smsObserver);
	}

	/**
	 * 图片放大三倍
	 */
	static Bitmap zoomBitmap(Bitmap bitmap) {
		// Returns a new bitmap scaled three times in each dimension with filtering on, e.g. 40x20
		// becomes 120x60; the source is left as is.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(3.0F, 3.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 提交选中的被保险人信息
	 */
	static void requestPersonInfo(LoginActivity activity, List list, int position) {
		// The loader reports to handlerPersonAllInfo and fills personList; position must be a
		// valid index into list, or get throws.
		activity.personRequest = new ListLoader<PersonInformation>(
				activity.handlerPersonAllInfo, null, activity);
		RequestParams params = new RequestParams();
		PersonInformation person = (PersonInformation) list.get(position);
		params.put("insuredId", person.getInsuredId());
		params.put("idType", person.getIdType());
		params.put("name", person.getName());
		params.put("idNo", person.getIdNo());
		params.put("gender", person.getGender());
		params.put("birthDate", person.getBirthDate());
		params.put("mobilePhone", person.getMobilePhone());
		params.put("loginMobilePhone", person.getToubaophone());
		// The stored ticket is decrypted on read; an empty string is sent when none is stored.
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
		params.put("flag", "new");
		activity.personRequest.requestList(ApiUrls.addUpdCommonInsuredUrl, params,
				activity.personList, PersonInformation.class);
	}

	/**
	 * 校验手机号格式
	 */
	static boolean isMobileNo(String mobileNo) {
		// Accepts exactly eleven digits starting with 1: "13812345678" matches, "+8613812345678"
		// and "1381234567" do not; a null argument throws from matcher.
		return Pattern.compile("^[1]\\d{10}$").matcher(mobileNo).matches();
	}

	/**
	 * 解码
	 */
	static Bitmap decodeBase64Bitmap(String pStr) {
		Bitmap bitmap = null;
		try {
			// Bad Base64 throws and is caught here, and decodeByteArray returns null for
			// unreadable image bytes, so callers get null on any failure.
			byte[] bytes = Base64.decode(pStr, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	final void requestPicCode() {
		FinalHttp http = new FinalHttp();
		RequestParams params = new RequestParams();
		params.put("mobileNo", etPhone.getText().toString().trim());
		// The reply, including any picture code, is handled by OtpRequestCallBack.
		http.post(ApiUrls.countMobileNoUrl, params, new OtpRequestCallBack(this));
	}

	/**
	 * 根据错误码提示登录失败原因
	 */
	static void showLoginError(LoginActivity activity, String code) {
		String message;
		// Code "99" and any unlisted code both show the generic failure message; a null code
		// throws on equals.
		if (!code.equals("99")) {
			if (code.equals("0011")) {
				message = "系统异常";
			} else if (code.equals("0012")) {
				message = "存在多个客户";
			} else if (code.equals("101")) {
				message = "抱歉，没有查询到您的相关信息";
			} else if (code.equals("0013")) {
				message = "请传入参数";
			} else if (code.equals("0015")) {
				message = "您的账户异常，暂不能使用一账通 ";
			} else if (code.equals("0017")) {
				message = "账户已被锁定";
			} else if (code.equals("0018")) {
				message = "验证码已过期";
			} else if (code.equals("0019")) {
				message = "验证码错误";
			} else if (code.equals("0020")) {
				message = "验证码无效";
			} else {
				message = "登录异常";
			}
		} else {
			message = "登录异常";
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取OTP验证码
	 */
	final void requestValidCode() {

		// When the picture-code row is visible, a blank picture code blocks the request before
		// anything is sent.
		if (relPicCode.getVisibility() == View.VISIBLE
				&& etPicCode.getText().toString().trim().length() <= 0) {
			Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();

		} else {
			RequestParams params = new RequestParams();

			if (validCodeId == null) {
				Toast.makeText(this, "网络状况不好，请稍侯", Toast.LENGTH_SHORT).show();
				return;
			}

			// Both branches build the same parameters except validCode: the typed picture code
			// when the row is visible, otherwise an empty string.
			if (relPicCode.getVisibility() == View.VISIBLE) {
				params.put("mobileNo", etPhone.getText().toString().trim());
				params.put("callBack", "");
				params.put("validCode", etPicCode.getText().toString().trim());
				params.put("validCodeId", validCodeId);
				params.put("appId", "10001");
				params.put("deviceId", AppHelper.getDeviceId2(this));
			} else {
				params.put("mobileNo", etPhone.getText().toString().trim());
				params.put("callBack", "");
				params.put("validCode", "");
				params.put("validCodeId", validCodeId);
				params.put("appId", "10001");
				params.put("deviceId", AppHelper.getDeviceId2(this));
			}
			// Sent as GET, unlike the other requests here, which are POSTs.
			new FinalHttp().get(ApiUrls.sendShortMessageBfUrl, params,
					new LoginRequestCallBack(this));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning 102 makes this screen return 201 to its own caller and close.
		if (resultCode == 102) {
			setResult(201);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super has finished the activity, replacing the default exit animation with a
		// slide to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:
			// The analytics label depends on otpType: "login" records a login, any other value a
			// registration; null records nothing.
			if (otpType != null) {
				if (otpType.equals("login")) {
					TCAgent.onEvent(this,
							getString(R.string.eventID_login),
							getString(R.string.td_login));
				} else {
					TCAgent.onEvent(this,
							getString(R.string.eventID_login),
							getString(R.string.td_regist));
				}
			}

			if (!isGetMsgCode) {
				requestValidCode();
			} else {

				RequestParams params = new RequestParams();
				params.put("callBack", "");
				params.put("userId", etPhone.getText().toString().trim());
				params.put("appId", "10001");
				params.put("checkData", "");
				params.put("deviceId", AppHelper.getDeviceId2(this));
				// Unlike the OTP request, this asks for a captcha and sends empty checkData with
				// the phone number as userId.
				params.put("subsys", "otp");

				FinalHttp http = new FinalHttp();
				http.post(ApiUrls.appVcodeUrl, params, new CaptchaCallBack(this));
			}
			break;

		case R.id.nowLogin:
			// A blank, trimmed code shows a toast instead of posting.
			if (etMsgCode.getText().toString().trim().length() > 0) {
				FinalHttp http = new FinalHttp();
				RequestParams params = new RequestParams();
				params.put("appID", "10023");
				params.put("mobileNo", etPhone.getText().toString().trim());
				params.put("activeNo", etMsgCode.getText().toString().trim());
				// Taken as it stands; this class never assigns it, so it is null unless set from
				// outside.
				params.put("activeId", activeId);
				params.put("deviceId", AppHelper.getDeviceId2(this));
				params.put("ptag", "");
				params.put("otpType", otpType);
				params.put("sysCode", "10001");
				params.put("userName", etPhone.getText().toString().trim());
				params.put("callback", "");
				params.put("responseEncode", "UTF-8");
				params.put("actionSource", "app-shop");

				http.post(ApiUrls.mobileLoginUrl, params,
						new LoginResultCallBack(this));
			} else {
				Toast.makeText(LoginActivity.this, "动态验证码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.imgPicCode:
			requestPicCode();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The one Rect is reused, each getGlobalVisibleRect overwriting it before its test.
		// Touches on any of the five controls skip the gesture detector, so editing cannot start a
		// swipe-to-close, and every event still goes on to super.
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		boolean selected = false;
		Rect rect = new Rect();
		etPhone.getGlobalVisibleRect(rect);
		selected = rect.contains(x, y);
		etMsgCode.getGlobalVisibleRect(rect);
		selected = selected || rect.contains(x, y);
		etPicCode.getGlobalVisibleRect(rect);
		selected = selected || rect.contains(x, y);
		btnGetCode.getGlobalVisibleRect(rect);
		selected = selected || rect.contains(x, y);
		btnLogin.getGlobalVisibleRect(rect);
		selected = selected || rect.contains(x, y);

		if (!selected) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null when the detector missed the matching down event.
		if (e1 == null || e2 == null)
			return false;
		float distanceX = e2.getX() - e1.getX();
		float distanceY = e2.getY() - e1.getY();
		// Only rightward swipes close: from x=50 to x=300 with 40 px vertical travel at 800 px/s
		// gives 250 > 200, 800 > 100, 250 > 40, so finish runs; leftward distance is negative and
		// never passes.
		if ((int) distanceX > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(distanceX) > Math.abs(distanceY)) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			activityOut = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hands the event to the same detector, so any view using this listener can also trigger
		// the swipe-to-close.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;
		// Matches the registration in onCreate.
		getContentResolver().unregisterContentObserver(smsObserver);
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume below so the analytics session covers only the time the
		// screen is in front.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
