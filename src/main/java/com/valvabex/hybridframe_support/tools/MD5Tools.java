/*
 * Computes MD5 digests of files, streams and strings and renders the 16 bytes as 32 upper-case hex
 * characters. The file variant opens a stream and hands it to the stream variant. That variant
 * reads in 8 KB blocks, closes the stream in finally and returns "" on any exception. The string
 * variant hashes the UTF-8 bytes and reports a failure as NoSuchAlgorithmException.
 */
package com.valvabex.hybridframe_support.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex, the form the manifests and md5.list carry. A file or stream that
 * cannot be read gives "".
 */
public class MD5Tools {

	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		try {
			return getFileMD5(new FileInputStream(file));
		} catch (IOException e) {
			return "";
		}
	}

	public static String getFileMD5(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		try {
			return toHex(digest.digest(str.getBytes("UTF-8")));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xff first turns a negative byte into 0..255, so byte -1 becomes 255 and prints
			// as "FF".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
