/*
 * Stand-in for LightCordovaActivity, the Cordova-based WebView host of the hybrid frame
 * (com.valvabex.cordova, outside code). A small working host: it shows the app's pages in WebViews
 * (one per view id), runs the page side in assets cordova.zip, and hands each JS call
 * cordova.exec(service, action, args) to the plugin that res/xml/config.xml names for that service;
 * the app's own plugin (HybirdFramePlugin) gets the calls that a plugin passes on through through()
 * and throughRealTime(). Members are those the hybrid frame and the cashier call.
 */
package com.valvabex.cordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvabex.cordova.LightCordovaActivityFunctionBeans.OpenBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.RemoveBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.ReplaceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Keeps its pages in mViews by view id, in the order they were made; viewFor makes a missing page,
 * hooks up its NativeInterface and builds the window through init on first use. A page's JS call
 * goes through NativeInterface, which gets or makes the plugin whose class name initConfig read in
 * onCreate, and the answer returns by CallbackContext. The app plugin in mHybirdFramePlugin
 * receives input, lifecycle and exit calls, and the calls that plugins pass on through through and
 * throughRealTime. execJSNow runs a script in the last visible page in that order, and
 * sendJsRealtime runs it in every page.
 */
public class LightCordovaActivity extends Activity implements CordovaInterface {
	/** Name under which the page finds the host (cordova.js calls it). */
	public static final String JS_INTERFACE = "_cordovaNative";

	protected HybirdFramePlugin mHybirdFramePlugin;
	protected float loadingAlpha = 1.0f;
	protected float activityHeightSize = 1.0f;
	protected float activityWidthSize = 1.0f;
	protected int ShowWebviewPadding_Top;
	protected int ShowWebviewPadding_Bottom;
	protected int ShowWebviewPadding_Left;
	protected int ShowWebviewPadding_Right;
	protected String viewiddefault = "root";
	public int maxWidth = -1;
	public int maxHeight = -1;

	private FrameLayout mContainer;
	private View mLoadingView;
	private final LinkedHashMap<String, CordovaWebView> mViews = new LinkedHashMap<String, CordovaWebView>();
	private final HashMap<String, String> mPluginClasses = new HashMap<String, String>();
	private final HashMap<String, CordovaPlugin> mPlugins = new HashMap<String, CordovaPlugin>();
	private final HashMap<String, ArrayList<String>> mAutoRunJs = new HashMap<String, ArrayList<String>>();
	private final HashMap<String, HFModule> mModules = new HashMap<String, HFModule>();
	private boolean mDialogShowing;
	private String mWaitCallback;
	private String mWaitFunction;

	/** The app's plugin, set by the program that starts this host. */
	public interface HybirdFramePlugin {
		String getPluginJs();

		void onTouchEvent(MotionEvent event);

		void onKeyEvent(KeyEvent event);

		void onPause();

		void onResume();

		String executeRealTime(LightCordovaActivity activity, String service, JSONArray args, CallbackContext ctx);

		boolean execute(Activity activity, String service, JSONArray args, CallbackContext ctx);

		void onError(String message);

		void exit(boolean ignorCookie);

		void initCookie();

		void changeAppInfo(Object obj);
	}

	/** A module's state as the page reports it, kept by its "name". */
	public static class HFModule {
		final JSONObject json;

		public HFModule(JSONObject json) {
			this.json = json == null ? new JSONObject() : json;
		}

		public JSONObject toJsong() {
			return json;
		}
	}

	/** Refuses a second window operation that comes within 500 ms of the last one. */
	public static class ExclusionTools {
		private static long last;

		public static synchronized boolean checkExclusion() {
			long now = SystemClock.uptimeMillis();
			boolean tooFast = last != 0 && now - last < 500;
			last = now;
			return tooFast;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public HybirdFramePlugin getHybirdFramePlugin() {
		return mHybirdFramePlugin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!initConfig()) {
			finish();
			return;
		}
		mHybirdFramePlugin = getHybirdFramePlugin();
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.initCookie();
		}
	}

	/** Reads the plugin names of res/xml/config.xml ({@code <feature name><param name="android-package" value>}). */
	public boolean initConfig() {
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		if (id == 0) {
			return true;
		}
		try {
			XmlResourceParser parser = getResources().getXml(id);
			String feature = null;
			for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlResourceParser.START_TAG) {
					continue;
				}
				if ("feature".equals(parser.getName())) {
					feature = parser.getAttributeValue(null, "name");
				} else if ("param".equals(parser.getName()) && feature != null
						&& "android-package".equals(parser.getAttributeValue(null, "name"))) {
					mPluginClasses.put(feature, parser.getAttributeValue(null, "value"));
				}
			}
			parser.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/** Builds the window: the page container (size and padding from the fields) and the loading view over it. */
	public void init() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		maxWidth = (int) (dm.widthPixels * activityWidthSize);
		maxHeight = (int) (dm.heightPixels * activityHeightSize);
		FrameLayout root = new FrameLayout(this);
		mContainer = new FrameLayout(this);
		mContainer.setPadding(ShowWebviewPadding_Left, ShowWebviewPadding_Top, ShowWebviewPadding_Right, ShowWebviewPadding_Bottom);
		root.addView(mContainer, new FrameLayout.LayoutParams(maxWidth, maxHeight, Gravity.CENTER));
		mLoadingView = getLoadingView();
		if (mLoadingView != null) {
			mLoadingView.setAlpha(loadingAlpha);
			root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setContentView(root);
		checkFloatView();
	}

	public View getLoadingView() {
		return null;
	}

	public void checkFloatView() {
	}

	public void showFloatView(final String url, final int width, final int height, final int dockType) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				float d = getResources().getDisplayMetrics().density;
				int gravity = dockType == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : dockType == 1 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
						: dockType == 3 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				CordovaWebView view = viewFor("float", (int) (width * d), (int) (height * d));
				((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
				view.loadUrl(url);
			}
		});
	}

	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewFor(viewiddefault, 0, 0).loadUrl(url);
			}
		});
	}

	public void loadUrl(final String url, int time) {
		new android.os.Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadUrl(url);
			}
		}, time);
	}

	/** The page of the given id, made and added when missing (0 width or height fills the window). */
	@SuppressLint("AddJavascriptInterface")
	CordovaWebView viewFor(String viewId, int width, int height) {
		CordovaWebView view = mViews.get(viewId);
		if (view == null) {
			view = new CordovaWebView(this, viewId);
			view.addJavascriptInterface(new NativeInterface(view), JS_INTERFACE);
			view.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView webView, String url) {
					runAutoJs((CordovaWebView) webView, url);
				}
			});
			mViews.put(viewId, view);
			if (mContainer == null) {
				init();
			}
			mContainer.addView(view, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
					height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	void runAutoJs(CordovaWebView view, String url) {
		ArrayList<String> list = mAutoRunJs.get(url);
		if (list != null) {
			for (String js : new ArrayList<String>(list)) {
				view.loadUrl(js);
			}
		}
	}

	public void setNewAutoRunJs(String js, int eventId, ArrayList<String> urls) {
		for (String url : urls) {
			ArrayList<String> list = mAutoRunJs.get(url);
			if (list == null) {
				list = new ArrayList<String>();
				mAutoRunJs.put(url, list);
			}
			list.add(js);
		}
	}

	public void openUrl(final OpenBean config, final CallbackContext callbackContext) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean exists = mViews.containsKey(config.viewId);
				CordovaWebView view = viewFor(config.viewId, config.width, config.height);
				view.setVisibility(config.isShow ? View.VISIBLE : View.GONE);
				view.bringToFront();
				if (!exists || config.isRefres) {
					view.loadUrl(config.url);
				}
				if (config.isLoading && mLoadingView != null) {
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.bringToFront();
				}
				callbackContext.success(config.viewId);
			}
		});
	}

	public void replaceWebview(final ReplaceBean config, final CallbackContext callbackContext) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CordovaWebView view = viewFor(config.viewId, config.width, config.height);
				view.setVisibility(config.isShow ? View.VISIBLE : View.GONE);
				view.loadUrl(config.url);
				callbackContext.success(config.viewId);
			}
		});
	}

	/** Takes the loading view away after the given time. */
	public void hideWebView(int cancelLoadTime) {
		if (mLoadingView == null) {
			return;
		}
		mLoadingView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingView.setVisibility(View.GONE);
			}
		}, cancelLoadTime);
	}

	/** Closes one page; closing the last one ends the window. */
	public void removeWebview(RemoveBean config) {
		CordovaWebView view = mViews.remove(config.viewId);
		if (view != null) {
			mContainer.removeView(view);
			view.destroy();
		}
		if (mViews.isEmpty()) {
			endActivity(false);
		}
	}

	public void refreshUrls(final ArrayList<String> viewIds) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (String id : viewIds) {
					CordovaWebView view = mViews.get(id);
					if (view != null) {
						view.reload();
					}
				}
			}
		});
	}

	/** Reloads the page of that view id, or the pages showing that url. */
	public void reloadUrl(final String viewIdOrUrl) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (CordovaWebView view : mViews.values()) {
					if (view.viewId.equals(viewIdOrUrl) || viewIdOrUrl.equals(view.getUrl())) {
						view.reload();
					}
				}
			}
		});
	}

	/** A page says it has loaded: the loading view goes. */
	public void pageLoadFinish(String url) {
		hideWebView(0);
	}

	/** The page's scripts are up: the app plugin's script runs in the pages. */
	public void deviceReady() {
		if (mHybirdFramePlugin != null && mHybirdFramePlugin.getPluginJs() != null && mHybirdFramePlugin.getPluginJs().length() > 0) {
			sendJsRealtime("javascript:" + mHybirdFramePlugin.getPluginJs());
		}
		hideWebView(0);
	}

	public JSONObject getWebviewInfo(String viewId) {
		CordovaWebView view = mViews.get(viewId);
		if (view == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("viewId", view.viewId);
			json.put("url", view.getUrl());
			json.put("isShow", view.getVisibility() == View.VISIBLE);
			json.put("width", view.getWidth());
			json.put("height", view.getHeight());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONArray getWebviewInfos() {
		JSONArray array = new JSONArray();
		for (String id : new ArrayList<String>(mViews.keySet())) {
			array.put(getWebviewInfo(id));
		}
		return array;
	}

	public int getWebviewInfoLength() {
		return mViews.size();
	}

	public boolean through(String action, JSONArray args, CallbackContext callbackContext) {
		return mHybirdFramePlugin != null && mHybirdFramePlugin.execute(this, action, args, callbackContext);
	}

	public String throughRealTime(String action, JSONArray args, CallbackContext callbackContext) {
		return mHybirdFramePlugin == null ? "" : mHybirdFramePlugin.executeRealTime(this, action, args, callbackContext);
	}

	public void updateModuleState(HFModule module) {
		mModules.put(module.json.optString("name"), module);
	}

	public HFModule getModuleInfo(String name) {
		HFModule module = mModules.get(name);
		return module == null ? new HFModule(null) : module;
	}

	/** Runs the script in the page on top. */
	public void execJSNow(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CordovaWebView top = null;
				for (CordovaWebView view : mViews.values()) {
					if (view.getVisibility() == View.VISIBLE) {
						top = view;
					}
				}
				if (top != null) {
					top.loadUrl(js);
				}
			}
		});
	}

	/** Runs the script in every page. */
	public void sendJsRealtime(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (CordovaWebView view : mViews.values()) {
					view.loadUrl(js);
				}
			}
		});
	}

	/** Called as a native dialog opens over the pages and again as it closes. */
	public void dialogShow() {
		mDialogShowing = !mDialogShowing;
	}

	public boolean isDialogShowing() {
		return mDialogShowing;
	}

	/** The page waits for the back key: it then gets callback(function) instead of the window closing. */
	public void setData(String callback, String function, Activity activity, Integer top, Integer mustSwitch, Integer gestureReturn) {
		mWaitCallback = callback;
		mWaitFunction = function;
	}

	@Override
	public void onBackPressed() {
		if (mWaitCallback != null) {
			execJSNow("javascript:" + mWaitCallback + "(" + JSONObject.quote(String.valueOf(mWaitFunction)) + ");");
			return;
		}
		endActivity(false);
	}

	public void endActivity(boolean ignorCookie) {
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.exit(ignorCookie);
		}
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.onKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		for (CordovaWebView view : mViews.values()) {
			view.destroy();
		}
		mViews.clear();
		super.onDestroy();
	}

	CordovaPlugin plugin(String service, CordovaWebView view) {
		CordovaPlugin plugin = mPlugins.get(service);
		if (plugin == null && mPluginClasses.containsKey(service)) {
			try {
				plugin = (CordovaPlugin) Class.forName(mPluginClasses.get(service)).newInstance();
				plugin.initialize(this, view);
				mPlugins.put(service, plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plugin;
	}

	/** The page's way in (window._cordovaNative), one per page. */
	public class NativeInterface {
		final CordovaWebView view;

		NativeInterface(CordovaWebView view) {
			this.view = view;
		}

		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String argsJson) {
			CallbackContext ctx = new CallbackContext(callbackId, view);
			CordovaPlugin plugin = plugin(service, view);
			if (plugin == null) {
				ctx.error("no plugin: " + service);
				return;
			}
			try {
				plugin.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), ctx);
			} catch (JSONException e) {
				ctx.error(e.getMessage());
			}
		}

		@JavascriptInterface
		public String execSync(String service, String action, String argsJson) {
			CordovaPlugin plugin = plugin(service, view);
			if (plugin == null) {
				return "";
			}
			try {
				return plugin.executeForData(action, new JSONArray(argsJson == null ? "[]" : argsJson), new CallbackContext(null, view));
			} catch (JSONException e) {
				return "";
			}
		}
	}
}
