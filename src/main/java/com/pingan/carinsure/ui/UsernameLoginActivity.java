/*
 * Account login screen whose network steps are split across static helpers that take the activity
 * as an argument. The login tap checks that both inputs are non-empty and that the picture code
 * has four characters, then has that code verified through CheckPicCodeCallBack. startLogin asks
 * for a signature for appId, and login posts the password, code, timestamp and signature to
 * verifyLoginUrl. saveLoginCookies keeps the ticket and user name encrypted, resets local state
 * and finishes with result 102. The request builders read appId, ptag, validCodeId and password
 * from fields, so these must be set before they run.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class UsernameLoginActivity extends BaseActivity implements
		View.OnClickListener
{

	static final String	TAG	= UsernameLoginActivity.class.getName();

	EditText	userIdInput;
	EditText	msgCodeInput;
	EditText	picCodeInput;
	TextView	phoneNumberLoginView;
	String		rsaModulus;
	String		rsaExponent;
	// 图片验证码
	String		validCodeId;
	String		appId;
	String		ptag;
	String		password;

	RelativeLayout	picCodeLayout;
	ImageView		picCodeImage;

	private Button	loginButton;

	Handler	handler	= new Handler();

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Builds the verify-login form from the activity's fields and inputs. The signature and
	 * timestamp come from the caller.
	 */
	static void login(UsernameLoginActivity activity, String signature,
			String timestamp, String appId)
	{
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("backFormat", "json");
		params.put("loginPwd", activity.password);
		params.put("appId", appId);
		params.put("validCodeId", activity.validCodeId);
		// The picture code is sent as typed, while the user ID below is trimmed. The reply goes to
		// LoginCallBack.
		params.put("validCode", activity.picCodeInput.getText().toString());
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		params.put("userID", activity.userIdInput.getText().toString().trim());
		finalHttp.post(ApiUrls.verifyLoginUrl, params, new LoginCallBack(activity));
	}

	/**
	 * Runs SubmitLoginTask on a new background thread so its work stays off the UI thread.
	 */
	static void startLoginThread(UsernameLoginActivity activity,
			String value1, String value2, String value3, String value4,
			String value5)
	{
		new Thread(new SubmitLoginTask(activity, value1, value2, value3, value4,
				value5)).start();
	}

	// 保存登录返回的cookie并结束登录页
	static void saveLoginCookies(UsernameLoginActivity activity,
			DefaultHttpClient client)
	{
		// The Apache client's cookie store is read as a raw List. Only pa18_user_ticket is kept,
		// and if several cookies carry that name, the last one saved wins.
		List cookies = client.getCookieStore().getCookies();
		for (int i = 0; i < cookies.size(); i++)
		{
			Cookie cookie = (Cookie) cookies.get(i);
			String name = cookie.getName();
			String value = cookie.getValue();
			if (name.equals("pa18_user_ticket"))
			{
				CryptoPrefs.saveEncrypted(activity, "pa18_user_ticket", value);
			}
		}
		// The caller shows the stored user name once this screen has logged in.
		CryptoPrefs.saveEncrypted(activity, "userName", activity.userIdInput.getText().toString().trim());
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				"setting", 0).edit();
		// In the "setting" preferences, count is reset to 0 and BOOLEAN_KEY is set to true; each
		// commit writes synchronously.
		editor.putInt("count", 0);
		editor.commit();
		editor.putBoolean("BOOLEAN_KEY", true);
		editor.commit();
		String path = new File(FileUtils.rootDir + File.separator
				+ "policy.txt").getPath();
		// policy.txt is rewritten only when it can be read. It is replaced with a template whose
		// personal fields are empty strings.
		if (FileUtils.readFile(path) != null)
		{
			FileUtils.writeFile(path,
					"{\"name\":\"\",\"idNo\":\"\",\"mobilePhone\":\"\",\"idType\":\"01\",\"gender\":\"\",\"birthDate\":\"\",\"address\":\"\",\"liveProvinceCode\":110000,\"liveCityCode\":110000}");
		}
		// Result code 102 reaches the activity that started this one for a result.
		activity.setResult(102);
		activity.finish();
	}

	// 加载本地rsa页面，供密码加密使用
	static void initRsaWebView(UsernameLoginActivity activity)
	{
		WebView webView = (WebView) activity.findViewById(R.id.loginWebview);
		// JavaScript is enabled before the local rsa.html page is loaded. JsInterface is exposed
		// to the page's script under the name "android".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/html/rsa.html");
		webView.addJavascriptInterface(new JsInterface(activity), "android");
		webView.setWebViewClient(new RsaEncryptPageClient2(activity, webView));
	}

	static void requestLoginConfig(UsernameLoginActivity activity)
	{
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Fixed query values for the sign-parameter request; the reply goes to LoginInitCallBack.
		params.put("type", "2");
		params.put("target", "");
		params.put("actionSource", "app-shop");
		params.put("sysCode", "10001");
		params.put("actionType", "mobile");
		finalHttp.get(ApiUrls.loginSignParamUrl, params,
				new LoginInitCallBack(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		titleBar.leftBackListener(new CloseClickListener4(this));
		titleBar.setTitle(getString(R.string.login));

		inflateContent(R.layout.activity_usernamelogin);
		userIdInput = (EditText) findViewById(R.id.etuserId);
		// textWatcher and loginHandler are field initializers, so they already exist by the time
		// onCreate runs.
		userIdInput.addTextChangedListener(textWatcher);
		userIdInput.setOnFocusChangeListener(new UsernameFocusListener(this));
		picCodeLayout = (RelativeLayout) findViewById(R.id.relPicPwd);
		picCodeImage = (ImageView) findViewById(R.id.imgPicCode);
		picCodeImage.setOnClickListener(this);
		msgCodeInput = (EditText) findViewById(R.id.etMsgCode);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		picCodeInput = (EditText) findViewById(R.id.etPicCode);
		phoneNumberLoginView = (TextView) findViewById(R.id.phoneNumberLogin);
		phoneNumberLoginView.setOnClickListener(this);
	}

	// 取登录签名串，结果由 SignCallBack 以 102 交给 loginHandler
	final void startLogin()
	{
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("appID", appId);
		finalHttp.post(ApiUrls.paramSignRequestUrl, params, new SignCallBack(this));
	}

	final void requestPicCode()
	{
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("ptag", ptag);
		// Uses the trimmed user ID and the device ID with subsys "mima"; the reply goes to
		// CaptchaCallBack2.
		params.put("userId", userIdInput.getText().toString().trim());// 用户账号
		params.put("appId", appId);
		params.put("checkData", "");
		params.put("deviceId", AppHelper.getDeviceId2(this));
		params.put("subsys", "mima");
		params.put("callBack", "");
		finalHttp.get(ApiUrls.getVcodeUrl, params, new CaptchaCallBack2(this));
	}

	Handler	loginHandler	= new LoginMessageHandler2(this);
	
	private TextWatcher				textWatcher	= new UsernameTextWatcher(
														this);

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login:
			String MsgCode = msgCodeInput.getText().toString().trim();
			String userId = userIdInput.getText().toString().trim();
			if (MsgCode.length() > 0 && userId.length() > 0)
			{
				FinalHttp finalHttp = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("ptag", ptag);
				params.put("userId", userIdInput.getText().toString().trim());// 用户账号
				params.put("appId", appId);
				params.put("checkData", "");
				params.put("deviceId", AppHelper.getDeviceId2(this));
				// The length check uses the untrimmed text. For example, "ab12" is sent, "" warns
				// that the code is empty, and "ab1" or "ab123" asks for four characters.
				if (picCodeInput.getText().toString().length() == 4)
				{
					params.put("validCode",
							picCodeInput.getText().toString());// 图片验证码
					params.put("validCodeId", validCodeId);// 图片验证码id
					params.put("callBack", "");
					// Among the requests here, only this one switches FinalHttp to the gbk
					// charset.
					finalHttp.configCharset("gbk");
					finalHttp.get(ApiUrls.checkVcodeUrl, params,
							new CheckPicCodeCallBack(this));
				} else if (picCodeInput.getText().toString().length() == 0)
				{
					Toast.makeText(UsernameLoginActivity.this, "您输入的验证码不能为空",
							Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(UsernameLoginActivity.this, "请输入4位验证码",
							Toast.LENGTH_SHORT).show();
				}

			} else
			{
				Toast.makeText(UsernameLoginActivity.this, "用户名或密码不能为空",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.imgPicCode:
			requestPicCode();
			break;
		case R.id.phoneNumberLogin:
			// Returns to the previous screen with the slide-right exit animation.
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}

	}

}
