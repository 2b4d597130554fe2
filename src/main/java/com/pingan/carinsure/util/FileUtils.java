/*
 * Helpers for files under the external-storage InsuranceShop directory: reading and writing whole
 * text files, creating empty policy and assured files, and checking for downloaded PDFs. I/O
 * errors are caught and printed rather than thrown, so callers learn of a failure only through a
 * null or false result, or not at all.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class FileUtils {
	
	public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "InsuranceShop";
	
	public static final String pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + "InsuranceShop" + File.separator + "pdf" + File.separator;
	
	/**
	 * Reads the whole file in one read sized by available() and decodes it as UTF-8; returns null
	 * if opening, reading or decoding throws.
	 */
	public static String readFile(String filePath) {
		String res = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(filePath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fin);
		}
		return res;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void initPolicyFile(Context context) {
		ensureRootDir();
		// When the external file already exists, the else branch opens and closes the app-private
		// policy.txt instead, which creates or empties that internal file.
		File policyFile = new File(rootDir + File.separator + "policy" + ".txt");
		if (!policyFile.exists()) {
			try {
				policyFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				context.openFileOutput("policy.txt", Context.MODE_PRIVATE).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Truncates the file and writes text encoded with the platform default charset.
	 */
	public static void writeFile(String filePath, String text) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			byte[] buffer = text.getBytes();
			fos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
	}
	
	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static void initAssuredFile(Context context) {
		ensureRootDir();
		File assuredFile = new File(rootDir + File.separator + "assured" + ".txt");
		if (!assuredFile.exists()) {
			try {
				assuredFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				context.openFileOutput("assured.txt", Context.MODE_PRIVATE).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates rootDir only when external storage is mounted; the result is false in every case.
	 */
	private static boolean ensureRootDir() {
		if (isSdCardMounted()) {
			File rootDirObj = new File(rootDir);
			if (!rootDirObj.exists()) {
				rootDirObj.mkdirs();
			}
		}
		return false;
	}
	
	/**
	 * True only when storage is mounted and the file exists with nonzero length, so an empty
	 * placeholder counts as absent; the pdf directory is created as a side effect.
	 */
	public static boolean pdfExists(String fileName) {
		boolean retVal = false;
		try {
			if (isSdCardMounted()) {
				File pdfDirFile = new File(pdfDir);
				if (!pdfDirFile.exists()) {
					pdfDirFile.mkdirs();
				}
				
				File pdfFile = new File(pdfDir + fileName);
				if (pdfFile.exists() && pdfFile.length() != 0) {
					retVal = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
	
}
