/*
 * Writes multipart form-data parts onto a DataOutputStream, text fields and files alike, each
 * opened by the same fixed boundary line. It also has helpers that read a whole file or stream
 * into memory.
 */
package com.pingan.carinsure.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

public final class MultipartWriter {
	
	/**
	 * Keys go through writeBytes, which keeps only the low byte of each char, while values use
	 * getBytes with the default charset; a null value is written as the text null.
	 */
	public static void writeFormFields(Map<String, String> params, DataOutputStream dataOutputStream) throws IOException {
		for (String key : params.keySet()) {
			String param = params.get(key);
			dataOutputStream.writeBytes("----my_boundary--\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=" + "\"" + key + "\"" + "\r\n");
			dataOutputStream.writeBytes("\r\n");
			String paramStr = param + "\r\n";
			dataOutputStream.write(paramStr.getBytes());
		}
	}

	private static byte[] readFileBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int b = -1;
		while ((b = in.read(buffer)) != -1) {
			bos.write(buffer, 0, b); // 将byte buffer数组中的bytes 写到流中
		}
		in.close();
		return bos.toByteArray();
	}
	
	/**
	 * Returns the full contents, or null if any read fails; the stream is left open for the
	 * caller.
	 */
	public static byte[] readStream(InputStream inStream) {
		byte[] buffer = null;
		try {
			buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer;
	}

	public static void writeFileParts(Map<String, File> files, DataOutputStream dataOutputStream) throws IOException {
		for (String key : files.keySet()) {
			File file = files.get(key);
			dataOutputStream.writeBytes("----my_boundary--\r\n");
			dataOutputStream.writeBytes(
					"Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
							+ URLEncoder.encode(file.getName(), "utf-8") + "\"\r\n");
			dataOutputStream.writeBytes("Content-Type:image/* " + "\r\n");
			dataOutputStream.writeBytes("\r\n");
			dataOutputStream.write(readFileBytes(file));
			dataOutputStream.writeBytes("\r\n");
		}
	}
	
}
