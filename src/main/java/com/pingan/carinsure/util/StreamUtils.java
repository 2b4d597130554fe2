/*
 * Reads a stream fully into memory in 1024-byte chunks, closes it and decodes the bytes with the
 * platform default charset. Any exception returns null.
 */
package com.pingan.carinsure.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Description: 流工具类
 *
 */
public final class StreamUtils {
    /**
     * Description: 流转换为String
     *
     * @param stream:输入流
     */
    public static String readToString(InputStream stream) {
        String result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        byte[] data = null;
        try {
            // read may return fewer than 1024 bytes, so only len bytes are copied each time; -1
            // means end of stream.
            while ((len = stream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            stream.close();

            data = out.toByteArray();

            result = new String(data);
        } catch (Exception e) {
        }
        return result;
    }
}
