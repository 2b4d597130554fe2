/*
 * Runs downloads on a private looper thread and reports how each one ended to a listener stored
 * per URL, through one shared instance. startDownload posts a Runnable to that thread, which finds
 * or creates the Downloader for the URL, stores the listener, and starts it unless it is already
 * running. Downloader threads post messages back to mHandler: what 1 carries the bytes just read,
 * 2 signals completion, and 3 signals failure. On 2 or 3 the per-URL maps are cleared through
 * overDownload, and the listener is removed before it is called.
 */
package com.valvabex.hybridframe_support.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class DownLoadManager {
	/**
	 * volatile because the looper thread writes it while the constructor's loop polls it.
	 */
	volatile Handler mHandler;
	Runnable task;
	public static final int FLAG_DOWNLOADSUCCESS = 1;
	HashMap<String, Downloader> downloaders = new HashMap<String, Downloader>();
	/**
	 * sloadInfos holds the size reported when a URL starts; lengths totals the bytes from what-1
	 * messages.
	 */
	HashMap<String, Integer> sloadInfos = new HashMap<String, Integer>();
	HashMap<String, Integer> lengths = new HashMap<String, Integer>();
	static DownLoadManager downLoadManager;
	Map<String, DownLoadListener> listeners = new HashMap<String, DownLoadListener>();
	Context context;
	/**
	 * Re-post delay for checkTask in ms; startDownload sets it back to 100.
	 */
	long checkTime = 100L;
	/**
	 * Re-posts itself every checkTime ms while a handler exists; startDownload removes it before
	 * posting work.
	 */
	Runnable checkTask = new Runnable() {

		@Override
		public void run() {
			if (mHandler != null)
				mHandler.postDelayed(this, checkTime);
		}
	};
	boolean mIsDebug;

	private DownLoadManager(Context context, boolean isDebug) {
		this.context = context;
		mIsDebug = isDebug;
		// the handler lives on its own looper thread
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				initHanlder();
				Looper.loop();
			}

		}.start();
		// a download asked for before the looper thread has made the handler would be dropped
		while (mHandler == null) {
			SystemClock.sleep(5);
		}
	}

	/**
	 * Drops the Downloader and its counters but not the listener, which the handler removes
	 * itself.
	 */
	public void overDownload(String url) {
		downloaders.remove(url);
		sloadInfos.remove(url);
		lengths.remove(url);
	}

	/**
	 * Only sets the state; the threads stop after writing their current chunk.
	 */
	public void pauseDownload(String url) {
		Downloader loader = downloaders.get(url);
		if (loader != null)
			loader.pause();
	}

	public void startDownload(final String url, final String localfileStr,
			final DownLoadListener listener) {
		task = new Runnable() {

			@Override
			public void run() {
				// Data goes to a ".down" file, which the Downloader renames once all ranges
				// finish.
				String localfile = localfileStr + ".down";
				System.out.println("start Down：" + url);
				Downloader loader = downloaders.get(url);
				if (loader == null) {
					// 500 * 1024 bytes is the target size of each thread's range.
					loader = new Downloader(url, localfile, 500 * 1024,
							context, mHandler, DownLoadManager.this, mIsDebug);
					downloaders.put(url, loader);
				}

				// A later call for the same URL replaces the earlier listener.
				listeners.put(url, listener);
				// A download that is already running keeps going, and only the listener is
				// swapped. Otherwise the ranges are reloaded first, so a paused download resumes
				// from the saved counts.
				if (!loader.isdownloading()) {
					LoadInfo loadInfo = loader.getDownloaderInfors();
					sloadInfos.put(url, loadInfo.fileSize);
					loader.download();
				}
			}
		};
		if (mHandler != null) {
			mHandler.removeCallbacks(checkTask);
			if (task != null) {
				checkTime = 100;
				mHandler.post(task);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	final void initHanlder() {
		// Built inside the thread after Looper.prepare, so it binds to that thread's looper.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FLAG_DOWNLOADSUCCESS) {
					String url = (String) msg.obj;
					int length = msg.arg1;
					// Example: a stored 8192 plus arg1 4096 stores 12288.
					if(lengths.get(url)!=null)
						length+=lengths.get(url);
					lengths.put(url, length);
						System.out.println(length + "--------" + url);
					if (downloaders.get(url) != null) {
						LoadInfo info = downloaders.get(url)
								.getDownloaderInfors();
						System.out.println((float) info.getComplete()
								/ (float) info.fileSize + "");
					}
				} else if (msg.what == 2) {
					String url = (String) msg.obj;
					if (downloaders.get(url) != null) {
						System.out.println("下载完成时数据");
						LoadInfo info = downloaders.get(url)
								.getDownloaderInfors();
						downloaders.get(url).delete();
						System.out.println("file size:" + info.fileSize);
						System.out.println("完成度："
								+ info.getComplete());
						System.out.println("isDowning:"
								+ downloaders.get(url).isdownloading());
					}
					System.out.println("success Down：" + url);
					// Removing and calling the listener under one lock means only the first of
					// several end messages for a URL reaches it.
					synchronized (listeners) {
						overDownload(url);
						DownLoadListener listener = listeners.get(url);
						listeners.remove(url);
						if (listener != null)
							listener.downloadSuccess();
					}
				} else if (msg.what == 3) {
					String url = (String) msg.obj;
					synchronized (listeners) {
						overDownload(url);
						DownLoadListener listener = listeners.get(url);
						listeners.remove(url);
						if (listener != null)
							listener.downloadFaile();
					}
				}
			}

		};
	}

	/**
	 * The context and isDebug of the first call are kept; later arguments are ignored.
	 */
	public static DownLoadManager getDownLoadManager(Context context, boolean isDebug) {
		if (downLoadManager == null)
			downLoadManager = new DownLoadManager(context, isDebug);
		return downLoadManager;
	}

	public interface DownLoadListener {
	public void downloadSuccess();
	public void downloadFaile();
	}

}
