/*
 * Decodes a byte array to a String with Charsets.UTF_8, returning null for null input.
 */
package com.jallelia.unioncashier.commons;

import java.nio.charset.Charset;

public final class StringUtils {
    
	public static String newString(byte[] bytes) {
        Charset charset = Charsets.UTF_8;
		return bytes == null ? null : new String(bytes, charset);
    }
	 

}
