package com.pingan.carinsure.util;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the share data, with a 128-bit key taken from the given key text's SHA-256.
 * Returns null when the data cannot be processed (such as a wrong key).
 */
public final class CipherUtil {

	public static byte[] encrypt(String text, String key) {
		return run(Cipher.ENCRYPT_MODE, text.getBytes(), key);
	}

	public static byte[] decrypt(byte[] data, String key) {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, String key) {
		try {
			byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(raw, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			Logger.warn("CipherUtil", "AES failed: " + e);
			return null;
		}
	}
}
