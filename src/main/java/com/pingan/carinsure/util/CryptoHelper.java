/*
 * Reads and writes one file of raw bytes. read returns the whole file or null, and save overwrites
 * the whole file and reports success as a boolean. Each I/O failure is logged rather than thrown.
 */
package com.pingan.carinsure.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the encrypted share data in one file, InsuranceShop/share.dat on external storage.
 */
public final class CryptoHelper {

	static final File FILE = new File(FileUtils.rootDir, "share.dat");

	/** The saved bytes, or null when nothing is saved. */
	public static byte[] read() {
		if (!FILE.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(FILE);
			byte[] data = new byte[(int) FILE.length()];
			int off = 0;
			try {
				// One read may return fewer bytes than asked, so reading loops until the array is
				// full or the stream ends early, in which case the unfilled tail stays zero.
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
			} finally {
				in.close();
			}
			return data;
		} catch (Exception e) {
			Logger.warn("CryptoHelper", "cannot read " + FILE + ": " + e);
			return null;
		}
	}

	public static boolean save(byte[] data) {
		if (data == null) {
			return false;
		}
		try {
			// Creates the missing folders first; without them opening the stream fails.
			FILE.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(FILE);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			Logger.warn("CryptoHelper", "cannot write " + FILE + ": " + e);
			return false;
		}
	}
}
