/*
 * Runs the ordinary login screen, which holds two panels in one layout: user name, password and
 * picture captcha for login, and phone plus a retrieve field for a forgotten password. onCreate
 * binds both panels and attaches the watchers and click listeners. Each static helper below builds
 * a FinalHttp request to an ApiUrls endpoint and hands the reply to a callback object built with
 * this activity. The requests share state through the activity's fields, so appId, pTag,
 * validCodeId and loginPwd must be filled in before the requests that send them. Tapping login
 * sends only a captcha check, and the password goes out only through submitLogin, from loginPwd.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.view.LoadingDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class OrdinaryLoginActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout userLoginLayout;	// 普通用户登录
	EditText userNameEdit;						// 用户名编辑框
	ImageView clearNameIcon;     		// 清除用户名图标
	EditText passwordEdit;						// 密码编辑框
	TextView forgetPwdText;					// 忘记密码
	RelativeLayout picCodeLayout;     // 验证码布局
	EditText picCodeEdit;        	// 验证码编辑框
	ImageView picCodeImage;         // 验证码图片
	ImageView loginButton;         	// 一般用户登录确认
	private LinearLayout forgetPwdLayout;	// 找回密码布局
	EditText phoneEdit;						// 手机号编辑框
	ImageView clearPhoneIcon;     	// 清除手机号图标
	EditText retrievePwdEdit;				// 找回密码编辑框
	TextView getPwdText;						// 获取密码
	ImageView confirmRetrieveIcon;  // 找回密码确认
	
	LoadingDialog loginDialog;	
	/**
	 * The captcha check behind the login button, requestValidCodeCheck and submitLogin all send
	 * this id, so it must be set before any of them runs.
	 */
	String validCodeId;					//获取验证码带过来的id
	/**
	 * requestPasswordCheck and the login button's captcha check send this as ptag, and it starts
	 * out null.
	 */
	String pTag = null;					// ptag
	String tokenW;
	String tokenX;
	/**
	 * requestLoginSign, requestPasswordCheck and the captcha check read this field, while
	 * submitLogin takes its appId as a parameter instead.
	 */
	String appId;
	/**
	 * submitLogin sends this field rather than the passwordEdit text, so it must hold the value to
	 * post before submitLogin is called.
	 */
	String loginPwd;					// 登录密码
	/**
	 * new Handler() binds to the looper of the thread that builds the activity, which is the main
	 * thread, so work posted here runs on the UI thread.
	 */
	Handler uiHandler = new Handler();

	static final String TAG = OrdinaryLoginActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new CloseClickListener2(this));
		titleBar.setTitle(getString(R.string.login));
		inflateContent(R.layout.activity_otp_login);
		loginDialog = new LoadingDialog(this);
		userLoginLayout = (LinearLayout)findViewById(R.id.linUserLogin);
		userNameEdit = (EditText)findViewById(R.id.etName);
		clearNameIcon = (ImageView)findViewById(R.id.del);
		passwordEdit = (EditText)findViewById(R.id.etPwd);
		forgetPwdText = (TextView)findViewById(R.id.forgetPwd);
		picCodeLayout = (RelativeLayout)findViewById(R.id.relPicCode);
		picCodeEdit = (EditText)findViewById(R.id.etPic);
		picCodeImage = (ImageView)findViewById(R.id.picCode);
		loginButton = (ImageView)findViewById(R.id.confirmLogin);
		userNameEdit.addTextChangedListener(userNameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(
				this));
		forgetPwdText.setOnClickListener(this);
		clearNameIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		forgetPwdLayout = (LinearLayout)findViewById(R.id.linForgetPwd);
		phoneEdit = (EditText)findViewById(R.id.etPhone);
		clearPhoneIcon = (ImageView)findViewById(R.id.delPhone);
		retrievePwdEdit = (EditText)findViewById(R.id.etTretievePwd);
		getPwdText = (TextView) findViewById(R.id.getPwd);
		confirmRetrieveIcon = (ImageView)findViewById(R.id.confirmRetrievePwd);
		phoneEdit.addTextChangedListener(phoneWatcher);
		// The retrieve field reuses the phone field's watcher instance, so both fields trigger the
		// same FormFieldWatcher.
		retrievePwdEdit.addTextChangedListener(this.phoneWatcher);
		retrievePwdEdit.setOnFocusChangeListener(new SecondaryPasswordFocusListener(this));
		getPwdText.setOnClickListener(this);
		clearPhoneIcon.setOnClickListener(this);
		confirmRetrieveIcon.setOnClickListener(this);
	}





	/**
	 * This handler and the three watchers below are field initializers. They are built at
	 * construction, so they already exist when onCreate attaches them even though they are
	 * declared after it.
	 */
	Handler handler = new LoginMessageHandler(this);


	private TextWatcher passwordWatcher = new PasswordFieldWatcher(this);

	private TextWatcher phoneWatcher = new FormFieldWatcher(this);

	private TextWatcher userNameWatcher = new OrdinaryLoginPhoneWatcher(this);

	// 提交登录请求
	static void submitLogin(OrdinaryLoginActivity activity, String signature, String timestamp, String appId) {
		// The user ID is trimmed but the captcha text is sent as typed. appId, timestamp and
		// signature come from the caller rather than from fields.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("backFormat", "json");
		ajaxParams.put("loginPwd", activity.loginPwd);
		ajaxParams.put("appId", appId);
		ajaxParams.put("validCodeId", activity.validCodeId);
		ajaxParams.put("validCode", activity.picCodeEdit.getText().toString());
		ajaxParams.put("timestamp", timestamp);
		ajaxParams.put("signature", signature);
		ajaxParams.put("userID", activity.userNameEdit.getText().toString().trim());
		finalHttp.post(ApiUrls.verifyLoginUrl, ajaxParams, new LoginResultCallback(activity));
	}

	static void startLoginTask(OrdinaryLoginActivity activity, String first, String second, String third, String fourth, String fifth) {
		// Every call starts a new thread for LoginSubmitTask and passes the five strings through
		// in the same order.
		new Thread(new LoginSubmitTask(activity, first, second, third, fourth, fifth)).start();
	}

	static void printCookies(DefaultHttpClient client) {
		// Appends "name;" for each cookie whose name and value are both non-empty. For example,
		// cookies sid=1 and tmp with an empty value print as -------------------->sid; on standard
		// output.
		List cookies = client.getCookieStore().getCookies();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = (Cookie) cookies.get(i);
			String name = cookie.getName();
			String value = cookie.getValue();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
				// 只输出名称，cookie 值不写入日志
				buffer.append(new StringBuilder(String.valueOf(name)).append(";").toString());
			}
		}
		System.out.println("-------------------->" + buffer.toString());
	}

	// 保存登录返回的票据
	static void saveCookies(DefaultHttpClient client) {
		List cookies = client.getCookieStore().getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = (Cookie) cookies.get(i);
			// Each cookie named pa18_user_ticket is saved encrypted under the same key, in list
			// order. PendingEffectiveActivity decrypts this key and sends it with its policy
			// queries.
			if (cookie.getName().equals("pa18_user_ticket")) {
				CryptoPrefs.saveEncrypted(InsuranceAppcation.getInstance(), "pa18_user_ticket", cookie.getValue());
			}
		}
	}

	static void requestLoginInit(OrdinaryLoginActivity activity) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("type", "2");
		ajaxParams.put("target", "");
		ajaxParams.put("actionSource", "app-shop");
		ajaxParams.put("sysCode", "10001");
		ajaxParams.put("actionType", "mobile");
		finalHttp.get(ApiUrls.loginSignParamUrl, ajaxParams, new LoginInitCallback(activity));
	}

	static void requestValidCodeCheck(OrdinaryLoginActivity activity) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("userId", activity.userNameEdit.getText().toString().trim());
		// The appId here is the literal 10023, not the appId field, and validCode is sent empty,
		// so only the user ID and validCodeId vary.
		ajaxParams.put("appId", "10023");
		ajaxParams.put("validCodeId", activity.validCodeId);
		ajaxParams.put("validCode", "");
		finalHttp.post(ApiUrls.checkValidCodeUrl, ajaxParams, new CheckCaptchaCallback(activity));
	}

	static void requestWapInfo(OrdinaryLoginActivity activity) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("actionSource", "mobile-wap");
		ajaxParams.put("callback", "");
		finalHttp.get(ApiUrls.wapInfoUrl, ajaxParams, new LoginSessionCallback(activity));
	}

	// 取登录签名串，结果由 LoginSignCallback 以 102 交给 handler
	static void requestLoginSign(OrdinaryLoginActivity activity) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("appID", activity.appId);
		finalHttp.post(ApiUrls.paramSignRequestUrl, ajaxParams, new LoginSignCallback(activity));
	}

	// 加载本地 rsa 页面，用于密码加密
	static void loadRsaWebView(OrdinaryLoginActivity activity) {
		WebView webView = (WebView) activity.findViewById(R.id.loginWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/html/rsa.html");
		// Script in rsa.html reaches RsaJsInterface through the global object named android.
		webView.addJavascriptInterface(new RsaJsInterface(activity), "android");
		webView.setWebViewClient(new RsaEncryptPageClient(activity, webView));
	}

	static void requestPasswordCheck(OrdinaryLoginActivity activity) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		// Unlike the login button's check, this request goes to getVcodeUrl with subsys mima,
		// sends no captcha text or validCodeId, and keeps FinalHttp's default charset.
		ajaxParams.put("ptag", activity.pTag);
		ajaxParams.put("userId", activity.userNameEdit.getText().toString().trim());
		ajaxParams.put("appId", activity.appId);
		ajaxParams.put("checkData", "");
		ajaxParams.put("deviceId", AppHelper.getDeviceId2(activity));
		ajaxParams.put("subsys", "mima");
		ajaxParams.put("callBack", "");
		finalHttp.get(ApiUrls.getVcodeUrl, ajaxParams, new CaptchaLoadCallback(activity));
	}

	@Override 
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.del: //清除用户名
			userNameEdit.setText("");
			break;
		case R.id.forgetPwd: //忘记密码加载忘记密码布局
			// Hides the login panel and shows the forgot-password panel in its place, within the
			// same activity.
			userLoginLayout.setVisibility(View.GONE);
			forgetPwdLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.confirmLogin:
		{
			// The login button first sends a captcha check to checkVcodeUrl with the typed captcha
			// and the current validCodeId, and CaptchaVerifyCallback handles the reply.
			FinalHttp finalHttp = new FinalHttp();
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("ptag", pTag);
			ajaxParams.put("userId", userNameEdit.getText().toString().trim());
			ajaxParams.put("appId", appId);
			ajaxParams.put("checkData", "");
			ajaxParams.put("deviceId", AppHelper.getDeviceId2(this));
			ajaxParams.put("validCode", picCodeEdit.getText().toString());
			ajaxParams.put("validCodeId", validCodeId);
			ajaxParams.put("callBack", "");
			// The gbk charset applies to this request only, since each click builds a new
			// FinalHttp.
			finalHttp.configCharset("gbk");
			finalHttp.get(ApiUrls.checkVcodeUrl, ajaxParams, new CaptchaVerifyCallback(this));
		}
		break;
		//---findPWD----------------
		case R.id.delPhone://删除手机号
			phoneEdit.setText("");
			break;
		}
	}

}
