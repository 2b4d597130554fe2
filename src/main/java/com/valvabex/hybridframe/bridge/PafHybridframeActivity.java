/*
 * A hybrid web-app activity that verifies app files against stored MD5 digests before it shows
 * them. initConfig picks the start app and creates the RSA decoder. It builds a map from file path
 * to encrypted digest, loads dependency rules from relation.json and reads window settings from
 * the intent string or appConfig.config. onCreate then loads either a blank page or the start
 * page. Every one-argument loadUrl, and every openUrl and replaceWebview, is gated by isRealFile
 * or checkFiles, and any failure goes to fileError, which ends the activity. initConfig reads
 * fileTools, so onCreate assigns it before calling super.onCreate.
 */
package com.valvabex.hybridframe.bridge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivity.ExclusionTools;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.OpenBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.RemoveBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.ReplaceBean;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity用来自定义HybridFrameActivity.
 */
public class PafHybridframeActivity extends LightCordovaActivity {


	/**
	 * Name of the dependency-rules file, resolved under the app's files directory in initMd5List.
	 */
	private static final String relation="relation.json";

	/**
	 * Created in initConfig; isRealFile uses it to decode each stored digest before comparing.
	 */
	RSAEncrypt rsaEncrypt; 

	/**
	 * Null until initConfig reads a start app; checkFloatView and onCreate dereference it.
	 */
	AppConfig mAppConfig;

	PafTempLocalStorage mPafTempLocalStorage;
	@Override
	public com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin getHybirdFramePlugin() {
		// Relies on mHybirdAppInfo, which initConfig sets.
		return (com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin) mHybirdAppInfo.plugin;
	}

	/**
	 * initConfig also assigns a fresh instance, so this lazy path only covers calls made before
	 * that.
	 */
	public PafTempLocalStorage getPafTempLocalStorage(){
		if(mPafTempLocalStorage==null)
			mPafTempLocalStorage=new PafTempLocalStorage();
		return mPafTempLocalStorage;
	}

	/**
	 * 启动页面文件名的Intent参数键
	 */
	public static final String FLAG="fileName";
	
	public static final String ROOTJS="rootJs";		//根页面自动执行的JS的Intent参数键
	public static final String CONFIGSTRING="configString";	//App配置字符串的Intent参数键
	FileTools fileTools;	//文件工具类：包括文件路径等
	ManifestController.HybridAppInfo mHybirdAppInfo;	
	/**
	 * 用作保存MD5验证的列表。
	 *   key---文件路径（绝对）
	 *   value---加密的MD5
	 */
	private Map<String,String> md5List = new HashMap<String, String>();
	/**
	 * Stays null when relation.json fails its digest check in initMd5List.
	 */
	DependList mDependList;
	/**
	 * Set when no start app exists and by fileError; onCreate skips init and page loading while it
	 * is true.
	 */
	boolean isErrored = false;


	/**
	 * 检查浮动view的依赖文件并显示 
	 */
	@Override
	public void checkFloatView() {
		if(mAppConfig.IsShowFloatView){
			// In float-only mode, the appLaunched event and the plugin JS are registered as
			// auto-run scripts at index 0 for the float view path.
			if(mAppConfig.IsOnlyLoadFloatView){
				ArrayList<String> arr=new ArrayList<String>();
				arr.add(mAppConfig.FloatViewPath);
				setNewAutoRunJs("javascript:cordova.fireDocumentEvent('appLaunched');", 0,arr);
				if(mHybirdFramePlugin!=null){
					setNewAutoRunJs(mHybirdFramePlugin.getPluginJs(), 0,arr);
				}
			}
			// The float view is shown only if it, the core files and its dependencies all pass
			// checkFiles.
			if (!checkFiles(mAppConfig.FloatViewPath)){
				fileError(mAppConfig.FloatViewPath);
			}else
				showFloatView(mAppConfig.FloatViewPath,mAppConfig.ViewWidth,mAppConfig.ViewHeight,mAppConfig.DockType);
		}
		return;
	}

	/**
	 * 初始化App信息、MD5列表及App配置
	 */
	@Override
	public boolean initConfig() {
		super.initConfig();
		mPafTempLocalStorage = new PafTempLocalStorage();
		// A null start app means there is nothing to run, so initConfig returns false and flags
		// the error.
		mHybirdAppInfo = OverController.getInstace(this).getStartApp();
		if (mHybirdAppInfo == null) {
			isErrored = true;
			return false;
		}else{
			// Must exist before initMd5List, because that method calls isRealFile on
			// relation.json, which decodes with it.
			rsaEncrypt = new RSAEncrypt();	//用来解密md5
			initMd5List();
			Console.appInstances.add(this);
			// A non-empty config string from the intent wins; null or "" falls back to
			// appConfig.config in the app directory.
			String strConfig = getIntent().getStringExtra(CONFIGSTRING);
			if(strConfig==null || "".equals(strConfig))
				mAppConfig = new AppConfig(this,	fileTools.readTextFile(this, LevelTwoEnum.APPS, mHybirdAppInfo.getAppDirName()+"/appConfig.config"));
			else
				mAppConfig = new AppConfig(this, strConfig);

			loadingAlpha = 1.0f;
			// Percent values become fractions, e.g. WindowHeight 80 gives 0.8f and the default 100
			// gives 1.0f.
			activityHeightSize = mAppConfig.ActivityHeight/100f;
			activityWidthSize = mAppConfig.ActivityWidth/100f;

			ShowWebviewPadding_Bottom = mAppConfig.ShowWebviewPadding_Bottom;
			ShowWebviewPadding_Left = mAppConfig.ShowWebviewPadding_Left;
			ShowWebviewPadding_Right = mAppConfig.ShowWebviewPadding_Right;
			ShowWebviewPadding_Top = mAppConfig.ShowWebviewPadding_Top;
			/**
			 * 检查cordova库文件正常性检查 
			 */
			checkAndFixFiles();
			return true;
		}
	}

	/**
	 * 用于避免该Activity被系统重启时无法彻底关闭 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On a system restore the activity is created and then ended at once instead of reloading.
		if (savedInstanceState != null) {
			fileTools = Console.getFileTools();
			super.onCreate(savedInstanceState);
			endActivity(false);
		} else {
			fileTools = Console.getFileTools();
			super.onCreate(savedInstanceState);
			if (!isErrored) {
				super.init();
				// Float-only mode loads "", which isRealFile treats as valid, so only the core
				// files and dependency rules are checked.
				if(mAppConfig.IsOnlyLoadFloatView){
					viewiddefault = "blank";
					loadUrl("");
				}else{
					viewiddefault="root2";
					String url = getIntent().getStringExtra(FLAG);
					if (url.endsWith("/")) {
						if(mAppConfig.StartPage==null)
							url = "";
						else
							url += mAppConfig.StartPage;
					}
					// The root JS is registered for this URL at index 0 before loadUrl, so it can
					// run once the page is loaded.
					ArrayList<String> pCodeList = new ArrayList<String>();
					pCodeList.add(url);
					String rootJs = getIntent().getStringExtra(ROOTJS);
					if(rootJs!=null)
						setNewAutoRunJs(rootJs, 0, pCodeList);
					loadUrl(url);
				}
			}
		}
	}

	/**
	 * 检测并修复缺少的核心文件 {cordova.js.cordova_plugins.js.bridge.js}<br>
	 */
	private void checkAndFixFiles() {
		if (!checkCordovaFilesReal()){
			// Reinstalling is tried only in Console.model 1; a failed install ends the activity
			// with error true.
			if(Console.model==1){
				String urlPrefix = FileController.getLevelTowDir(this, FileController.LevelTwoEnum.APPS)+ "/" + mHybirdAppInfo.getAppDirName();
				if (!OverController.getInstace(this).installCordova(urlPrefix))
					endActivity(true);
			}
		}
	}

	/**
	 * 检查核心文件
	 * @return
	 */
	private boolean checkCordovaFilesReal() {
		String urlPrefix = "";
		// When isSafe is false, the root directory is prepended; otherwise bare relative names go
		// to getMD5.
		if (!fileTools.isSafe())
			urlPrefix += fileTools.getRootDir(this,mHybirdAppInfo);
		// Each of the six core files is compared to a fixed uppercase hex digest, and the first
		// mismatch returns false.
		if (!fileTools.getMD5(this,urlPrefix + "cordova.js",mHybirdAppInfo).equals("1B9B60B0A7185CE4B4C4AAFC167E0BE1")) {
			return false;
		} else if (!fileTools.getMD5(this,urlPrefix + "cordova_plugins.js",mHybirdAppInfo).equals("F691A9123B8264F956D585F774617E14")) {
			return false;
		} else if (!fileTools.getMD5(this,urlPrefix + "plugins/bridge/bridge.js",mHybirdAppInfo).equals("0221DA57F8C60E7A4B585BB0E534E5F3")) {
			return false;
		} else if (!fileTools.getMD5(this,urlPrefix + "plugins/viewcontroller/viewcontroller.js",mHybirdAppInfo).equals("DCD5B1F9F0CE0558DA0D1CA3D5671E76")) {
			return false;

		} else if (!fileTools.getMD5(this,urlPrefix + "plugins/org.apache.cordova.dialogs/www/notification.js",mHybirdAppInfo).equals("8A4739806C7E8E819FF9190302DBEB8F")) {
			return false;

		} else if (!fileTools.getMD5(this,urlPrefix + "plugins/org.apache.cordova.dialogs/www/android/notification.js",mHybirdAppInfo).equals("60CD0833156CEB9B419E1E4198105572")) {
			return false;
		} else
			return true;
	}



	/**
	 * 检查指定的文件及所依赖的文件<br>
	 * @param url 要检查的url
	 * @return
	 */
	private boolean checkFiles(String url){
		// Checks run in order: the file itself, the core files, then each dependency; the first
		// failure returns false.
		if (isRealFile(url)) {

			if(!checkCordovaFilesReal())
				return false;
			else{
				ArrayList<String> arr = mDependList.getDependList(url);
				for (String tempUrl : arr) {
					if(!isRealFile(tempUrl))
						return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 读取文件MD5列表及依赖文件列表
	 */
	private void initMd5List() {
		// Each line has the form path=encryptedDigest; the key is the files-directory prefix plus
		// the part before "=".
		ArrayList<String> md5Arr = fileTools.getMD5List(this, mHybirdAppInfo);
		String appPrefix = fileTools.getFilesDir(this,mHybirdAppInfo);
		for (String line : md5Arr) {
			LOG.d(line, appPrefix + line);
			md5List.put(appPrefix+line.split("=")[0], line.split("=")[1]);
		}
		// relation.json must pass its own digest check before it is parsed.
		if(!isRealFile(appPrefix+relation))
			fileError(appPrefix+relation);
		else
			mDependList = new DependList(this, fileTools.readTextFile(this,LevelTwoEnum.APPS,mHybirdAppInfo.getAppDirName()+"/"+relation));
	}

	/**
	 * 检测给定的url对应的文件是否正确(去除路径为：file:///)<br>
	 * 返回true表示安全<br>
	 * @param url 要检测的文件
	 */
	private boolean isRealFile(String url){
		LOG.d("isRealFile",url);
		boolean isRealFile = false;
		if(url==null || "".equals(url))
			return true;	//空地址视为安全
		String path = url;
		if(url.startsWith("file:///")) {
			path = url.substring(7);
		}
		String appPrefix = path;
		if(fileTools.isSafe())
			appPrefix = path.substring(fileTools.getRootDir(this,mHybirdAppInfo).length());
		String fileMD5 = fileTools.getMD5(this,appPrefix,mHybirdAppInfo);
		// The lookup uses the original URL, not the trimmed path, so md5List keys must match the
		// URL form.
		String nameMD5 = md5List.get(url);
		// A missing stored or computed digest leaves the result false.
		if(nameMD5!=null && fileMD5!=null){
			LOG.d("MD5 check",rsaEncrypt.decodeStr(nameMD5) + ","+fileMD5);
			if(fileMD5.equals(rsaEncrypt.decodeStr(nameMD5))) {
				isRealFile = true;
			}
		}
		return isRealFile;
	}


	/**
	 * 文件检测失败时进入<br>
	 * @param url 检测错误的文件
	 */
	final void fileError(String url) {
		// The plugin hears of the failure first, before the activity can be ended.
		if (mHybirdFramePlugin!= null) {
			mHybirdFramePlugin.onError("fileError:"+url);
		}
		isErrored = true;
		// When isSafe is false, the framework switches to model 2 and starts the app again from
		// the last context before this activity ends.
		if (!fileTools.isSafe()) {
			Console.setModel(2);
			Console.startApp(mHybirdAppInfo, Console.lastContext);
		}
		endActivity(isErrored);
	}

	@Override
	public void loadUrl(String url) {
		// Each one-argument load is verified with its dependencies before it reaches the web view.
		if(!checkFiles(url))
			fileError(url);
		else
			super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, int time) {
		// The delayed variant goes straight to super without the checks in loadUrl(String).
		super.loadUrl(url, time);
	}
	/**
	 * 检测要打开的文件后在UI线程中打开
	 * @param config
	 * @param callbackContext
	 */
	@Override
	public void openUrl(OpenBean config,final CallbackContext callbackContext){
		// Only the target file is verified here, not its dependency list; a failure reports
		// "fileError" to the caller.
		if(!isRealFile(config.url)){
			fileError(config.url);
			callbackContext.error("fileError");
			return;
		}
		// When checkExclusion returns true, the request is refused with "too fast" and nothing
		// opens.
		if(ExclusionTools.checkExclusion())
			callbackContext.error("too fast");
		else{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Posted to the UI thread because the web view must be changed there.
					PafHybridframeActivity.super.openUrl(config, callbackContext);
				}
			});		}
	}

	/**
	 * 检测要替换的文件后在UI线程中替换
	 * @param config
	 * @param callbackContext
	 */
	@Override
	public void replaceWebview(ReplaceBean config,final CallbackContext callbackContext){
		// Same gate as openUrl: the file digest, then the exclusion check, then the UI-thread
		// replace.
		if(!isRealFile(config.url)){
			fileError(config.url);
			callbackContext.error("fileError");
			return;
		}
		if(ExclusionTools.checkExclusion())
			callbackContext.error("too fast");
		else{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PafHybridframeActivity.super.replaceWebview(config, callbackContext);
				}
			});		}
	}

	/**
	 * 用来获取目前正在运行的app的appid
	 * @return
	 */
	public String getAppId() {
		return mHybirdAppInfo.getAppId();
	}



	/**
	 * 重写该方法进行自定义View.<br>
	 * 默认白底加载动画<br>
	 * （详情请看{@link android.app.Activity#setContentView(View)}）<br>
	 * @return
	 */
	@Override
	public View getLoadingView() {
		// Builds a white full-size layout with a centered PALoadingView as the loading screen.
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.argb(255, 255, 255, 255));
		TextView tv = new TextView(this);
		tv.setText("\u9354\u72ba\u6d47\u6d93\ufffd..");
		tv.setTextSize(22);
		tv.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		PALoadingView laodingDrawable = new PALoadingView(this);
		rl.setGravity(Gravity.CENTER);
		rl.addView(laodingDrawable);
		return rl;
	}

	/**
	 * APP配置信息类<br>
	 */
	class AppConfig {
		String StartPage;
		String FloatViewPath;
		int ViewWidth;	//浮动窗口
		int ViewHeight;
		int DockType;
		int ActivityWidth;	//窗口大小
		int ActivityHeight;
		int ShowWebviewPadding_Top;	//窗口坐标位
		int ShowWebviewPadding_Bottom;
		int ShowWebviewPadding_Left;
		int ShowWebviewPadding_Right;

		boolean IsShowFloatView;
		boolean IsOnlyLoadFloatView;
		final PafHybridframeActivity activity;

		/**
		 * The second argument is parsed as JSON text, not opened as a file; missing keys take the
		 * defaults below.
		 */
		public AppConfig(PafHybridframeActivity _activity,String filePath){
			activity = _activity;
			StartPage=null;
			try {	
				JSONObject obj = new JSONObject(filePath);
				IsShowFloatView = obj.optBoolean("IsShowFloatView",false);
				// The key is read exactly as named; when absent, float-only mode is off.
				IsOnlyLoadFloatView = obj.optBoolean("IsOnlyLoadFloatView_141231",false);
				FloatViewPath = obj.optString("FloatViewPath","");
				ViewWidth = obj.optInt("ViewWidth",0);
				ViewHeight = obj.optInt("ViewHeight",0);
				// When absent, DockType defaults to 2, and the window size defaults to 100
				// percent.
				DockType = obj.optInt("DockType",2);
				ActivityHeight = obj.optInt("WindowHeight",100);
				ActivityWidth = obj.optInt("WindowWidth",100);
				ShowWebviewPadding_Top = obj.optInt("ShowWebviewPadding_Top",0);
				ShowWebviewPadding_Left = obj.optInt("ShowWebviewPadding_Left",0);
				ShowWebviewPadding_Right = obj.optInt("ShowWebviewPadding_Right",0);
				ShowWebviewPadding_Bottom = obj.optInt("ShowWebviewPadding_Bottom",0);
				// Stays null when the key is absent, which onCreate treats as no start page.
				StartPage = obj.optString("StartPage", null);
			} catch (JSONException e) {
				// On a parse error, fields not yet set keep Java defaults (0, false, null) and the
				// activity is ended.
				_activity.fileError("AppConfig");
				e.printStackTrace();
			}

			// Runs even after a parse error, turning the configured float path into the form that
			// checkFiles uses.
			FloatViewPath = _activity.fileTools.getFloatViewPath(_activity,_activity.mHybirdAppInfo,FloatViewPath);
		}
	}

	/**
	 * 检测依赖文件列表<br>
	 */
	class DependList {
		final PafHybridframeActivity activity;
		ArrayList<String> mustHave;
		JSONObject condition;
		public DependList(PafHybridframeActivity _activity,String filePath) {
			activity = _activity;
			mustHave = new ArrayList<String>();
			try {
				JSONObject obj = new JSONObject(filePath);
				JSONArray arr = obj.optJSONArray("mustHave");
				// Entries are added in reverse with a leading "/": ["a.js","b.js"] becomes
				// ["/b.js","/a.js"].
				for (int i=(arr==null?0:arr.length())-1;i>=0;i--) {
					mustHave.add("/"+arr.getString(i));
				}
				// Maps a page path, such as "/dir/page.html", to the array of files it depends on.
				condition = obj.optJSONObject("condition");
			} catch (JSONException e) {
				_activity.fileError("DependList");
				e.printStackTrace();
			}
		}
		/**
		 * 
		 * @param url 截取file:///后面,以/开头
		 * @return
		 */
		public ArrayList<String> getDependList(String url){
			// Without condition rules, no page has dependencies.
			if (condition==null)
				return new ArrayList<String>();
			if (url.startsWith("file:///"))
				url = url.substring(7);
			JSONArray arr = condition.optJSONArray(url);
			ArrayList<String> arrList = new ArrayList<String>();
			if(arr!=null){
				try {
					for(int i=arr.length()-1;i>=0;i--){
						arrList.add("/"+arr.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// mustHave is appended only when the page lists at least one dependency; a page
				// with no entry gets an empty list.
				if(arrList.size()!=0)
					arrList.addAll(mustHave);
			}
			return arrList;
		}
	}

	@Override
	public void hideWebView(final int cancelLoadTime) {
		// Posted to the UI thread so callers on other threads can hide the web view.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PafHybridframeActivity.super.hideWebView(cancelLoadTime);
			}
		});
	}

	@Override
	public void removeWebview(final RemoveBean config) {
		// Removal also runs on the UI thread, like the other web view changes.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PafHybridframeActivity.super.removeWebview(config);
			}
		});
	}
}
