/*
 * Posts form fields to an address and returns the body of the answer. request turns any
 * IOException from post, including a non-200 status, into a logged warning and a null result. The
 * call blocks until the answer arrives or a 30-second timeout fires.
 */
package com.pingan.carinsure.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP POST of form fields (UTF-8); call it off the main thread.
 */
public final class HttpHelper {

	private final Context context;

	public HttpHelper(Context context) {
		this.context = context;
	}

	/** Posts the fields to the address and returns the answer's body, or null when the request fails. */
	public String request(String url, Map<String, String> fields) {
		try {
			return post(url, fields);
		} catch (IOException e) {
			// Only IOException is caught, so a null fields map still throws a NullPointerException
			// to the caller.
			Logger.warn("HttpHelper", url + ": " + e);
			return null;
		}
	}

	private String post(String url, Map<String, String> fields) throws IOException {
		StringBuilder body = new StringBuilder();
		// Fields join in the map's iteration order as key=value pairs separated by '&'; for
		// example, {a:"1 2", b:null} becomes "a=1+2&b=", because URLEncoder turns a space into '+'
		// and a null value becomes empty.
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException carrying the code, so request
			// returns null and not an error page's body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}
}
