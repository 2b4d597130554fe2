// Stand-in for afinal's AjaxParams (net.tsz.afinal.http), a library no registry serves:
// the request parameters that FinalHttp sends, in the order they were put.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** A null key or value is left out; putting a key again replaces its value. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** The parameters as "k1=v1&k2=v2", each URL-encoded in the given charset. */
    public String encode(String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(e.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return encode("UTF-8");
    }
}
