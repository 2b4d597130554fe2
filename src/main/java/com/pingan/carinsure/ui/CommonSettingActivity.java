/*
 * Settings screen with rows for new-message notice, feedback, rating in an app market, about, and
 * logout. onClick routes each row by view id. The logout row reads the decrypted userName and
 * pa18_user_ticket and shows either a confirm dialog, whose listener gets this activity, or a
 * not-logged-in notice. logout and requestUserProfile post those two stored values with FinalHttp
 * to callbacks bound to the activity, and parseUserProfile copies a profile reply into the string
 * fields.
 */
package com.pingan.carinsure.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.CustomDialog;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.OnSwitchChangedListener;
import com.pingan.carinsure.view.SlideSwitch;
import com.pingan.carinsure.view.TitleBar;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置界面
 */
public class CommonSettingActivity extends BaseActivity implements
		OnClickListener, OnSwitchChangedListener {
	private RelativeLayout newMessageRow, feedbackRow, encourageRow, aboutRow,
			exitRow;
	private SlideSwitch messageSwitch;

	LoadingDialog logoutDialog;

	/**
	 * Assigned only by parseUserProfile from a profile reply.
	 */
	String realName, idNumber, mobilePhone, address, liveProvinceCode, liveCityCode,  mailNo,  idType,  gender,  birthDate;

	Handler profileHandler = new LogoutHandler(
			CommonSettingActivity.this);

	FinalBitmap imageLoader;

	// 解析用户资料
	static void parseUserProfile(CommonSettingActivity activity, String json) {
		try {
			// Fields are assigned in order, and getString throws on the first missing key. A reply
			// lacking "mailNo", for example, updates the earlier fields and leaves mailNo, idType,
			// gender and birthDate untouched.
			JSONObject object = new JSONObject(json);
			activity.liveProvinceCode = object.getString("liveProvinceCode");
			activity.liveCityCode = object.getString("liveCityCode");
			activity.realName = object.getString("name");
			activity.idNumber = object.getString("idNo");
			activity.mobilePhone = object.getString("mobilePhone");
			activity.address = object.getString("address");
			activity.mailNo = object.getString("mailNo");
			activity.idType = object.getString("idType");
			activity.gender = object.getString("gender");
			activity.birthDate = object.getString("birthDate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 请求用户资料
	static void requestUserProfile(CommonSettingActivity activity) {
		// Posts userName and the stored ticket to queryApplicationUrl, with a UserProfileCallback
		// bound to the activity.
		RequestParams params = new RequestParams();
		params.put("userName", CryptoPrefs.getDecrypted(activity, "userName", ""));
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
		new FinalHttp().post(ApiUrls.queryApplicationUrl, params, new UserProfileCallback(activity));
	}

	// 退出登录，结果交给 LogoutCallback
	final void logout() {
		// Sends the same two params as requestUserProfile, posted to logoutUrl. No loading dialog
		// is shown here.
		RequestParams params = new RequestParams();
		params.put("userName", CryptoPrefs.getDecrypted(this, "userName", ""));
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
		new FinalHttp().post(ApiUrls.logoutUrl, params, new LogoutCallback(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.newmessagenotice:
			it = new Intent();
			it.setClass(CommonSettingActivity.this, NewMessageActivity.class);
			startActivity(it);
			break;
		case R.id.feedBack:// 意见反馈
			ActivityNavigator.startFeedback((Context) CommonSettingActivity.this);
			break;
		case R.id.encourage:// 鼓励我们
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(CommonSettingActivity.this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.aboutApp:// 关于保险商场
			ActivityNavigator.startAboutInsureShop(CommonSettingActivity.this);
			break;
		case R.id.appExit:
			String userName = CryptoPrefs.getDecrypted(CommonSettingActivity.this, "userName", "");
			String ticket = CryptoPrefs.getDecrypted(CommonSettingActivity.this, "pa18_user_ticket", "");
			
			// Counts as logged in when either stored value is non-empty. When both are empty, the
			// single-button notice is shown.
			boolean isLogin = !userName.equals("") || !ticket.equals("");
			if (isLogin) {

				CustomDialog.showDoubleButtonDialog(CommonSettingActivity.this, "确定退出该帐户?", new SettingClickListener(CommonSettingActivity.this), null);
			} else {
				CustomDialog.showSingleButtonDialog(CommonSettingActivity.this, "您还未登录", new NoOpClickListener(CommonSettingActivity.this));
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.activity_commonsetting);
		hideTitleDivider();
		TitleBar bar = titleBar;
		bar.leftBackListener(new CloseClickListener(
				CommonSettingActivity.this));
		bar.setBackgroundColor(getResources().getColor(R.color.white));
		TextView line = bar.getTitleText();
		line.setText("通用设置");

		logoutDialog = new LoadingDialog(CommonSettingActivity.this);

		// imageLoader is still null on a fresh instance, so onCreate creates it with a 150 by 150
		// maximum bitmap size.
		if (imageLoader == null) {
			imageLoader = FinalBitmap.create(CommonSettingActivity.this);
			imageLoader.configBitmapMaxHeight(150);
			imageLoader.configBitmapMaxWidth(150);
		}

		newMessageRow = (RelativeLayout) findViewById(R.id.newmessagenotice);
		feedbackRow = (RelativeLayout) findViewById(R.id.feedBack);
		encourageRow = (RelativeLayout) findViewById(R.id.encourage);
		aboutRow = (RelativeLayout) findViewById(R.id.aboutApp);
		exitRow = (RelativeLayout) findViewById(R.id.appExit);
		messageSwitch = (SlideSwitch) findViewById(R.id.msg_slideswitch);

		// Both switch labels are set to empty strings.
		messageSwitch.setText("", "");
		newMessageRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		encourageRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		exitRow.setOnClickListener(this);
		messageSwitch.setOnSwitchChangedListener(this);
	}

	@Override
	public final void onSwitchChanged(SlideSwitch ss) {
		// Toggling the switch only shows a toast; nothing is stored.
		switch (ss.getId()) {
		case R.id.msg_slideswitch:
			Toast.makeText(CommonSettingActivity.this, "切换开关", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
