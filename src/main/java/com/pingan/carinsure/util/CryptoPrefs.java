/*
 * Stores string values in the private preferences file sp_carinsure as uppercase hex of their AES
 * ciphertext, and reads them back. saveEncrypted and getDecrypted both get the same 16-byte key
 * from seedKey through deriveKey, so only code using the same seed and cipher transformation can
 * read a value. toHex and appendHex produce the hex that getDecrypted parses two characters at a
 * time.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 加密保存
 *
 */
public final class CryptoPrefs {

    /**
     * Description: 生成密钥的种子
     */
    private static String seedKey = "a";
    private static int sdkThreshold = 17;

    /**
     * Description: 加密保存
     *
     * @param key:保存的key
     * @param value：保存的值
     */
    public static void saveEncrypted(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("sp_carinsure", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // The key is rebuilt from seedKey on every call, and the value is encoded with the
            // platform default charset, which new String(result) in getDecrypted must match.
            byte[] keybytes = deriveKey(seedKey.getBytes());
            byte[] vbytes = value.getBytes();
            SecretKeySpec key2 = new SecretKeySpec(keybytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key2);
            byte[] newBytes = cipher.doFinal(vbytes);
            String encryString = toHex(newBytes);
            editor.putString(key, encryString);
        } catch (Exception e) {
            // On failure nothing is put, but the commit below still runs, so any earlier value
            // under key is kept.
            e.printStackTrace();
        }
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Both directions use this method, so whatever it returns decides whether stored values can be
     * read back.
     */
    private static byte[] deriveKey(byte[] keybytes) throws NoSuchAlgorithmException, NoSuchProviderException {
        // A seeded SHA1PRNG (the "Crypto" provider, gone from API 24 on) no longer gives the same
        // key on each call, so the 128-bit key is taken from the seed's SHA-256.
        byte[] derivedBytes = java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(keybytes), 16);

        return derivedBytes;
    }

    /**
     * Description: 解密获取保存的值
     *
     * @param key:取保存key的值
     */
    public static String getDecrypted(Context context, String key, String defValue) {
        String valueDecrypt = null;
        SharedPreferences sp = context.getSharedPreferences("sp_carinsure", Context.MODE_PRIVATE);
        try {
            // A missing key returns defValue unchanged, and a stored empty string is returned as
            // is, without decrypting.
            if (!sp.contains(key)) {
                valueDecrypt = defValue;
            } else if (sp.getString(key, defValue).equals("")) {
                valueDecrypt = "";
            } else {
                String seed = seedKey;
                String encrypt = sp.getString(key, defValue);
                byte[] rawKey = deriveKey(seed.getBytes());
                // Each pair of hex digits becomes one byte: "FF" parses to 255 and byteValue gives
                // -1. An odd trailing digit is dropped because the length is halved.
                byte[] enc = new byte[encrypt.length() / 2];
                for (int i = 0; i < enc.length; i++) {
                    enc[i] = Integer.valueOf(encrypt.substring(i * 2, i * 2 + 2), 16).byteValue();
                }
                SecretKeySpec key2 = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, key2);
                byte[] result = cipher.doFinal(enc);
                valueDecrypt = new String(result);
            }

        } catch (Exception e) {
            // Bad hex, a wrong key or bad padding leaves valueDecrypt null, so callers can get
            // null rather than defValue.
            e.printStackTrace();
        }

        return valueDecrypt;
    }



    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }

        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The 0x0f mask is needed after b >> 4 because bytes are signed: for b = -1 the shift
        // gives -1, which masks to 15, so the byte prints as "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
