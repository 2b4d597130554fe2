// Stand-in for afinal's FinalHttp (net.tsz.afinal), a library no registry serves: real HTTP
// through HttpURLConnection on background threads; every callback runs on the main looper.
// GET sends the parameters in the query string, POST as a form-urlencoded body.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each get or post copies the headers, timeout and charset as they stand at that call, then calls
 * onStart: at once on the main thread, else posted there. The request then runs on a shared cached
 * pool of daemon threads. A 2xx answer is read whole, posting onLoading at most once per getRate()
 * milliseconds when isProgress() is set. It is decoded with the Content-Type charset, else the
 * configured one, and handed to onSuccess as a String cast to T. Any other status goes to
 * onFailure with that status as its number, an unknown host with ERROR_UNKNOWN_HOST, a timeout
 * with ERROR_TIMEOUT, and any other error with zero.
 */
public class FinalHttp {
    private static final int ERROR_UNKNOWN_HOST = 1025;
    private static final int ERROR_TIMEOUT = 1026;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FinalHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 10000;
    private String charset = "UTF-8";

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Charset of the parameters sent, and of answers whose Content-Type names none. */
    public void configCharset(String charset) {
        this.charset = charset;
    }

    /** Sent with every later request of this instance; a header added again replaces its value. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        get(url, null, callBack);
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        String query = params == null ? "" : params.encode(charset);
        if (query.length() > 0 && url != null) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send("GET", url, null, callBack);
    }

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        post(url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", url, params == null ? "" : params.encode(charset), callBack);
    }

    private <T> void send(final String method, final String url, final String body,
            final AjaxCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Map<String, String> requestHeaders = new LinkedHashMap<String, String>(headers);
        final int requestTimeout = timeout;
        final String requestCharset = charset;
        if (callBack != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callBack.onStart();
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error;
                int errorNo = 0;
                String message;
                try {
                    // characters outside ASCII (a Chinese query value) go out percent-encoded
                    HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
                    try {
                        conn.setConnectTimeout(requestTimeout);
                        conn.setReadTimeout(requestTimeout);
                        conn.setRequestMethod(method);
                        for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                        if (body != null) {
                            byte[] bytes = body.getBytes(requestCharset);
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=" + requestCharset);
                            conn.setFixedLengthStreamingMode(bytes.length);
                            OutputStream out = conn.getOutputStream();
                            out.write(bytes);
                            out.close();
                        }
                        int status = conn.getResponseCode();
                        if (status >= 200 && status < 300) {
                            final String text = new String(read(conn, callBack, main),
                                    charsetOf(conn.getContentType(), requestCharset));
                            main.post(new Runnable() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.onSuccess((T) text);
                                    }
                                }
                            });
                            return;
                        }
                        errorNo = status;
                        message = conn.getResponseMessage();
                        error = new java.io.IOException("HTTP " + status + " " + message);
                    } finally {
                        conn.disconnect();
                    }
                } catch (UnknownHostException e) {
                    error = e;
                    errorNo = ERROR_UNKNOWN_HOST;
                    message = String.valueOf(e.getMessage());
                } catch (SocketTimeoutException e) {
                    error = e;
                    errorNo = ERROR_TIMEOUT;
                    message = String.valueOf(e.getMessage());
                } catch (Throwable e) {
                    error = e;
                    message = e.toString();
                }
                final Throwable t = error;
                final int no = errorNo;
                final String msg = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure(t, no, msg);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(HttpURLConnection conn, final AjaxCallBack<?> callBack, Handler main)
            throws java.io.IOException {
        final long count = conn.getContentLengthLong();
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long last = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                long now = System.currentTimeMillis();
                if (callBack != null && callBack.isProgress() && now - last >= callBack.getRate()) {
                    last = now;
                    final long current = out.size();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(count, current);
                        }
                    });
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType, String fallback) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return fallback;
    }
}
