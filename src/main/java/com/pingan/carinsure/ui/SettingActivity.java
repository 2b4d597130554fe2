/*
 * Settings screen that routes taps on five rows through one onClick: rate the app in a market app,
 * check for a new version, open feedback, open the about page, or confirm logout. A left-to-right
 * fling anywhere closes it. dispatchTouchEvent hands every touch to the GestureDetector, onFling
 * finishes the activity and sets isFilingHappen, and onClick then drops the next tap once. logout
 * posts the stored encrypted credentials and hands the reply to SettingCallBack. The activity adds
 * itself to the application's activity list in onCreate and removes itself in onDestroy.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CustomDialog;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.VersionUpdater;
import com.pingan.carinsure.util.rom.RomUtils;
import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalHttp;

public class SettingActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener , View.OnTouchListener{
	private RelativeLayout channelScoreLayout;
	private RelativeLayout appUpgradeLayout;
	private RelativeLayout feedBackLayout;
	private RelativeLayout aboutAppLayout;
	private RelativeLayout appExitLayout;
	private GestureDetector gestureDetector;
	private int verticalMinDistance = 200;
	private int minVelocity = 20;
	private int flingMinVelocity = 100;
	/**
	 * Set by a closing fling and cleared by the next onClick, which then returns without acting,
	 * so one tap after a fling is ignored.
	 */
	private boolean isFilingHappen = false;
	/**
	 * Action of the broadcast sent by sendAnnouncementBroadCast.
	 */
	private String announcementBroadcast = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before the views do. Its result is ignored and super still
		// dispatches, so the rows keep getting their clicks.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns whether a gesture callback consumed the event; of the callbacks here, only
		// onFling can return true.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// The menuToggle broadcast goes out on back press and on the fling close in onFling.
		sendAnnouncementBroadCast();
		super.onBackPressed();
		// Runs after super.onBackPressed so that the slide-right exit animation replaces the
		// default one for this finish.
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFiling = false;
		float xMove = e2.getX() - e1.getX();
		float yMove = e2.getY() - e1.getY();
		// 从左向右滑动，关闭当前页面
		if ((int) xMove > verticalMinDistance && Math.abs(velocityX) > flingMinVelocity && Math.abs(xMove) > Math.abs(yMove)) {
			sendAnnouncementBroadCast();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out_new);
			isFilingHappen = true;
			isFiling = true;
		}
		// True tells the detector that the fling was consumed.
		return isFiling;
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
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * Passes the hint text to MiuiFloatActivity in the "content" extra.
	 */
	private static void startMiuiFloatActivity(SettingActivity instance, String tip) {
        if(instance instanceof Activity){
            Intent intent = new Intent();
            intent.putExtra("content", tip); //你的文案
            intent.setClass(instance, MiuiFloatActivity.class);
            instance.startActivity(intent);
        }
    }
	/**
	 * Sends the stored user name and ticket, or empty strings when none is stored. The reply is
	 * handled by SettingCallBack.
	 */
	static void logout(SettingActivity instance) {
		RequestParams params = new RequestParams();
		params.put("userName", CryptoPrefs.getDecrypted(instance, "userName", ""));
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(instance, "pa18_user_ticket", ""));
		new FinalHttp().post(ApiUrls.logoutUrl, params, new SettingCallBack(instance));
	}
	@Override
	public void onClick(View v) {
		// A fling that just closed the screen leaves this set. The tap is swallowed and the flag
		// is reset so that later taps work.
		if(isFilingHappen){
			isFilingHappen=false;
			return;
		}
		switch (v.getId()) {
		case R.id.channelScore://机市打分
			TCAgent.onEvent(this, getString(R.string.eventID_setting),getString(R.string.td_score));
			// The market: URI targets this package. When no app can open it, startActivity throws
			// and the toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());;  
	        Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);  
	        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        try {  
	            startActivity(intent1);  
	        } catch (Exception e) {  
	        	Toast.makeText(this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
	        }
			break;
		case R.id.appUpgrade://版本更新
			TCAgent.onEvent(this, getString(R.string.eventID_setting),getString(R.string.td_update));
			try {
	            // Only when RomUtils.isMiui() is true is the float-window permission checked
	            // before the version check; otherwise the check runs at once.
	            if(RomUtils.isMiui()){
	                   //可判断Float弹窗口权限
	                    boolean isFloatWindowOpAllowed = true;
	                    String packageName = getPackageName();
	                    // Below API 19 the flag stays true and the app flags are only logged, so
	                    // the version check goes ahead.
	                    if (Build.VERSION.SDK_INT >= 19) {
	                    	isFloatWindowOpAllowed = RomUtils.isOpAllowed(this, packageName);
	                    } else {
	                        Log.d("RomUtils", "isMiuiFloatWindowOpAllowed flag = " + (getApplicationInfo().flags&(1<<27)) +";context.getApplicationInfo().flags = " +getApplicationInfo().flags);
	                    }
	                    
	                    if(isFloatWindowOpAllowed){
	                        VersionUpdater.getInstance(this,loadingDialog,1).checkVersion();
	                    }else{
	                        // 'permission' holds the package name, which both settings intents
	                        // carry.
	                        String permission = getPackageName();
	                        String rom = RomUtils.getMiuiVersion();
	                        // V5 opens the system app-details page for this package, and V6 opens
	                        // the security-centre permission editor with request code 2. Other
	                        // versions open nothing.
	                        if ("V5".equals(rom)) {
	                            Intent apddetails_intent = new Intent();
	                            int sdkInt = Build.VERSION.SDK_INT;
	                            // API 9 and up use the public app-details action. Older releases
	                            // name InstalledAppDetails directly, passing the package under
	                            // "pkg" on API 8 and under the longer key below that.
	                            if(sdkInt >= 9){
	                            	apddetails_intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	                            	apddetails_intent.setData(Uri.fromParts("package", permission, null));
	                            }else{
	                                String appPkgName = (sdkInt == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
	                            	apddetails_intent.setAction("android.intent.action.VIEW");
	                            	apddetails_intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	                            	apddetails_intent.putExtra(appPkgName, permission);
	                            }
	                            startActivity(apddetails_intent);
	                        } else if ("V6".equals(rom)) {
	                            Intent perm5intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
	                            perm5intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
	                            perm5intent.putExtra("extra_pkgname", getPackageName());
	                            this.startActivityForResult(perm5intent, 2);
	                        }
	                    
	                    	//提示用户去设置权限
	                    	String rom1 = RomUtils.getMiuiVersion();
	                        if (rom1.equals("V5")) {
	                            startMiuiFloatActivity(this,"请将【显示悬浮框】设置为允许");
	                        } else if (rom1.equals("V6")) {
	                        	startMiuiFloatActivity(this,"请滑动至底部，\n将【显示悬浮框】设置为允许");
	                        }
	                    }
	                }else{
	                    VersionUpdater.getInstance(this,loadingDialog,1).checkVersion();
	                }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	
			break;
		case R.id.feedBack://意见反馈
			TCAgent.onEvent(this, getString(R.string.eventID_feedback),getString(R.string.td_feedback));
			ActivityNavigator.startFeedback((Context) this);
			break;
		case R.id.aboutApp://关于吧
			TCAgent.onEvent(this,getString(R.string.eventID_about),getString(R.string.td_about));
			ActivityNavigator.startAboutInsureShop(this);
			break;
		case R.id.appExit://退出当前账户
			 String userName  = CryptoPrefs.getDecrypted(this, "userName", "");
	         String sessionId = CryptoPrefs.getDecrypted(this, "pa18_user_ticket", "");
	         // The confirm dialog appears when either stored value is non-empty. For example,
	         // userName "" with a ticket "abc" still asks to confirm; only two empty strings give
	         // the not-logged-in dialog.
	         if(!(userName.equals("")&&sessionId.equals(""))){
	        	 TCAgent.onEvent(SettingActivity.this, getString(R.string.eventID_setting),getString(R.string.td_exist));
	        	 CustomDialog.showDoubleButtonDialog(this, "确定退出该帐户?", 
							new SettingActionListener(this), null);
	         }else{
	        	 CustomDialog.showSingleButtonDialog(this, "您还未登录", new SettingEmptyClickListener(this));
	         }
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is also the listener, so the detector's callbacks are the gesture methods
		// of this class.
		gestureDetector=new GestureDetector(this);
		
		InsuranceAppcation.getInstance().addActivity(this);
		inflateContent(R.layout.activity_setting);
		titleBar.leftBackListener(
	        	new SettingExitListener(this));
		titleBar.setTitle(getString(R.string.setting));
		channelScoreLayout = (RelativeLayout)findViewById(R.id.channelScore);
		appUpgradeLayout = (RelativeLayout)findViewById(R.id.appUpgrade);
		feedBackLayout = (RelativeLayout)findViewById(R.id.feedBack);
		aboutAppLayout = (RelativeLayout)findViewById(R.id.aboutApp);
		appExitLayout = (RelativeLayout)findViewById(R.id.appExit);
		
		channelScoreLayout.setOnClickListener(this);
		appUpgradeLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		aboutAppLayout.setOnClickListener(this);
		appExitLayout.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}
	final void sendAnnouncementBroadCast()
	{
		Intent intent =new Intent(announcementBroadcast);
		// The ContextName extra names this screen as the sender.
		intent.putExtra("ContextName", "SettingActivity");
		sendBroadcast(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause in onPause for this screen's analytics session.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	Handler handler = new SettingLogoutHandler(this);
}
