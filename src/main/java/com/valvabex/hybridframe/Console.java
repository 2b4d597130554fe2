/*
 * Static entry point that host code uses to start the hybrid frame, to query and install hybrid
 * apps, and to launch their pages in PafHybridframeActivity. Most calls are forwarded to the
 * OverController singleton for the given context. Console itself keeps only three pieces of state:
 * the list of open activities, the one-shot work mode, and the context of the last launch.
 * initHybridFrame sets the log level, which also starts the file-log thread that LOG.f needs, and
 * it creates OverController. Launches go through startAppRun, which resolves the page and config
 * and fires an Intent; status messages from OverController reach a HybridFrameObserver through
 * HFInfoHandler.
 */
package com.valvabex.hybridframe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.FileTools;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.OverController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Console {
	/**
	 * Open frame activities. Nothing in this class adds to the list; cleanApp removes and finishes
	 * entries by app id.
	 */
	public static ArrayList<PafHybridframeActivity> appInstances = new ArrayList<PafHybridframeActivity>();

	final public static int MODEL_NORMAL = 1;
	final public static int MODEL_SAFE = 2;

	/**
	 * Work mode for the next launch: MODEL_SAFE makes startAppRun read the app config and pages
	 * from the APK assets instead of asking OverController. The mode is one-shot: getFileTools
	 * resets it to MODEL_NORMAL after reading it, and a failed asset read in startAppRun does the
	 * same.
	 */
	public static int model = MODEL_NORMAL;

	/**
	 * Context of the most recent launch, set just before startActivity; nothing here clears it.
	 */
	public static Context lastContext;

	public static void checkUpdate(Context context, HybridAppInfo appInfo) {
		OverController.getInstace(context).checkAndUpdate(appInfo);
	}

	private static void cleanApp(String appId) {
		PafHybridframeActivity cu;
		// Walks backward so that removing an entry does not shift the indexes still to be visited.
		// Every matching activity is removed and finished, so two open copies of one app both
		// close.
		for (int i = appInstances.size() - 1; i >= 0; i--) {
			if (appInstances.get(i).getAppId().equals(appId)) {
				cu = appInstances.get(i);
				appInstances.remove(cu);
				cu.finish();
			}
		}

	}

	public static HybridAppInfo getAppInfo(String appId, Context context) {
		return OverController.getInstace(context).getAppInfo(appId);
	}

	public static ArrayList<ManifestInfo> getAppinfos(Context context) {
		return OverController.getInstace(context).getAppinfos();
	}

	public static ConfigManager getConfigManager(Context context) {
		return OverController.getInstace(context).getConfigManager();
	}

	public static FileTools getFileTools() {
		// Builds FileTools with the current mode, then resets the mode, so a MODEL_SAFE set
		// through setModel applies to one FileTools only.
		FileTools fileTools = new FileTools(model);
		model = MODEL_NORMAL;
		return fileTools;
	}

	public static String getFrameworkInfo() {
		// Returns a JSON string with a single frameworkVersion field holding a fixed long.
		JSONObject data = new JSONObject();
		try {
			data.put("frameworkVersion", 20150205L);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	public static ArrayList<HybridAppInfo> getNativeAppsInfo(Context context) {
		return OverController.getInstace(context).getNativeAppsInfo();
	}

	/**
	 * 初始化 APP
	 * 
	 * @param context
	 * @param model
	 * @param appId
	 */
	public static void initApp(Context context, int model, final String appId) {
		// Failures are not rethrown. The stack trace goes to logcat and, through LOG.f, to the
		// daily file if a setLogLevel call has already started the log thread.
		try {
			OverController.getInstace(context).initApp(model, appId);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.f(Console.class.getSimpleName(), e);
		}
	}

	public static void initHybridFrame(Context context) {
		// Setting the level also runs LOG.initDailyLog, so LOG.f messages reach the file from here
		// on. ERROR limits logcat output to LOG.e calls.
		LOG.setLogLevel(context, LOG.ERROR);
		OverController.getInstace(context); // 初始化
		ConfigManager configManager = Console.getConfigManager(context);
		// LOG.c has an empty body, but its arguments are still built, so the ConfigManager getters
		// and the JSONObject conversion run on every init.
		LOG.c(
				Console.class.getSimpleName(),
				"==================================START==========================================");
		LOG.c(Console.class.getSimpleName(), "Model "
				+ configManager.getAppModel() + " UrlBase "
				+ configManager.getUrlBase() + " AppList "
				+ configManager.getAppListUrl() + " AppIds "
				+ new JSONObject(configManager.getAppIds()));
	}

	/**
	 * install or Reinstall App
	 * 
	 * @param context
	 * @param manifestInfo
	 */
	public static void installApp(Context context, ManifestInfo manifestInfo) {
		OverController.getInstace(context).installApp(manifestInfo);
	}

	/**
	 * 该 handler 会接受到 HybridAppInfo 数据
	 * 
	 * @param handler
	 */
	public static void setAppInfoUpdateHandler(Context context, Handler handler) {
		OverController.getInstace(context).setAppInfoUpdateHandler(handler);
	}

	/**
	 * 配置观察者
	 * 
	 * @param context
	 * @param observer
	 */
	public static void setHybridFrameObserver(Context context,
			HybridFrameObserver observer) {
		// The observer is used twice: as the OverController prompter, since HybridFrameObserver
		// extends Prompter, and, wrapped in HFInfoHandler, as the target of status messages
		// through the same setter that setAppInfoUpdateHandler calls. HFInfoHandler binds to the
		// Looper of the calling thread, so this must be called from a thread that has one, such as
		// the main thread.
		OverController.getInstace(context).setOfflinePrompter(observer);
		OverController.getInstace(context).setAppInfoUpdateHandler(
				new HFInfoHandler(observer));
	}

	/**
	 * Change the log level dynamically
	 * 
	 * @param context
	 *            context
	 * @param level
	 *            log level
	 */
	public static void setLogLevel(Context context, int level) {
		LOG.setLogLevel(context, level);
	}

	/**
	 * 设置工作模式，Console 设置，下次初始化时：用于 start app 时
	 * 
	 * @param newModel
	 */
	public static void setModel(int newModel) {
		model = newModel;
	}

	/**
	 * stop app and to launch
	 * 
	 * @param appInfo
	 * @param context
	 */
	public static int startApp(HybridAppInfo appInfo, Context context) {
		// isCanStart returns 0 when the app can run. Any other value is handed to fixApp and
		// returned unchanged, and nothing is launched.
		int state = OverController.getInstace(context).isCanStart(appInfo);
		if (state == 0) {
			cleanApp(appInfo.getAppId()); // 强制退出已经开启的程序
			startAppRun(appInfo, context, "", null, "");
			checkUpdate(context, appInfo);
		} else {
			OverController.getInstace(context).fixApp(appInfo, state);
		}
		return state;
	}

	/**
	 * stop app and to launch
	 * 
	 * @param appId
	 * @param context
	 */
	public static void startApp(String appId, Context context) {
		// An unknown app id is ignored without notice; use the HybridAppInfo overload to get the
		// start state.
		HybridAppInfo appInfo = OverController.getInstace(context).getAppInfo(
				appId);
		if (appInfo != null) {
			startApp(appInfo, context);
		}
	}

	/**
	 * 启动页面，page 不以 file 开头时转换为 App 内的页面地址
	 * 
	 * @param appInfo
	 * @param context
	 * @param page
	 * @param rootJs
	 * @param configString
	 */
	private static void startAppRun(HybridAppInfo appInfo, Context context,
			String page, String rootJs, String configString) {
		// Records a timing node, which Event later writes to preferences.
		Event.getEvent(context).addNode("start app action preheat", "");
		// In safe mode the app description is read from the asset <appId>.config. The new info
		// takes over the old plugin object, which is cast to HybirdFramePlugin and given the new
		// info, so the plugin and the launch share one description.
		if (model == MODEL_SAFE) {
			try {
				InputStream is = context.getAssets().open(
						appInfo.getAppId() + ".config");
				HybridAppInfo newAppInfo = HybridAppInfo
						.getInstance(is);
				if (newAppInfo != null) {
					newAppInfo.plugin = appInfo.plugin;
					((HybirdFramePlugin) newAppInfo.plugin)
							.changeAppInfo(newAppInfo);
					appInfo = newAppInfo;
				} else {
					// If parsing yields null, the original info is kept and the launch still goes
					// on in safe mode.
					LOG.c(Console.class.getSimpleName(),
							"HybridAppInfo init error assets"
									+ appInfo.getAppId() + ".config");
				}
			} catch (IOException e) {
				// A missing or unreadable asset drops back to normal mode and aborts this launch,
				// so no intent is sent.
				model = MODEL_NORMAL;
				e.printStackTrace();
				return;
			}
		}

		OverController.getInstace(context).setStartApp(appInfo);
		if (!page.startsWith("file")) {
			if (model == MODEL_SAFE) {
				page = "file:///android_asset/" + appInfo.getAppDirName() + "/"
						+ page;
			} else {
				page = OverController.getInstace(context).getAppPage(appInfo,
						page);
			}
		}

		Intent intent = new Intent(context, PafHybridframeActivity.class);
		intent.putExtra("fileName", page);
		intent.putExtra("configString", configString);
		// NEW_TASK is required because context may be an application or service context, and
		// Android starts activities from those only in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// rootJs is sent only when it is non-empty, whereas configString is always put, even when
		// it is null or empty.
		if (rootJs != null && !"".equals(rootJs)) {
			intent.putExtra("rootJs", rootJs);// 若需要指定rootJs则传参
		}
		lastContext = context;
		context.startActivity(intent);
	}

	/**
	 * 按 appId 启动指定页面
	 * 
	 * @param appId
	 * @param context
	 * @param page
	 * @param rootJs
	 * @param configString
	 */
	public static void startCellApp(String appId, Context context, String page,
			String rootJs, String configString) {
		// Unlike startApp, this skips isCanStart, cleanApp and checkUpdate, so activities already
		// open for the app stay open.
		HybridAppInfo appInfo = OverController.getInstace(context).getAppInfo(
				appId);
		if (appInfo != null) {
			startAppRun(appInfo, context, page, rootJs, configString);
		}
	}

	/**
	 * 打开某个页面
	 * 
	 * @param appId
	 * @param context
	 * @param page
	 * @param rootJs
	 */
	public static void startPage(String appId, Context context, String page,
			String rootJs) {
		HybridAppInfo appInfo = OverController.getInstace(context).getAppInfo(
				appId);
		if (appInfo != null) {
			// Same as startCellApp with an empty config string.
			startAppRun(appInfo, context, page, rootJs, "");
		}
	}

	/**
	 * 更新 App
	 * 
	 * @param context
	 * @param appInfo
	 */
	public static void updateAppObvious(Context context,
			HybridAppInfo appInfo) {
		OverController.getInstace(context).updateAppObvious(appInfo);
	}

	/**
	 * Turns OverController status messages into HybridFrameObserver calls keyed on msg.what.
	 * msg.obj must match the code: 101 and 103 carry the app id as a String, and the other mapped
	 * codes carry a HybridAppInfo; a mismatch fails the cast. Unknown codes are dropped.
	 */
	static class HFInfoHandler extends Handler {
		HybridFrameObserver mHybridFrameObserver;

		public HFInfoHandler(HybridFrameObserver hybridFrameObserver) {
			mHybridFrameObserver = hybridFrameObserver;
		}

		@Override
		public void handleMessage(Message msg) {
			// With a null observer every message is ignored.
			if (mHybridFrameObserver == null)
				return;
			switch (msg.what) {
			case 106:
				mHybridFrameObserver.download_Failed((HybridAppInfo) msg.obj);
				break;
			case 103:
				mHybridFrameObserver
						.installAtion_Failed((String) msg.obj);
				break;
			case 123:
				HybridAppInfo hybridAppInfo = (HybridAppInfo) msg.obj;
				mHybridFrameObserver.updateAtion_Failed(hybridAppInfo);
				// After an update failure, also calls needUpdateHybridFrame when the info reports
				// that it cannot be updated.
				if (!hybridAppInfo.isCanUpdate()) {
					mHybridFrameObserver.needUpdateHybridFrame(hybridAppInfo);
				}
				break;
			case 121:
				mHybridFrameObserver
						.updateAtion_Started((HybridAppInfo) msg.obj);
				break;
			case 122:
				mHybridFrameObserver
						.updateAtion_Completed((HybridAppInfo) msg.obj);
				break;
			case 101:
				mHybridFrameObserver.installAtion_Started((String) msg.obj);
				break;
			case 104:
				mHybridFrameObserver.download_Started((HybridAppInfo) msg.obj);
				break;
			case 105:
				mHybridFrameObserver.download_Completed((HybridAppInfo) msg.obj);
				break;
			case 107:
				mHybridFrameObserver
						.installFiles_Start((HybridAppInfo) msg.obj);
				break;
			case 127:
				mHybridFrameObserver.updateFiles_Start((HybridAppInfo) msg.obj);
				break;
			case 109:
				mHybridFrameObserver
						.installFiles_Failed((HybridAppInfo) msg.obj);
				break;
			case 129:
				mHybridFrameObserver
						.updateFiles_Failed((HybridAppInfo) msg.obj);
				break;
			case 108:
				mHybridFrameObserver
						.installFiles_Completed((HybridAppInfo) msg.obj);
				break;
			case 128:
				mHybridFrameObserver
						.updateFiles_Completed((HybridAppInfo) msg.obj);
				break;
			case 102:
				mHybridFrameObserver
						.installAtion_Completed((HybridAppInfo) msg.obj);
				break;
			case 1:
				mHybridFrameObserver.appInfoUpdated((HybridAppInfo) msg.obj);
				break;
			case 112:
				mHybridFrameObserver
						.md5Checking_Started((HybridAppInfo) msg.obj);
				break;
			case 113:
				mHybridFrameObserver
						.md5Checking_Completed((HybridAppInfo) msg.obj);
				break;
			case 114:
				mHybridFrameObserver.md5Checking_Failed((HybridAppInfo) msg.obj);
				break;
			default:
				break;

			}

		}
	}

}
