/*
 * Creates an order on a payment server in the background and hands its order trace number back to
 * the caller. start runs the task off the UI thread. onPreExecute shows a blocking progress
 * dialog, and doInBackground builds the form fields, signs them with a hash of a sign content plus
 * the merchant key, and posts them to the base URL chosen from config.properties when the class
 * loads. The reply is a key=value string split on '&', with bracketed values kept whole. Its
 * orderTraceNo value goes to onPostExecute, which dismisses the dialog, shows a success or failure
 * toast, and calls the OrderCallback only on success.
 */
package com.jallelia.unioncashier.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pingan.carinsure.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class OrderRequest extends AsyncTask {
	private ProgressDialog progressDialog;
	private Context context;
	private OrderCallback callback;
	/**
	 * Base URL that every postForm call sends to; the static block below sets it according to the
	 * environment or fails class loading.
	 */
	private static String baseUrl = "https://test.pay.example/ffastpay";
	private String merchantId;
	private String signKey;
	private String orderNo;
	private String orderAmount;
	
	static {
		// 读取配置文件
    	Properties env = new Properties();
    	InputStream in = null;
    	try {
    		// 从配置文件加载环境参数
    		in = OrderRequest.class.getClassLoader().getResourceAsStream("config.properties");
    		env.load(in);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if (in != null) {
    			try {
    				in.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
		// 环境参数
	    String baseUrlSet = env.getProperty("hybridframemodel");
	    // The hybridframemodel property must be one of stg1 to stg5. Any other value, or none,
	    // throws RuntimeException, so class initialization fails and every later use of
	    // OrderRequest fails as well.
	    if ("stg1".equals(baseUrlSet)) {
	    	baseUrl = "https://test.pay.example/ffastpay";
	    } else if ("stg2".equals(baseUrlSet)) {
	    	baseUrl = "https://test2.pay.example:4443/ffastpay";
	    } else if ("stg3".equals(baseUrlSet)) {
	    	baseUrl = "http://203.0.113.10:8080/ffastpay";
	    } else if ("stg4".equals(baseUrlSet)) {
	    	baseUrl = "http://203.0.113.20:8086/ffastpay";
	    } else if ("stg5".equals(baseUrlSet)) {
	    	baseUrl = "https://test.pay.example:58443/ffastpay";
	    } else {
	    	throw new RuntimeException("invalid env params ");
	    }
	}
	
	/**
	 * Only stores its arguments; nothing is sent until start is called. setCallback must happen
	 * before the task finishes, since the callback is read in onPostExecute.
	 */
	public OrderRequest(Context context, String merchantId, String orderNo, String signKey, String orderAmount) {
		this.context = context;
		this.merchantId = merchantId;
		this.orderNo = orderNo;
		this.signKey = signKey;
		this.orderAmount = orderAmount;
	}

	/**
	 * Returns the UTF-8 body only for HTTP 200; any other status, or any ClientProtocolException
	 * or IOException, yields null. Each call makes its own client and shuts its connection manager
	 * down in finally, so no connection is reused across calls.
	 */
	private static String postForm(List<NameValuePair> params) {
		HttpClient httpClient = createHttpClient();

		HttpPost post = new HttpPost(baseUrl);
		String result = null;
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Maps each key=value piece from splitPairs to its key, with the value being everything after
	 * the first '=': 'k=a=b' gives 'a=b', while 'k=' and 'k' both give an empty value. Duplicate
	 * keys keep whichever value comes later in the array. On null or empty input, splitPairs
	 * returns null and the loop then throws, which requestOrderNo catches.
	 */
	private Map<String, String> parseResponse(String input) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		String[] pairs = splitPairs(input);
		for (int i = 0, count = pairs.length; i < count; i++) {
			String value;
			String[] kv = pairs[i].split("=", -1);
			if (kv.length == 1) {
				value = "";
			} else if (kv.length > 2) {
				value = pairs[i].substring(kv[0].length() + 1);
			} else {
				value = kv[1];
			}
			result.put(kv[0], value);
		}
		return result;
	}

	/**
	 * Without '[' this is a plain split on '&'. Otherwise it peels off the first pair, keeps a
	 * value that starts with '[' whole up to its matching ']', and recurses on the rest, appending
	 * the first pair after the rest's pairs, so the pairs come out in reverse order. Example:
	 * 'a=1&b=[x&y]&c=2' gives 'a=1' with rest 'b=[x&y]&c=2', which gives 'b=[x&y]' with rest
	 * 'c=2'; the result is ['c=2', 'b=[x&y]', 'a=1'].
	 */
	private String[] splitPairs(String input) {
		if (input == null || input.length() == 0) {
			return null;
		}

		String[] res;
		if (!input.contains("[")) {
			res = input.split("&");
		} else {
			int j = 0;
			StringBuffer sb = new StringBuffer();
			int i = input.indexOf("=");
			sb.append(input.substring(0, i)).append("=");
			input = input.substring(i + 1, input.length());
			if (input.startsWith("[")) {
				int left = 0;
				int right = 0;
				// Counts brackets from the opening one until the open and close counts are equal,
				// so nested brackets stay inside the value; j ends on the closing bracket, and j
				// += 1 moves past it.
				for (int count = input.length(); j < count; j++) {
					if (input.charAt(j) == '[') {
						left++;
					}
					if (input.charAt(j) == ']') {
						right++;
					}
					if (left != 0 && left == right) {
						break;
					}
				}
				j += 1;
			} else {
				j = input.indexOf("&");
				if (j == -1) {
					j = input.length();
				}
			}
			sb.append(input.substring(0, j));
			String rest;
			// Skips the '&' after the value; if the value ran to the end, the recursion gets an
			// empty string, which returns null.
			if (j < input.length()) {
				rest = input.substring((j + 1), input.length());
			} else {
				rest = "";
			}

			if ((res = splitPairs(rest)) != null) {
				res = Arrays.copyOf(res, (res.length + 1));
				res[(res.length - 1)] = sb.toString();
			} else {
				res = new String[1];
				res[(res.length - 1)] = sb.toString();
			}
		}
		return res;
	}

	/**
	 * Must use the same nine fields and values that requestOrderNo posts, minus signature, since
	 * the hash covers these values. The sign content from SignUtils.buildSignContent is parsed
	 * back to read signMethod and charset, falling back to SHA-256 and UTF-8, and the merchant key
	 * is appended before hashing. Returns null if the charset is unsupported.
	 */
	private String buildSignature() {
		Map<String, String[]> paramMap = new HashMap<String, String[]>();
		paramMap.put("version", new String[] { "1.0.0" });
		paramMap.put("charset", new String[] { "UTF-8" });
		paramMap.put("signMethod", new String[] { "SHA-256" });
		paramMap.put("transType", new String[] { "001" });
		paramMap.put("transCode", new String[] { "0001" });
		paramMap.put("merchantId", new String[] { merchantId });
		paramMap.put("mercOrderNo", new String[] { orderNo });
		paramMap.put("orderAmount", new String[] { orderAmount });
		paramMap.put("orderCurrency", new String[] { "CNY" });

		String queryString = QueryParams.toQueryString(paramMap);
		// 计算签名串，如果请求有签名类型传入，请按照传入类型计算签名
		try {
			String key = signKey;
			StringBuffer signContent = new StringBuffer(
					SignUtils.buildSignContent(queryString));
			String signMethod = "SHA-256";
			String charset = "UTF-8";
			Map<String, String> signParams = QueryParams.parseQuery(signContent
					.toString());
			// The key is appended only after parsing, so it never shows up among the parsed sign
			// parameters.
			signContent.append(key);
			
			if (signParams.containsKey("signMethod")) {
				signMethod = signParams.get("signMethod");
			}
			if (signParams.containsKey("charset")) {
				charset = signParams.get("charset");
			}
			String signature = SignUtils.hashHex(signContent.toString(),
					signMethod, charset);
			System.out.println(signature);

			return signature;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a client whose https scheme on port 443 uses TlsSocketFactory with an empty key store
	 * loaded from nothing, and plain sockets for http on port 80. If any step throws, it falls
	 * back to a default DefaultHttpClient.
	 */
	private static HttpClient createHttpClient() {
		HttpClient client;
		try {
			KeyStore keyStore  = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			SSLSocketFactory socketFactory  = new TlsSocketFactory(keyStore);
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);//默认用HTTP 1.1协议 
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);//支持UTF-8字符编码 
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", socketFactory, 443));
			
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	/**
	 * From API 11, where executeOnExecutor exists, the task runs on the shared thread pool instead
	 * of queueing behind other AsyncTasks on the serial executor; older versions use execute.
	 * Always returns null, and like any AsyncTask an instance can be started only once.
	 */
	@SuppressLint("NewApi")
	public final String start() {
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			execute(new Void[0]);
		}
		return null;
	}
	
	public final void setCallback(OrderCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Any exception, including one from parsing a null or empty reply, is caught and turns into
	 * null, which onPostExecute reports as a failed order.
	 */
	private String requestOrderNo() {
		String result = null;
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("version", "1.0.0"));
			nvps.add(new BasicNameValuePair("charset", "UTF-8"));
			nvps.add(new BasicNameValuePair("signMethod", "SHA-256"));
			nvps.add(new BasicNameValuePair("transType", "001"));
			nvps.add(new BasicNameValuePair("transCode", "0001"));
			nvps.add(new BasicNameValuePair("merchantId", merchantId));
			nvps.add(new BasicNameValuePair("mercOrderNo", orderNo));
			nvps.add(new BasicNameValuePair("orderAmount", orderAmount));
			nvps.add(new BasicNameValuePair("orderCurrency", "CNY"));
			
			String signature = buildSignature();
			Log.d(OrderRequest.class.getSimpleName(), "Signature : " + signature);
			nvps.add(new BasicNameValuePair("signature", signature));
			String order = postForm(nvps);
			Log.d(OrderRequest.class.getSimpleName(), "Order : " + order);
			Map<String, String> paramMap = parseResponse(order);
			// Null when the reply has no orderTraceNo key.
			result = paramMap.get("orderTraceNo");
			Log.d(OrderRequest.class.getSimpleName(), "orderNo : " + result);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestOrderNo();
	}

	@Override
	protected void onPostExecute(Object result) {
		String orderTraceNo = (String) result;
		super.onPostExecute(result);
		// progressDialog is created in onPreExecute, which AsyncTask runs before this method.
		progressDialog.dismiss();
		
		// TextUtils.isEmpty treats both null and an empty string as failure.
		if (TextUtils.isEmpty(orderTraceNo)) {
			Toast.makeText(context, R.string.dialog_create_order_failed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.dialog_create_order_success, Toast.LENGTH_SHORT).show();
			if (callback != null) {
				callback.onOrderCreated(orderTraceNo);				
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Non-cancelable, so the user cannot dismiss it; it stays up until onPostExecute.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.dialog_create_order));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
