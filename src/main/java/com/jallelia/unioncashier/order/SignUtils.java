/*
 * Builds the canonical string to sign from a query and hashes strings to hex. buildSignContent
 * splits the query with QueryParams.splitQueryPairs and drops the excluded keys and empty values.
 * It sorts the remaining keys and joins them as key=value with '&'. List values are rebuilt by
 * signing each element recursively. hashHex is a separate digest helper.
 */
package com.jallelia.unioncashier.order;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SignUtils {

    /**
     * Uses SHA-256 when the algorithm is null or empty, and returns null for an algorithm
     * MessageDigest does not know. An unknown charset throws. Each byte becomes two lowercase hex
     * digits, padded with '0'; for example, byte 0x0A becomes "0a". SHA-256 therefore gives 64
     * characters.
     */
    public static String hashHex(String input, String algorithm, String charset) throws UnsupportedEncodingException {
        byte[] bytes = input.getBytes(charset);
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm == null || algorithm.equals("") ? "SHA-256" : algorithm);
            md.update(bytes);
            bytes = md.digest();
            String rtnStr = "";
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    rtnStr += "0";
                }
                rtnStr += hex;
            }
            return rtnStr;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String buildSignContent(String query) {

        StringBuffer toSignStr = new StringBuffer();

        String[] rlts = QueryParams.splitQueryPairs(query);

        List<String> signedkeys = new LinkedList<String>();
        // Keys and values are kept apart so the keys can be sorted. With a duplicate key,
        // signedkeys holds it twice and the map keeps the last value, so "a=1&a=2" gives
        // "a=2&a=2".
        Map<String, String> encodevalues = new HashMap<String, String>();


        if (rlts != null && rlts.length > 0) {

            for (String rlt : rlts) {

                String k = rlt.split("=")[0];
                String v = null;

                if ("signMethod".equals(k)) {
                    continue;
                }

                if ("signature".equals(k)) {
                    continue;
                }

                // String.split drops trailing empty parts, so both "k" and "k=" have length 1 and
                // are skipped here.
                if (rlt.split("=").length == 1) {
                    continue;
                }

                if ("transId".equals(k)) {
                    continue;
                }

                // More than two parts means the value itself contains '=', which is how list
                // values appear. Brackets and braces are stripped, the rest is split on ',', and
                // each element is signed recursively and rewrapped. Example:
                // "goods=[{b=2&a=1},{c=3}]" gives "[{a=1&b=2},{c=3}]".
                if (rlt.split("=").length > 2) {
                    String sub = rlt.substring(rlt.split("=")[0].length() + 1);
                    sub = sub.replace("{", "").replace("}", "").replace("[", "").replace("]", "");

                    String[] subarr = sub.split(",");
                    StringBuffer vb = new StringBuffer();
                    vb.append("[");
                    for (int i = 0, len = subarr.length; i < len; i++) {
                        if (i != 0) {
                            vb.append(",");
                        }
                        vb.append("{")
                                .append(buildSignContent(subarr[i]))
                                .append("}");
                    }
                    vb.append("]");
                    v = vb.toString();
                } else {
                    v = rlt.split("=")[1];
                }

                if (v == null || "".equals(v)) {
                    continue;
                }

                signedkeys.add(k);
                encodevalues.put(k, v);
            }
        }

        // Natural String order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones.
        Collections.sort(signedkeys);

        for (String k : signedkeys) {
            if (toSignStr.length() != 0) {
                toSignStr.append("&");
            }
            toSignStr.append(k).append("=").append(encodevalues.get(k));
        }

        return toSignStr.toString();
    }
}
