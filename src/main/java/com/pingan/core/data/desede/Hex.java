/*
 * Converts byte arrays to lowercase hex strings and back. bytesToHex and bytesToHexString follow
 * the same steps, and null or empty input gives null. Each byte becomes two digits, high nibble
 * first.
 */
package com.pingan.core.data.desede;

/**
 * 字节转换为十六进制字符串的工具类
 * @ClassName: Hex 
 */
public abstract class Hex {
	
	public static String bytesToHex(byte[] byteArray) {
		
		if (byteArray == null || byteArray.length == 0) return null;
		
		char[] hexChars = new char[byteArray.length << 1];
		int pos = 0;
		
		for (int i = 0; i < byteArray.length; i++) {
			
			byte bt = byteArray[i];
			// Masking before the shift keeps negative bytes from sign-extending: byte -1 (0xff)
			// gives 15 and 15, which Integer.toHexString prints as "ff".
			hexChars[pos++] = (char) ((bt & 0xf0) >> 4);
			hexChars[pos++] = (char) (bt & 0x0f);
			
		}
		
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < hexChars.length; i++) {
			
			buffer.append(Integer.toHexString(hexChars[i]));
		}
		
		return buffer.toString();
	}
	
	public static String bytesToHexString(byte[] byteArray) {
		
		if (byteArray == null || byteArray.length == 0) return null;
		
		char[] hexChars = new char[byteArray.length << 1];
		int pos = 0;
		
		for (int i = 0; i < byteArray.length; i++) {
			
			byte bt = byteArray[i];
			hexChars[pos++] = (char) ((bt & 0xf0) >> 4);
			hexChars[pos++] = (char) (bt & 0x0f);
			
		}
		
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < hexChars.length; i++) {
			
			buffer.append(Integer.toHexString(hexChars[i]));
		}
		
		return buffer.toString();
	}
	
	public static byte[] hexStringToBytes(String hexString) {
		
		if (hexString == null || hexString.trim().length() == 0) return null;
		
		// Reads two digits per byte, so the input needs an even length with no surrounding spaces;
		// only the emptiness test trims. For example, "0aff" becomes {10, -1}.
		byte[] data = new byte[hexString.length() >> 1];
		
		for (int i = 0, j = 0; i < hexString.length(); i++, j++) {
			
			data[j] = (byte) ((byte) Character.digit(hexString.charAt(i), 16) << 4 | (byte) Character.digit(hexString.charAt(i+1), 16));
			i++;
		}
		
		return data;
	} 
}
