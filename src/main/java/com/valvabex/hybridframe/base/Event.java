/*
 * Process-wide recorder of timed startup milestones. addNode stamps each node with the current
 * millis and restarts a one-shot timer on a private HandlerThread; when the timer fires, the batch
 * is saved through SharedPreferenceUtils and cleared. finish stops new nodes and drops the
 * singleton, so the next getEvent builds a fresh recorder with its own thread.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

public class Event {
	Context context;
	boolean isOver = false;
	ArrayList<Info> eventInfos = new ArrayList<Info>();
	Handler checkTimeOut;
	/**
	 * Locks the Event so that addNode cannot change the list during the write. Node i is stored
	 * under name+i as time|-----|msg; for example, nodes start and load become start0 and load1.
	 */
	Runnable timeOut = new Runnable() {

		@Override
		public void run() {
			synchronized (Event.this) {
			int i = 0;
			for (Info info : eventInfos) {
				if (i == 0) {
					SharedPreferenceUtils.setString(context,
							PafMessageFlag.KEY_MODE_PAF_WEBVIEW_START_TIME,
							info.time);
				}
				SharedPreferenceUtils.setString(context, info.nodeName + i,
						info.time + "|-----|" + info.msg);
				i++;
			}
			eventInfos.clear();
			}
		}
	};
	long overTime;
	static Event event;

	public static Event getEvent(Context context) {
		if (event == null)
			event = new Event(context);
		return event;
	}

	private Event(Context context) {
		// Keeps the application context so the singleton does not hold on to the caller's
		// activity.
		this.context = context.getApplicationContext();
		HandlerThread checkHandlerThread = new HandlerThread("");
		checkHandlerThread.start();
		checkTimeOut = new Handler(checkHandlerThread.getLooper());
	}

	public synchronized void addNode(String name, String msg) {
		if (!isOver) {
			eventInfos.add(new Info(name, System.currentTimeMillis() + "", msg));
			// Removing before reposting makes the flush run overTime after the last node, not the
			// first.
			checkTimeOut.removeCallbacks(timeOut);
			checkTimeOut.postDelayed(timeOut, overTime);
		}
	}

	public synchronized void finish() {
		isOver = true;
		// The pending flush runs first, then the handler thread stops.
		checkTimeOut.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkTimeOut.getLooper().quit();
			}
		}, overTime);
		event = null;
	}

	class Info {
		public Info(String name, String time, String msg) {
			this.nodeName = name;
			this.time = time;
			this.msg = msg;
		}

		String nodeName;
		String time;
		String msg;
	}

}
