/*
 * encrypt and decrypt only undo each other when given the same key text, because keyOf rebuilds
 * the AES key from that text on every call. decrypt reads the first 16 bytes back as the IV that
 * encrypt put in front of the ciphertext.
 */
package com.jallelia.sdk.common.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the tokens the cashier keeps on the device: AES/CBC with a key made from the given text
 * (SHA-256, first 16 bytes); the random IV leads the output. Failures give null.
 */
public class PACrypto {
	private static final int IV_LENGTH = 16;

	public byte[] encrypt(String data, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on each call makes the same text encrypted twice come out
			// different.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data.getBytes("UTF-8"));
			// copyOf stretches the IV to the full length, and the body then fills the rest; for
			// example, 5 UTF-8 bytes pad to a 16-byte body, giving 32 bytes.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return out;
		} catch (Exception e) {
			PAUtils.e("encrypt failed: " + e);
			return null;
		}
	}

	public String decrypt(byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, IV_LENGTH));
			// Input under 16 bytes, or null input, throws here and comes back as null.
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			PAUtils.e("decrypt failed: " + e);
			return null;
		}
	}

	private static SecretKeySpec keyOf(String key) throws Exception {
		// String.valueOf makes a null key hash as the text "null" instead of failing.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes("UTF-8"));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
}
