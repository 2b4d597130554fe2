package com.pingan.carinsure.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppUtil;

import java.io.File;

/**
 * Clean cache row of the settings screen: deletes the files of the app's cache folder and of the
 * web pages' cache ("cache" folder of the web screens), then says so.
 */
final class CacheCleanTask extends AsyncTask<Void, Void, Boolean> {
	private final CarInsureSettingActivity activity;
	private final Context context;

	CacheCleanTask(CarInsureSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean deleted = deleteContents(context.getCacheDir());
		return deleteContents(context.getDir("cache", Context.MODE_PRIVATE)) && deleted;
	}

	private static boolean deleteContents(File dir) {
		boolean deleted = true;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleted &= deleteContents(file);
				}
				deleted &= file.delete();
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!activity.isFinishing() && Boolean.TRUE.equals(result)) {
			AppUtil.showToast(activity, activity.getString(R.string.msg_cache_cleaned));
		}
	}
}
