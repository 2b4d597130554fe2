/*
 * Hosts a web page in CustomerWebview and connects it to WeChat sharing and to a
 * shake-for-red-paper request. Page scripts call the ShareJsBridge registered as "android" to set
 * the share URL, title and description, and the share popup sends these to a chat or the timeline
 * through IWXAPI. WeChat replies arrive through handleIntent and reach onReq or onResp; onResp
 * forwards the code to resultHandler. requestShake posts the phone number to the server, and
 * parseShakeResult turns the reply into fields plus a status code for messageHandler.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.view.CustomerWebview;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements View.OnClickListener,
		IWXAPIEventHandler {
	public static final String TAG = WXEntryActivity.class.getName();
	/**
	 * WeChat SDK handle, created and registered in onCreate before any share or intent handling
	 * uses it.
	 */
	IWXAPI api;
	/** 微信分享使用 */
	int WXSDKVersion;
	CustomerWebview webview;
	/**
	 * Mobile number for the shake request, taken from the "phone" extra or, when empty, from
	 * encrypted preferences in requestShake.
	 */
	String phone;
	private String content;
	FrameLayout shareFrame;
	private ImageView shareImage6;
	private ImageView shareImage4;
	private ImageView shareImage5;
	/** 分享弹出层 */
	PopupWindow sharePopup;
	/**
	 * Page address from the "url" extra, loaded as the last step of onCreate.
	 */
	String url;
	private ShareJsBridge jsBridge;
	/** 服务端返回金额 */
	String amount = "";
	/** 分享结果处理器 */
	private Handler resultHandler = new ShareFinishHandler(this);
	/** WebView客户端 */
	private WebViewClient webViewClient;
	/** 分享标题 */
	String shareTitle = "160万交通意外险限时免费！速抢！";
	/** 分享内容 */
	String shareDesc = "买保险，就逛示例保险商城。实惠安全，从示例保险商城开始！";
	/** 分享网路路径 */
	String shareUrl = ApiUrls.messageIndexWxUrl;
	/** js调用Handler */
	Handler jsHandler = new WeChatCheckHandler(this);
	/** js回调方法名 */
	String jsCallbackName;
	/** 分享到好友、朋友圈自定义图片 */
	private Bitmap shareIcon = null;
	
	/**
	 * Codes matching those sent to messageHandler: parseShakeResult sends 6 for an unreadable
	 * reply and 555 for a missing errorCode, and requestShake sends 10 when there is no phone
	 * number.
	 */
	private final int MSG_SUCCESS = 0;
	private final int MSG_ONE = 1;
	private final int MSG_TWO = 2;
	private final int MSG_SIX = 6;
	private final int MSG_TEN = 10;
	private final int MSG_SYSTEM_ERROR = 555;// 系统异常
	
	/**错误提示*/
	String errorMessage = "";
	
	/**网络请求内容**/
	String responseContent = "";

	Handler messageHandler = new StatusHandler(WXEntryActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API is set up before the layout is inflated; handleIntent passes any WeChat
		// request or response in the launching intent to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		inflateContent(R.layout.activity_new_wxentry);
		// Added to the application's activity list; onDestroy removes it.
		InsuranceAppcation.getInstance().addActivity(this);
		titleBar.leftBackListener(new CloseClickListener(this));
		titleBar.setTitle(getString(R.string.app_title));
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Source bitmap for share thumbnails; onDestroy recycles it, so shareToWeChat must not run
		// after that.
		shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		webview = (CustomerWebview) findViewById(R.id.mWebview);
		jsBridge = new ShareJsBridge(this);
		// Share data handed on by the web pages' giveFor bridges (ui.JsBridge, ui.GiveInsuranceJsBridge)
		if (intent.getStringExtra("data") != null) {
			// Running the extras through giveFor before the page loads presets the share fields;
			// when the callback extra is absent, the callback name becomes null.
			jsBridge.giveFor(intent.getStringExtra("data"), intent.getStringExtra("callback"));
		}
		phone = getIntent().getStringExtra("phone");
		content = getIntent().getStringExtra("content");
		shareFrame = (FrameLayout) findViewById(R.id.layout_frame_share);
		shareImage6 = (ImageView) findViewById(R.id.img_share6);
		shareImage6.setOnClickListener(this);
		shareImage4 = (ImageView) findViewById(R.id.img_share4);
		shareImage4.setOnClickListener(this);
		shareImage5 = (ImageView) findViewById(R.id.img_share5);
		shareImage5.setOnClickListener(this);
		webViewClient = new ShareWebViewClient(this);
		webview.setWebViewClient(webViewClient);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true); // 启用JS脚本
		// 开启javascript弹窗
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		//设备UA
		String ua = settings.getUserAgentString();
		StringBuffer uaSub = new StringBuffer(ua);
		// Appends " bxscapp versionCode/" and the app's version name to the default user agent, so
		// every page request carries them.
		uaSub.append(" bxscapp versionCode/").append(AppHelper.getVersionName(this));
		settings.setUserAgentString(uaSub.toString());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 设置页面默认百分比
		webview.setWebViewClient(webViewClient);// 当打开超链接时，将在当前webview打开而不再是调起浏览器
		// The bridge is added before loadUrl, so scripts on the first page can already call
		// android.giveFor and android.toNative.
		webview.addJavascriptInterface(jsBridge, "android"); // js调用本地类
		webview.loadUrl(url); // 加载页面
	}

	/** 显示分享弹出层，已存在时关闭 */
	void showSharePopup() {
		// Acts as a toggle: an existing popup is dismissed, and its dismiss listener clears
		// sharePopup so the next call builds a new one.
		if (sharePopup != null) {
			sharePopup.dismiss();
		} else {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.popup_wxentry_share, null);
			// The height fills the screen below the title and status bars, e.g. 1920 - 144 - 72 =
			// 1704 pixels; the final true makes the popup focusable.
			sharePopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					AppHelper.getScreenHeight(getApplicationContext())
							- titleBar.getHeight()
							- AppHelper.getStatusBarHeight(this), true);
			Button cancelButton = (Button) popupView.findViewById(R.id.cancel_share);
			RelativeLayout timelineLayout = (RelativeLayout) popupView
					.findViewById(R.id.layout_friend);
			RelativeLayout friendLayout = (RelativeLayout) popupView
					.findViewById(R.id.layout_newsdetail_wx);
			// The timeline row is shown only when the supported API level reported by WeChat is at
			// or above the threshold below; the level is logged in hex.
			WXSDKVersion = api.getWXAppSupportAPI();
			// 微信版本是否支持朋友圈分享
			if (WXSDKVersion >= 553779201) {
				timelineLayout.setVisibility(View.VISIBLE);
				Log.d(TAG, "wxSdkVersion = " + Integer.toHexString(WXSDKVersion)
						+ " timeline supported");
			} else {
				timelineLayout.setVisibility(View.GONE);
				Log.d(TAG, "wxSdkVersion = " + Integer.toHexString(WXSDKVersion)
						+ " timeline not supported");
			}
			// The row from layout_newsdetail_wx shares to a chat, and the row from layout_friend
			// shares to the timeline.
			friendLayout.setOnClickListener(new ShareFriendClickListener(this));
			timelineLayout.setOnClickListener(new ShareTimelineClickListener(this));
			// An empty background with outside touch enabled lets a tap outside close the popup,
			// which also fires the dismiss listener.
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			sharePopup.setOutsideTouchable(true);
			sharePopup.setFocusable(true);
			cancelButton.setOnClickListener(new SharePopupCancelListener(this));
			sharePopup.setOnDismissListener(new SharePopupDismissListener(this));
			sharePopup.showAtLocation((View) findViewById(R.id.test), Gravity.BOTTOM, 0, 0);
		}
	}

	/** 在子线程中执行js回调任务 */
	void runJsCallbackTask() {
		// Each call starts a new thread that runs a UiPostRunnable on this activity.
		new Thread(new UiPostRunnable(this)).start();
	}

	/** 发起摇一摇请求 */
	void requestShake() {
		// A missing or empty phone is filled from the encrypted preference "wxentry_phone", which
		// defaults to an empty string.
		if (phone == null || phone.equals("")) {
			phone = CryptoPrefs.getDecrypted(this, "wxentry_phone", "");
		}
		// Without a network only a toast is shown and messageHandler gets nothing; with a network
		// but no phone, code 10 is sent instead of a request.
		if (AppHelper.isNetworkAvailable(this)) {
			if (phone != null && !phone.equals("")) {
				FinalHttp finalHttp = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("mobile", phone);
				params.put("type", "shake");
				params.put("deviceId", AppHelper.getDeviceId(this));
				params.put("appSource", "ANDROID");
				params.put("flag", "new");
				finalHttp.post(ApiUrls.shakeRedPaperUrl, params, new ShakeRequestCallback(this));
			} else {
				messageHandler.sendEmptyMessage(10);
			}
		} else {
			Toast.makeText(this, getString(R.string.exception_code),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 解析摇一摇请求结果并通知处理器 */
	void parseShakeResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			Log.d(TAG, object.toString());
			// optString yields an empty string for a missing key, so errorCode is never null here;
			// if errorMessage, content or amount is absent, the earlier value stays.
			String errorCode = object.optString("errorCode");
			if (object.has("errorMessage")) {
				errorMessage = object.optString("errorMessage");
			}
			if (object.has("content")) {
				responseContent = object.optString("content");
			}
			if (object.has("amount")) {
				amount = object.optString("amount");
			}
			// A numeric code is sent as is, e.g. {"errorCode":"2"} sends 2; an empty or "null"
			// code sends 555, and a non-numeric one throws into the catch.
			if (errorCode != null && !errorCode.equals("null") && errorCode.length() > 0) {
				messageHandler.sendEmptyMessage(Integer.parseInt(errorCode));
			} else {
				messageHandler.sendEmptyMessage(555);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether bad JSON or a non-numeric code, is reported as 6.
			messageHandler.sendEmptyMessage(6);
		}
	}

	/** 上报分享活动信息 */
	void postShareRecord() {
		// Skipped silently without a network; the device id goes as openId, with fixed campaign
		// and media values and the current shareUrl.
		if (AppHelper.isNetworkAvailable(this)) {
			FinalHttp finalHttp = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("openId", AppHelper.getDeviceId(this));
			params.put("campaignType", "MOBILE_NAPP");
			params.put("mediaSource", "sc03-app-pabxsc");
			params.put("shareUrl", shareUrl);
			finalHttp.post(ApiUrls.shareSuccessUrl, params, new ShareRecordCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 给微信好友分享
	 * 
	 * @param type
	 *            0 为好友,1为朋友圈
	 */
	protected final void shareToWeChat(int type) {
		if (!AppHelper.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(WXEntryActivity.this,
					getString(R.string.exception_code), Toast.LENGTH_SHORT)
					.show();
		} else {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			// The link, title and description come from the share fields, which the page may have
			// changed through giveFor.
			localWXWebpageObject.webpageUrl = shareUrl;
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.title = shareTitle;
			localWXMediaMessage.description = shareDesc;
			// The icon is scaled to 150 by 150 pixels before BitmapUtils turns it into thumbnail
			// bytes.
			Bitmap localBitmap = Bitmap.createScaledBitmap(shareIcon, 150, 150,
					true);
			localWXMediaMessage.thumbData = BitmapUtils
					.toThumbData(localBitmap);
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The transaction string, "img" plus the current time in milliseconds, tags this
			// request.
			localReq.transaction = "img" + System.currentTimeMillis();
			localReq.message = localWXMediaMessage;
			// Type 0 sends to a chat session; any other value sends to the timeline.
			localReq.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(localReq);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the thumbnail source and leaves the activity list, undoing what onCreate set
		// up.
		if(null != shareIcon){
			shareIcon.recycle();
			shareIcon = null;
		}
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent, and handleIntent routes any
		// WeChat reply in it to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Log.d(TAG, "goToGetMsg");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
			WXMediaMessage wxMsg = showReq.message;
			// The media object is cast to WXAppExtendObject; its description, extInfo and filePath
			// are only logged.
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
			StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
			msg.append("description: ");
			msg.append(wxMsg.description);
			msg.append("\n");
			msg.append("extInfo: ");
			msg.append(obj.extInfo);
			msg.append("\n");
			msg.append("filePath: ");
			msg.append(obj.filePath);
			Log.d(TAG, msg.toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onResp " + resp.errCode);
		int result = 0;

		// Success, user cancel and denied authorization each map to their own message string, and
		// anything else maps to the unknown one; only success records a TCAgent event.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			TCAgent.onEvent(this,getString(R.string.eventID_wxshare),getString(R.string.wxentry));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// resultHandler always gets the raw SDK errCode, while the toast shows the string chosen
		// above.
		resultHandler.sendEmptyMessage(resp.errCode);
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
