package com.pingan.carinsure.util.pdf;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into dir/name. The constructor connects and reads the size;
 * download writes the body, reporting the bytes written, until done or stopped is set.
 */
public final class PdfDownloader {

	/** Content length reported by the server, -1 when unknown. */
	public int fileSize;
	/** Set from another thread to end download early. */
	public volatile boolean stopped;

	private final Context context;
	private final HttpURLConnection connection;
	private final File file;

	public PdfDownloader(Context context, String url, File dir, String name) throws IOException {
		this.context = context;
		if (!dir.exists()) {
			dir.mkdirs();
		}
		this.file = new File(dir, name);
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.connect();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
		}
		fileSize = connection.getContentLength();
	}

	public void download(DownloadListener listener) throws IOException {
		InputStream in = connection.getInputStream();
		FileOutputStream out;
		try {
			out = new FileOutputStream(file, false);
		} catch (IOException e) {
			try {
				in.close();
			} finally {
				connection.disconnect();
			}
			throw e;
		}
		int total = 0;
		try {
			byte[] buffer = new byte[8192];
			int n;
			while (!stopped && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				listener.onProgress(total);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		if (stopped) {
			file.delete();
		}
	}
}
