/*
 * Cordova plugin that turns actions sent from web pages into calls on the hosting activity and on
 * Console. initialize caches the activity as context and gets a per-app persistent key-value store
 * and the activity's in-memory store; the handlers depend on these fields. execute handles actions
 * asynchronously and only when the host is a LightCordovaActivity, passing them to
 * execLightCordovaActivity. executeForData returns a string at once for four actions. Each handler
 * reads positional arguments by the index constants below, then casts context to
 * PafHybridframeActivity or LightCordovaActivity and delegates.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;
import android.text.format.Time;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.CordovaInterface;
import com.valvabex.cordova.CordovaPlugin;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivity.HFModule;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.OpenBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.RemoveBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.ReplaceBean;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.nortetix.pay.union.utils.PAResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为共有浏览器添加扩展的Bridge
 * Cordova的Bridge
 * 
 */
public class Bridge extends CordovaPlugin {
	public static final String TAG = "Bridge";
	/**
	 * 网络安装应用 {@link ManifestInfo}
	 */
	public static final String ACTION_INSTALLAPP_NET = "installApp_Net";
	/**
	 * 离线安装应用
	 */
	public static final String ACTION_INSTALLAPP_OFFLINE = "installApp_OffLine";

	/**
	 * 检查应用更新
	 */
	public static final String ACTION_CHECKUPDATE = "checkUpdate";
	/**
	 * 启动cell应用
	 */
	public static final String ACTION_STARTCELLAPP = "startCellApp";
	public static final String ACTION_STARTPAGE = "startPage";

	/*------ 窗口嵌套方案 ----------*/
	/** 打开窗口 */
	public static final String ACTION_OPEN = "open";
	/** 修改并打开 */
	public static final String ACTION_REPLACEANDOPEN = "replaceAndOpen";
	/** 一个特定窗口的关闭 */
	public static final String ACTION_CLOSE = "close";
	/** 刷新数组内的窗口 */
	public static final String ACTION_REFRESH = "refresh";
	/** 一个特定窗口的重新加载 */
	public static final String ACTION_RELOAD = "reload";
	/** 数据通道 */
	public static final String ACTION_THROUGH = "through";

	/** 窗口操作方案 */
	/** 获取所有窗口的信息 */
	public static final String ACTION_GETWEBVIEWINFOS = "getWebViewInfos";
	/** 隐藏一个窗口 */
	public static final String ACTION_HIDE = "hide";
	/** 一个特定窗口的信息 */
	public static final String ACTION_GETWEBVIEWINFO = "getWebViewInfo";
	/** 获取一共多少个窗口 */
	public static final String ACTION_GETWEBVIEWINFOLEN = "getWebViewInfoLen";

	/** 页面加载完毕 */
	public static final String ACTION_PAGELOADFINISH = "pageLoadFinish";

	/** 页面JS加载完毕 */
	public static final String ACTION_DEVICEREADY = "deviceReady";

	/** 存储方案 */
	public static final String ACTION_LOCALSTOARGE = "localStoarge";

	/** 实时数据传递 */
	public static final String ACTION_THROUGH_REALTIME = "throughRealTime";

	/** 获取原生应用信息 */
	public static final String ACTION_GETNATIVEAPPSINFO = "getNativeAppsInfo";

	/** 获取所有应用信息 */
	public static final String ACTION_GETALLAPPSINFO = "getAllAppsInfo";

	/** 通过appID启动小应用 */
	public static final String ACTION_STARTAPPBYAPPID = "startAppByAppId";

	// 更新model
	public static final String ACTION_UPDATEMODULESTATE = "updateModuleState";

	// 本地打印日志
	public static final String ACTION_CONSOLELOG = "consoleLog";

	/**
	 * 配置新的AutoRun
	 */
	public static final String ACTION_SETNEWAUTORUNJS = "setNewAutoRunJs";

	/**
	 * 注册模板
	 */
	public static final String ACTION_REGISTMODULE = "registModule";

	/**
	 * 获取模板信息
	 */
	public static final String ACTION_GETMODULEINFO = "getModuleInfo";

	/**
	 * 获取框架基础信息
	 */
	public static final String ACTION_GETFRAMEWORKINFO = "getFrameworkInfo";

	/**
	 * 通过2Url加载小应用的方法
	 */
	public static final int STARTSMALLAPP_PAGEURL = 0;
	public static final int STARTSMALLAPP_JS = 1;
	public static final int STARTSMALLAPP_CONFIG = 2;
	/**
	 * 加载2Url
	 */
	public static final int STARTPAGE_APPID = 0;
	/**
	 * Argument positions for startPage: index 0 appId, 1 page URL, 2 script; if any of the three
	 * is missing, startPage returns without calling Console.
	 */
	public static final int STARTPAGE_PAGEURL = 1;
	public static final int STARTPAGE_JS = 2;

	/**
	 * The hosting activity, set in initialize; handlers cast it to PafHybridframeActivity to reach
	 * window, storage and app state.
	 */
	private Context context;
	private CordovaWebView webView;

	/**
	 * 键值对 存储 app的id作数据库名称 分为表方式 和 单个方式
	 */
	private PafLocalStorage localStorageDBHelper;

	/**
	 * 临时存储
	 */
	private PafTempLocalStorage localStorageMemoryHelper;

	int testNum = 0;

	/**
	 * 立即返回值的方法
	 */
	public static final int SINGLEDATA_DEFALUT = 0;

	/*------ 框架插入方案 ----------*/
	public static final int OPEN_VIEWID_NUMBER = 0;
	/**
	 * With OPEN_VIEWID_NUMBER these give the open argument layout: [viewId, transitionType, width,
	 * height, parentOrChild, url, isPreload, isRefresh, isCloseAnim, isLoading].
	 */
	public static final int OPEN_TRANSITIONTYPE_NUMBER = 1;
	public static final int OPEN_WIDTH_NUMBER = 2;
	public static final int OPEN_HEIGHT_NUMBER = 3;
	public static final int OPEN_PARENTORCHILD_NUMBER = 4;
	public static final int OPEN_URL_NUMBER = 5;
	public static final int OPEN_ISPRELOAD = 6;
	public static final int OPEN_ISREFRESH = 7;
	public static final int OPEN_ISCLOSEANIM = 8;
	public static final int OPEN_ISLOADING = 9;

	/**
	 * replaceAndOpen uses the same layout as open up to index 6, but index 7 is the
	 * close-animation flag and there is no refresh or loading slot.
	 */
	public static final int REPLACE_VIEWID_NUMBER = 0;
	public static final int REPLACE_TRANSITIONTYPE_NUMBER = 1;
	public static final int REPLACE_WIDTH_NUMBER = 2;
	public static final int REPLACE_HEIGHT_NUMBER = 3;
	public static final int REPLACE_PARENTORCHILD_NUMBER = 4;
	public static final int REPLACE_URL_NUMBER = 5;
	public static final int REPLACE_ISPRELOAD = 6;
	public static final int REPLACE_ISCLOSEANIM = 7;

	/**
	 * close arguments: [viewId, transitionType]; a missing transition type defaults to
	 * TRANSITIONTYPE_RIGHT.
	 */
	private static final int CLOSE_VIEWID_NUMBER = 0;
	private static final int CLOSE_TRANSITIONTYPE_NUMBER = 1;

	/**
	 * Raw flag values as the page sends them; open and replaceAndOpen turn them into bean
	 * booleans, sometimes inverted (preload 0 means shown now, child is 0).
	 */
	public static final int FLAG_NOREFRES = 0;
	public static final int FLAG_REFRES = 1;
	public static final int FLAG_NOTPRELOAD = 0;
	public static final int FLAG_PRELOAD = 1;
	public static final int FLAG_PARENT = 1;
	public static final int FLAG_CHILD = 0;
	public static final int FLAG_AUTOCLOSEANIM = 0;
	public static final int FLAG_CLOSEANIM = 1;
	public static final int FLAG_LOADING = 1;
	public static final int FLAG_NOLOADING = 0;

	public static final int TRANSITIONTYPE_RIGHT = 0;
	public static final int TRANSITIONTYPE_LEFT = 1;
	public static final int TRANSITIONTYPE_UP = 2;
	public static final int TRANSITIONTYPE_DOWN = 3;

	public static final int EVENTID_SHOW = 0;
	public static final int EVENTID_OPEN = 1;
	public static final int EVENTID_MODIFY = 2;

	/**
	 * 新事件
	 */

	public static final int EVENTID_REALTIME = 3;

	/** 传递参数时 */
	/**
	 * 安装应用
	 */
	public static final int INSTALLAPP_ZIPNAME = 1;
	/**
	 * Index 0 holds the manifest JSON for installApp_Net and the appId for offline install,
	 * startAppByAppId and checkUpdate; index 1 holds the raw resource name of the zip.
	 */
	public static final int INSTALLAPP_MANIFESTNAME = 0;

	/**
	 * setNewAutoRunJs
	 */
	public static final int SETNEWAUTORUNJS_JSSTRING = 0;
	/**
	 * setNewAutoRunJs arguments: [script string, event id, array of URLs].
	 */
	public static final int SETNEWAUTORUNJS_EVENTID = 1;
	public static final int SETNEWAUTORUNJS_URLARR = 2;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// 为所以插件方法的cordova对象赋值
		context = this.cordova.getActivity();
		this.webView = webView;
		// The persistent store is obtained for the activity's app id, so each hybrid app reads and
		// writes its own data, while the memory store is the instance the activity owns.
		localStorageDBHelper = PafLocalStorage
				.getInstance(((PafHybridframeActivity) context).getAppId(),
						context);
		localStorageMemoryHelper = ((PafHybridframeActivity) this.cordova
				.getActivity()).getPafTempLocalStorage();
	}

	/**
	 * 代理模式，代理Cordova的Bridge
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Only a LightCordovaActivity host gets dispatch; with any other host nothing runs and the
		// callback is never called.
		if (context instanceof LightCordovaActivity) {
			return execLightCordovaActivity(action, args, callbackContext);
		}
		// true reports the action as accepted even though nothing was done.
		return true;
	}

	@Override
	public String executeForData(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Stays empty for unknown actions and for setNewAutoRunJs, which only has side effects.
		String result = "";

		// These actions answer synchronously with a string; localStoarge also exists on the
		// asynchronous path, where the same string is sent through the callback.
		if (ACTION_THROUGH_REALTIME.equals(action)) {
			result = throughRealTime(action, args, callbackContext);
		} else if (ACTION_LOCALSTOARGE.equals(action)) {
			result = localStoargeRealTime(args, callbackContext);
		} else if (ACTION_GETFRAMEWORKINFO.equals(action)) {
			result = Console.getFrameworkInfo();
		} else if (ACTION_SETNEWAUTORUNJS.equals(action)) {
			setNewAutoRunJs(args, callbackContext);
		}
		return result;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean execLightCordovaActivity(String action, JSONArray args,
			CallbackContext callbackContext) {
		LOG.d(TAG, "execLightCordovaActivity, action : " + action + ","
				+ args);

		// 应用关联
		if (ACTION_OPEN.equals(action)) {
			open(args, callbackContext);
		} else if (ACTION_CLOSE.equals(action)) {
			close(args, callbackContext);
		} else if (ACTION_RELOAD.equals(action)) {
			reload(args, callbackContext);
		} else if (ACTION_REPLACEANDOPEN.equals(action)) {
			replaceAndOpen(args, callbackContext);
		}

		// 窗口操作
		else if (ACTION_GETWEBVIEWINFOS.equals(action)) {
			getWebviewInfos(args, callbackContext);
		} else if (ACTION_HIDE.equals(action)) {
			hide(args, callbackContext);

		}
		else if (ACTION_GETWEBVIEWINFO.equals(action)) {
			getWebviewInfo(args, callbackContext);
		} else if (ACTION_GETWEBVIEWINFOLEN.equals(action)) {
			getWebViewLen(args, callbackContext);
		}

		// 页面加载管理
		else if (ACTION_REFRESH.equals(action)) {
			refresh(args, callbackContext);
		} else if (ACTION_PAGELOADFINISH.equals(action)) {
			pageLoadFinish(args, callbackContext);
		}

		// 存储策略
		else if (ACTION_LOCALSTOARGE.equals(action)) {
			localStoarge(args, callbackContext);
		}

		// JS加载完毕
		else if (ACTION_DEVICEREADY.equals(action)) {
			deviceReady();
		}

		// 实时数据通道
		else if (ACTION_THROUGH.equals(action)) {
			through(action, args, callbackContext);
		}

		// 应用管理
		else if (ACTION_INSTALLAPP_OFFLINE.equals(action)) {
			installAppOffLine(action, args, callbackContext);
		} else if (ACTION_STARTAPPBYAPPID.equals(action)) {
			stallAppById(action, args, callbackContext);
		} else if (ACTION_STARTCELLAPP.equals(action)) {
			startCellApp(action, args, callbackContext);
		} else if (ACTION_STARTPAGE.equals(action)) {
			startPage(action, args, callbackContext);
		} else if (ACTION_CHECKUPDATE.equals(action)) {
			ckeckUpdate(action, args, callbackContext);
		}

		else if (ACTION_GETNATIVEAPPSINFO.equals(action)) {
			getNativeAppsInfo(action, args, callbackContext);
		} else if (ACTION_GETALLAPPSINFO.equals(action)) {
			getAllAppsInfo(action, args, callbackContext);
		} else if (ACTION_INSTALLAPP_NET.equals(action)) {
			installAppNet(action, args, callbackContext);
		}
		// updateModel
		else if (ACTION_UPDATEMODULESTATE.equals(action)) {
			updateModuleState(action, args, callbackContext);
		}
		// getModuleInfo
		else if (ACTION_GETMODULEINFO.equals(action)) {
			getModuleInfo(action, args, callbackContext);
		}
		// consoleLog
		else if (ACTION_CONSOLELOG.equals(action)) {
			consoleLog(action, args, callbackContext);
		}
		// Returns true for every action, including unknown ones, which are dropped with no
		// callback.
		return true;
	}

	// /////////////////////////////////////////////////////

	private void consoleLog(String action, JSONArray args,
			CallbackContext callbackContext) {

		Time time = new Time();
		time.setToNow();
		// The date is formatted as year, month, day digits, so the file name below changes once
		// per calendar day.
		String stringTime = time.format("%Y%m%d");

		// Log file name is appId + current version + date, giving one append-only log per app,
		// version and day.
		String oldVersion = ((PafHybridframeActivity) context).mHybirdAppInfo
				.getAppId()
				+ ((PafHybridframeActivity) context).mHybirdAppInfo
						.getVersionsNow() + stringTime;

		File logFile = FileController.getFile(context, LevelTwoEnum.LOG,
				oldVersion);
		// Creates the log directory first so opening the stream does not fail on a missing parent.
		logFile.getParentFile().mkdirs();

		BufferedWriter bw = null;
		try {
			// true opens in append mode; each entry is preceded by a newline, so entries land on
			// separate lines and the file starts with an empty line.
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
			bw.newLine();
			// optString yields "" when index 0 is missing, which writes an empty entry.
			bw.write(args.optString(0));
			bw.flush();
		} catch (IOException e) {
			// Write failures are only printed; no callback is sent on success or failure.
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void updateModuleState(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Builds the module from the JSON object at index 0; optJSONObject gives null when that
		// slot is absent or not an object.
		HFModule module = new HFModule(args.optJSONObject(0));
		((LightCordovaActivity) cordova.getActivity())
				.updateModuleState(module);
	}

	private void installAppNet(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Skips the install when index 0 is absent or JSON null, without answering the page.
		if (!args.isNull(INSTALLAPP_MANIFESTNAME)) {// 判断数据非空
			ManifestInfo info = new ManifestInfo(
					args.optJSONObject(INSTALLAPP_MANIFESTNAME));
			Console.installApp(context, info);
		}
	}

	private void getNativeAppsInfo(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Each HybridAppInfo is converted to JSON and the array is sent; an empty list yields [].
		ArrayList<HybridAppInfo> allNativeAppInfo = Console
				.getNativeAppsInfo(context);
		JSONArray allNativeAppInfoArray = new JSONArray();
		for (HybridAppInfo info : allNativeAppInfo) {
			allNativeAppInfoArray.put(info.getJson());
		}
		callbackContext.success(allNativeAppInfoArray);
	}

	private void getAllAppsInfo(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Same conversion as getNativeAppsInfo, over every known app manifest rather than native
		// apps only.
		ArrayList<ManifestInfo> allNativeAppInfo = Console.getAppinfos(context);
		JSONArray allNativeAppInfoArray = new JSONArray();
		for (ManifestInfo info : allNativeAppInfo) {
			allNativeAppInfoArray.put(info.getJson());
		}
		callbackContext.success(allNativeAppInfoArray);
	}

	/**
	 * 配置新的AutoRun
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void setNewAutoRunJs(JSONArray args, CallbackContext callbackContext) {

		// Null default lets a missing script be detected below; eventId falls back to 0.
		String jsString = args.optString(SETNEWAUTORUNJS_JSSTRING, null);
		int eventId = args.optInt(SETNEWAUTORUNJS_EVENTID, 0);

		ArrayList<String> urlList = new ArrayList<String>();
		JSONArray urlArr = args.optJSONArray(SETNEWAUTORUNJS_URLARR);

		// Both the script and the URL array are required; if either is missing the call returns
		// silently.
		if (jsString == null) {
			return;
		}

		if (urlArr == null) {
			return;
		}

		for (int i = 0; i < urlArr.length(); i++) {
			// A missing or null element becomes "", so urlList always has the same length as
			// urlArr.
			String tempStr = urlArr.optString(i, "");
			urlList.add(tempStr);
		}

		((PafHybridframeActivity) context).setNewAutoRunJs(jsString, eventId, urlList);

	}

	private void installAppOffLine(String action, JSONArray args,
			CallbackContext callbackContext) {
		String appId = null;
		String zipName = null;
		try {
			// getString throws when an index is missing, which ends the call before anything is
			// installed.
			appId = args.getString(INSTALLAPP_MANIFESTNAME);
			zipName = args.getString(INSTALLAPP_ZIPNAME);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The zip name is resolved to a raw resource id by name, and that packaged archive is
		// installed under appId.
		int zipId = PAResource.getIdByName(context, "raw", zipName);
		Console.initApp(context, zipId, appId);
	}

	private void stallAppById(String action, JSONArray args,
			CallbackContext callbackContext) {
		String appId = null;
		try {
			// Any failure reading the appId, including a missing index, aborts the start silently.
			appId = args.getString(INSTALLAPP_MANIFESTNAME);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Console.startApp(appId, context);
	}

	private void getModuleInfo(String action, JSONArray args,
			CallbackContext callbackContext) {
		// An empty module name is used when index 0 is missing; the module info is sent as a JSON
		// string rather than an object.
		callbackContext.success(((LightCordovaActivity) cordova.getActivity())
				.getModuleInfo(args.optString(0, "")).toJsong().toString());
	}

	// /////////////////////////////////

	private void ckeckUpdate(String action, JSONArray args,
			CallbackContext callbackContext) {
		String appId = null;
		try {
			appId = args.getString(INSTALLAPP_MANIFESTNAME);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		if (appId != null) {

			Console.checkUpdate(context, Console.getAppInfo(appId, context));
		}
	}

	private void startCellApp(String action, JSONArray args,
			CallbackContext callbackContext) {
		// The app id comes from the current activity, not from the arguments; the three strings at
		// indexes 0 to 2 are all required.
		String appId = ((PafHybridframeActivity) cordova.getActivity())
				.getAppId();

		String param1 = null;
		String param2 = null;
		String param3 = null;
		try {
			param1 = args.getString(0);
			param2 = args.getString(1);
			param3 = args.getString(2);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Console.startCellApp(appId, context, param1, param2, param3);
	}

	private void startPage(String action, JSONArray args,
			CallbackContext callbackContext) {
		String appId = null;
		String param1 = null;
		String param2 = null;
		try {
			appId = args.getString(STARTPAGE_APPID);
			param1 = args.getString(STARTPAGE_PAGEURL);
			param2 = args.getString(STARTPAGE_JS);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Console.startPage(appId, context, param1, param2);
	}

	/**
	 * 说明 ：本地存储方法
	 * 
	 * @param args
	 *            { "getItem_db" : {"key"], "setItem_db" : {"key", "value"},
	 *            "removeItem_db" : {"key"], "clear_db" : {}, "key_db" :
	 *            {"index">}
	 * @param callbackContext
	 */
	private void localStoarge(JSONArray args, CallbackContext callbackContext) {
		// Asynchronous form of localStoargeRealTime: it sends the same string result through the
		// callback.
		callbackContext.success(localStoargeRealTime(args, callbackContext));
	}

	private String localStoargeRealTime(JSONArray args,
			CallbackContext callbackContext) {
		// Sub-action at index 0, key at 1, value at 2; names ending in _db use the persistent
		// store and the rest use the in-memory store. Writes return "true" and unknown sub-actions
		// return "". Example: ["setItem_db","token","abc"] stores token=abc persistently and
		// returns "true"; ["getItem","token"] then reads the memory store, not that value.
		String action = args.optString(0);
		if ("getItem_db".equals(action)) {
			return localStorageDBHelper.getItem(args.optString(1));
		} else if ("setItem_db".equals(action)) {
			localStorageDBHelper.setItem(args.optString(1), args.optString(2));
			return "true";
		} else if ("removeItem_db".equals(action)) {
			localStorageDBHelper.removeItem(args.optString(1));
			return "true";
		} else if ("clear_db".equals(action)) {
			localStorageDBHelper.clear();
			return "true";
		} else if ("key_db".equals(action)) {
			return localStorageDBHelper.key(args.optString(1));
		} else if ("getItem".equals(action)) {
			return localStorageMemoryHelper.getItem(args.optString(1));
		} else if ("setItem".equals(action)) {
			localStorageMemoryHelper
					.setItem(args.optString(1), args.optString(2));
			return "true";
		} else if ("removeItem".equals(action)) {
			localStorageMemoryHelper.removeItem(args.optString(1));
			return "true";
		} else if ("clear".equals(action)) {
			localStorageMemoryHelper.clear();
			return "true";
		} else if ("key".equals(action)) {
			return localStorageMemoryHelper.key(args.optString(1));
		} else {
			return "";
		}
	}

	/**
	 * 说明 ：实时返回值
	 * 
	 * @param action
	 * @param args
	 * @param callbackContext
	 */
	private String throughRealTime(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Passes the action and arguments to the activity unchanged and returns its string
		// directly to the page.
		String result = ((PafHybridframeActivity) context).throughRealTime(
				action, args, callbackContext);
		return result;
	}

	/**
	 * 说明 ：实时数据接口
	 * 
	 * @param action
	 * @param args
	 * @param callbackContext
	 */
	private boolean through(String action, JSONArray args,
			CallbackContext callbackContext) {
		// The activity decides whether and when to answer through callbackContext; the boolean
		// result is not used by the dispatcher.
		return ((PafHybridframeActivity) context).through(action, args,
				callbackContext);
	}

	/**
	 * 说明 ：JS加载完毕的信号量
	 */
	private void deviceReady() {
		((PafHybridframeActivity) context).deviceReady();

	}

	/**
	 * 说明 :刷新数组内的窗口
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void refresh(JSONArray args, CallbackContext callbackContext) {

		// Ids are collected from last to first: arguments ["a","b","c"] give ["c","b","a"]; a
		// missing or null entry becomes "".
		ArrayList<String> idlist = new ArrayList<String>();
		// 倒序获取刷新的所有窗口ID
		for (int i = args.length() - 1; i >= 0; i--) {
			idlist.add(args.optString(i, ""));
		}

		((PafHybridframeActivity) context).refreshUrls(idlist);
		// Success is sent as soon as refreshUrls returns.
		callbackContext.success();

	}

	/**
	 * 说明 ：重新加载一个窗口
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void reload(JSONArray args, CallbackContext callbackContext) {
		// Missing URL means no reload; no callback is sent either way.
		String url = args.optString(0, null);
		if (url != null) {
			((PafHybridframeActivity) context).reloadUrl(url);
		}
	}

	/**
	 * 说明：页面加载完毕的信号
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void pageLoadFinish(JSONArray args, CallbackContext callbackContext) {
		// Signals the activity only when a URL is given; nothing is sent back.
		String url = args.optString(0, null);
		if (url != null) {
			((PafHybridframeActivity) context).pageLoadFinish(url);
		}

	}

	/**
	 * 说明 ：获取特定窗口数据的方法
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void getWebviewInfo(JSONArray args, CallbackContext callbackContext) {
		// A missing id and an unknown window both end with error("").
		String viewid = args.optString(0, null);
		if (viewid == null) {
			callbackContext.error("");
			return;
		}
		JSONObject json = ((PafHybridframeActivity) context)
				.getWebviewInfo(viewid);
		if (json == null) {
			callbackContext.error("");
			return;
		}
		callbackContext.success(json);
	}

	/**
	 * 说明 : hide方法
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void hide(JSONArray args, CallbackContext callbackContext) {
		// The window id is read as an int, defaulting to 0 when missing or not numeric.
		int id = args.optInt(0, 0);
		((PafHybridframeActivity) context).hideWebView(id);
	}

	/**
	 * * 说明 ：打开Url的窗口
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void open(JSONArray args, CallbackContext callbackContext) {
		// The bean gets its fields from the argument layout above; the callback is passed on, so
		// openUrl, not this method, answers the page.
		OpenBean bean = new OpenBean();
		bean.height = args.optInt(OPEN_HEIGHT_NUMBER, 0);
		// 0 or missing means a child window, any other value (normally 1) a parent window.
		bean.isChild = (args.optInt(OPEN_PARENTORCHILD_NUMBER, 0) == FLAG_CHILD) ? true
				: false;
		bean.url = args.optString(OPEN_URL_NUMBER, null);
		bean.transitiontype = args.optInt(OPEN_TRANSITIONTYPE_NUMBER, 0);
		bean.viewId = args.optString(OPEN_VIEWID_NUMBER, null);
		bean.width = args.optInt(OPEN_WIDTH_NUMBER, 0);
		// isShow is true when the preload slot is 0 or missing, so the window is shown now; 1
		// preloads it without showing.
		bean.isShow = (args.optInt(OPEN_ISPRELOAD, 0) == FLAG_NOTPRELOAD) ? true
				: false;
		// isCloseAnim is true when index 8 is 0 or missing; any other value makes it false.
		bean.isCloseAnim = (args.optInt(OPEN_ISCLOSEANIM, 0) == FLAG_AUTOCLOSEANIM) ? true
				: false;
		// Refresh and loading are on only when their slots are exactly 1. Example:
		// ["v1",0,0,0,1,"a.html"] gives a parent window, shown, isCloseAnim true, no refresh, no
		// loading.
		bean.isRefres = (args.optInt(OPEN_ISREFRESH, 0) == FLAG_REFRES) ? true
				: false;
		bean.isLoading = (args.optInt(OPEN_ISLOADING, 0) == FLAG_LOADING) ? true
				: false;

		((PafHybridframeActivity) context).openUrl(bean, callbackContext);
	}

	/**
	 * 说明 ：修改Webview内的Url
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void replaceAndOpen(JSONArray args, CallbackContext callbackContext) {
		// Same mapping as open, minus refresh and loading; the close-animation flag is read from
		// index 7.
		ReplaceBean bean = new ReplaceBean();
		bean.height = args.optInt(REPLACE_HEIGHT_NUMBER, 0);
		bean.isChild = (args.optInt(REPLACE_PARENTORCHILD_NUMBER, 0) == FLAG_CHILD) ? true
				: false;
		bean.transitiontype = args.optInt(REPLACE_TRANSITIONTYPE_NUMBER, 0);
		bean.url = args.optString(REPLACE_URL_NUMBER, null);
		bean.width = args.optInt(REPLACE_WIDTH_NUMBER, 0);
		bean.viewId = args.optString(REPLACE_VIEWID_NUMBER, null);
		bean.isShow = (args.optInt(REPLACE_ISPRELOAD, 0) == FLAG_NOTPRELOAD) ? true
				: false;
		bean.isCloseAnim = (args.optInt(REPLACE_ISCLOSEANIM, 0) == FLAG_AUTOCLOSEANIM) ? true
				: false;
		((PafHybridframeActivity) context).replaceWebview(bean,
				callbackContext);
	}

	/**
	 * 说明 ：删除Webview
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void close(JSONArray args, CallbackContext callbackContext) {
		// Success is sent right after removeWebview returns, whether or not a window with that id
		// existed.
		RemoveBean bean = new RemoveBean();
		bean.viewId = args.optString(CLOSE_VIEWID_NUMBER, null);
		bean.transitiontype = args.optInt(CLOSE_TRANSITIONTYPE_NUMBER,
				TRANSITIONTYPE_RIGHT);
		((PafHybridframeActivity) context).removeWebview(bean);
		callbackContext.success();
	}

	/**
	 * 说明 ：获取窗口的个数
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void getWebViewLen(JSONArray args, CallbackContext callbackContext) {
		// Sends the window count as a number.
		callbackContext.success(((PafHybridframeActivity) context)
				.getWebviewInfoLength());
	}

	/**
	 * 说明 ：获取所有窗口的信息
	 * 
	 * @param args
	 * @param callbackContext
	 */
	private void getWebviewInfos(JSONArray args, CallbackContext callbackContext) {
		// Sends the activity's info for every window in one reply.
		callbackContext.success(((PafHybridframeActivity) context)
				.getWebviewInfos());
	}

}
