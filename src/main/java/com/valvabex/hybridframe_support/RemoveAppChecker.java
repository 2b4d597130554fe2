/*
 * Schedules delayed deletion of the hybrid app packages listed in the "deleteList" preference, and
 * cancels a deletion when a receiver reports that package is still in use. For each listed path,
 * removeApps first queues a removal Runnable on a shared Handler and then broadcasts
 * ACTION_CHECKAPPUSE with the path and app model. The onReceive of this class answers that check
 * by broadcasting ACTION_APPISUSED with the path. A receiver registered once on the application
 * context then removes the pending Runnable stored under that path. The static fields hold the
 * handler, the path-to-Runnable map and the single registered receiver, shared by every call.
 */
package com.valvabex.hybridframe_support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoveAppChecker extends BroadcastReceiver {
	public static final String ACTION_CHECKAPPUSE="com.valvabex.hybridframe.ACTION_CHECKAPPISUSED";
	public static final String ACTION_APPISUSED="com.valvabex.hybridframe.ACTION_APPISUSED";
	public static final String FLAG_REMOVE_APP_PATH="remove_app_path";
	public static final String FLAG_APPMODEL="appmodel";
	public static final String FLAG_USEDAPP="usedapp";
	/**
	 * The Handler is created on the first call, so it binds to the looper of the calling thread,
	 * and every later removal runs on that same looper.
	 */
	private static void addRemoveAppTask(final Context context, final String deleteFile) {
		if (removeHandler == null) {
			removeHandler = new Handler();
		}
		if (removeList == null) {
			removeList = new HashMap<String, Runnable>();
		}
		final Runnable appremover = new Runnable() {

			@Override
			public void run() {
				removeApp(context, deleteFile);
			}
		};
		// cancels the pending removal once the app is reported as still in use
		BroadcastReceiver appused=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (removeList != null&&removeHandler!=null) {
					Runnable runnable = null;
					if ((runnable = removeList.get(intent.getStringExtra(FLAG_USEDAPP))) != null) {
						removeHandler.removeCallbacks(runnable);
					}
				}
			}
		};
		IntentFilter intent=new IntentFilter();
		intent.addAction(ACTION_APPISUSED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Only the first receiver built is registered; later calls build one and drop it. The
		// registered receiver serves every path because it looks up removeList by the path carried
		// in the broadcast.
		if (appusedReceiver == null) {
			appusedReceiver = appused;
			context.getApplicationContext().registerReceiver(appused, intent);
		}
		// The map keeps one Runnable per path, so a repeated call for the same path replaces the
		// entry, and a used-app reply then removes only the latest one.
		removeList.put(deleteFile, appremover);
		// 60 * 1000 ms gives replies one minute to cancel the removal.
		removeHandler.postDelayed(appremover, 60 * 1000);
		
	}
	/**
	 * Sent after the task is posted, so any reply finds the Runnable already in removeList.
	 */
	private static void checkAppIsUsed(final Context context, final String deleteFile,String appmodel) {
		Intent intent=new Intent(ACTION_CHECKAPPUSE);	
		intent.putExtra(FLAG_APPMODEL, appmodel);
		intent.putExtra(FLAG_REMOVE_APP_PATH, deleteFile);
		context.sendBroadcast(intent);
	}
	
	
	static HashMap<String, Runnable> removeList;
	static Handler removeHandler;
	static BroadcastReceiver appusedReceiver;

	/**
	 * Compares against the map's values, not its keys; an empty map gives false, and each value
	 * must be non-null for equals to be called on it.
	 */
	private static boolean checkIsUse(
			Map<String, String> appIds,
			String appId2) {
		for (Map.Entry<String, String> entry : appIds
				.entrySet()) {
			if (entry.getValue().equals(appId2))
				return true;
		}
		return false;
	}

	/**
	 * The package file is read to find the app's directory name; that directory under the APPS
	 * level-two directory is deleted first, then the package file. If the info cannot be built,
	 * nothing is deleted and the path is logged.
	 */
	static void removeApp(Context context, String deleteFile) {
		HybridAppInfo info = HybridAppInfo.getInstance(new File(deleteFile));
		if (info != null) {
			FileController
					.delete(new File(
							FileController.getLevelTowDir(
									context, LevelTwoEnum.APPS)
									+ "/"
									+ info.getAppDirName()));
			FileController.delete(new File(deleteFile));
		} else {
			LOG.c(RemoveAppChecker.class.getSimpleName(),
					"HybridAppInfo init error" + deleteFile);
		}
	}

	public static void removeApps(Context mContext, String appModel) {
		SharedPreferences spf = mContext.getSharedPreferences(
				"deleteList", Context.MODE_PRIVATE);
		String deleteListString = spf.getString("deleteList",
				"[]");
		try {
			final JSONArray deleteList = new JSONArray(
					deleteListString);
			// optString with a null fallback returns null for an index past the end, so the pass
			// where index equals length adds no task.
			for (int index = 0; index <= deleteList
					.length(); index++) {
				final String localFile = deleteList.optString(
						index, null);
				if (localFile != null) {
					addRemoveAppTask(mContext, localFile);
					checkAppIsUsed(mContext, localFile,appModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onReceive(Context mContext, Intent intent) {
		// Needs the FLAG_REMOVE_APP_PATH extra; a null path would make new File throw.
		HybridAppInfo info = HybridAppInfo.getInstance(new File(intent.getStringExtra(RemoveAppChecker.FLAG_REMOVE_APP_PATH)));
		if (info != null) {
			ConfigManager cm=new ConfigManager();
			if(cm.getAppModel().equals(intent.getStringExtra(RemoveAppChecker.FLAG_APPMODEL))&&checkIsUse(cm.getAppIds(),info.getAppId())){
				OverController oc=OverController.getInstace(mContext);
				HybridAppInfo mInfo=oc.getAppInfo(info.getAppId());
				// The reply is sent only when the listed package has the same version as the one
				// OverController holds for that id, so a package of another version is still
				// removed.
				if(info.getVersionsNow().equals(mInfo.getVersionsNow())){
					Intent appused=new Intent(RemoveAppChecker.ACTION_APPISUSED);
					appused.putExtra(RemoveAppChecker.FLAG_USEDAPP, intent.getStringExtra(RemoveAppChecker.FLAG_REMOVE_APP_PATH));
					mContext.sendBroadcast(appused);
				}
			}
		}else{
			LOG.c(RemoveAppChecker.class.getSimpleName(),
					"HybridAppInfo init error" + intent.getStringExtra(RemoveAppChecker.FLAG_REMOVE_APP_PATH));
		}
	}
}
