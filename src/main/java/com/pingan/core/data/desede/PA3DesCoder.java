/*
 * Wraps Triple DES (DESede) so strings can be encrypted to hex text and decrypted back. encrypt
 * and decrypt turn both text and key into UTF-8 bytes, hand the cipher work to DESedeCoder and use
 * Hex for the text form; they log failures and return null instead of throwing. decryptThreeDESECB
 * runs the JCE cipher directly and lets every exception reach the caller.
 */
package com.pingan.core.data.desede;

import android.text.TextUtils;

import com.pingan.core.data.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES包装类 
 * @ClassName: PA3DesCoder 
 */
public abstract class PA3DesCoder {
	
	final static String TAG = PA3DesCoder.class.getSimpleName();
	/**
	 * 密钥
	 */
	public static final String KEY_FOR_PWD = "REPLACE-WITH-3DES-KEY-24B";
	
	/**
	 * 描述 : <3des加密>. <3des加密,使用传入的密钥>
	 * @param data 要加密的原文
	 * @param key 密钥
	 * @return 3des加密之后的内容,hex编码格式
	 */
	public static String encrypt(String data, String key) {
		// Null or empty data skips the cipher and returns null. The key is not checked, so a null
		// key fails inside the try and is logged.
		if (!TextUtils.isEmpty(data)) {
			try {
				// The result is the ciphertext bytes as lowercase hex, two digits per byte.
				return Hex.bytesToHexString(DESedeCoder.encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				AppLog.e(TAG, e.getMessage());
			}catch (Exception e) {
				e.printStackTrace();
				AppLog.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 描述 : <3des解密>. <解密一个使用3des加密过的字符串>
	 * @param data 已经加密的字符串，hex编码格式
	 * @param key 密钥
	 * @return 解密后的字符串，utf-8
	 */
	public static String decrypt(String data, String key) {
		if (!TextUtils.isEmpty(data)) {
		
			try {
				byte[] encryptedBytes = Hex.hexStringToBytes(data);
				// Input must be hex produced by encrypt with the same key; the plaintext bytes are
				// read back as UTF-8.
				return new String(DESedeCoder.decrypt(encryptedBytes, key.getBytes("UTF-8")), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.e(TAG, e.getMessage());
			}
		}	
		return null;
	}
    
	/**
	 * 使用ECB模式的3DES解密算法,byte
	 * @param src 密文
	 * @param key 密钥
	 * @return 解密后的字符串，UTF-8
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
    public static String decryptThreeDESECB(byte[] src, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
		// DESedeKeySpec needs at least 24 key bytes and uses the first 24; fewer bytes throw
		// InvalidKeyException.
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(dks);
		// ECB mode takes no IV, so init needs only the key; the PKCS5 padding must match the one
		// used to encrypt.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
    	cipher.init(Cipher.DECRYPT_MODE, securekey);  
    	
    	byte[] b = cipher.doFinal(src);
    	return new String(b, "UTF-8");  
    }  
    
}
