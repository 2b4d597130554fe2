/*
 * Queues PageImage tasks, skipping any that are already queued, and runs them on one worker
 * thread. start() launches that thread only when none is running and the queue is not empty. The
 * worker polls until the queue is empty, fetches each URL, lets the callback decode on the worker,
 * and posts the outcome to the main thread. The running flag is guarded by the object's lock.
 */
package com.pingan.carinsure.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Fetches the images of pages over HTTP, one after the other on a worker thread; the callback
 * decodes them there and hears the outcome on the main thread.
 */
public class ImageLoader implements Runnable {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LinkedList<PageImage> tasks = new LinkedList<PageImage>();
	private ImageLoadCallback callback;
	private boolean running;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void setCallback(ImageLoadCallback callback) {
		this.callback = callback;
	}

	public synchronized void addTask(PageImage pageImage) {
		// contains uses PageImage.equals, so that method decides what counts as a duplicate.
		if (!tasks.contains(pageImage)) {
			tasks.add(pageImage);
		}
	}

	public synchronized void start() {
		// While the worker runs, next() picks up tasks added later; once it has ended, another
		// start() call is needed for them.
		if (!running && !tasks.isEmpty()) {
			running = true;
			new Thread(this).start();
		}
	}

	private synchronized PageImage next() {
		PageImage next = tasks.poll();
		if (next == null) {
			// running is cleared under the same lock as addTask and start, so a task added after
			// this poll is not lost: the next start sees false and launches a new worker.
			running = false;
		}
		return next;
	}

	@Override
	public void run() {
		for (PageImage pageImage = next(); pageImage != null; pageImage = next()) {
			byte[] data = fetch(pageImage.getUrl());
			int id = data == null ? -1 : callback.decodeImage(pageImage, data) ? 1 : 0;
			report(id, pageImage);
		}
	}

	private void report(final int id, final PageImage pageImage) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// callback is read when this runs on the main thread, not when it was posted.
				callback.onImageNotify(id, pageImage);
			}
		});
	}

	private static byte[] fetch(String url) {
		if (url == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads in 4096-byte chunks until end of stream; getInputStream throws for HTTP
				// error statuses, and that, like any other error, returns null.
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toByteArray();
			} finally {
				// Runs whether reading finished or threw.
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
