/*
 * Posts the login assertion fields as a UTF-8 form to ApiUrls.commonLoginUrl on whatever thread
 * runs the task, then reports to loginHandler. It sends 104 when resultCode is "Y", 105 with the
 * server's msg otherwise, and 10 for a non-200 status or any exception. The fields are fixed at
 * construction, so the task can run off the UI thread. A new HTTP client is made per run, and its
 * connection manager is shut down in finally after saveLoginCookies has used it.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.StreamUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class SubmitLoginTask
implements Runnable
{
	final UsernameLoginActivity activity;
	private final String appId;
    private final String assertSign;
	private final String assertValue;
    private final String des3Assert;
	private final String des3AssertSign;

    /**
     * assert1 is kept in assertValue and sent as the "assert" form field.
     */
    SubmitLoginTask(UsernameLoginActivity activity, String appId, String assert1, String assertSign, String des3Assert, String des3AssertSign)
	{
		this.activity = activity;

        this.appId = appId;
		assertValue = assert1;
		this.assertSign = assertSign;
		this.des3Assert = des3Assert;
		this.des3AssertSign = des3AssertSign;
	}

	public final void run()
	{
		String url = ApiUrls.commonLoginUrl;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost httppost = new HttpPost(url);
			ArrayList arraylist = new ArrayList();
			arraylist.add(new BasicNameValuePair("appId", appId));
			arraylist.add(new BasicNameValuePair("assert", assertValue));
			arraylist.add(new BasicNameValuePair("assertSign", assertSign));
			arraylist.add(new BasicNameValuePair("des3Assert", des3Assert));
			arraylist.add(new BasicNameValuePair("des3AssertSign", des3AssertSign));
			// The ptage field is always sent empty.
			arraylist.add(new BasicNameValuePair("ptage", ""));
			httppost.setEntity(new UrlEncodedFormEntity(arraylist, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httppost);
			// Only status 200 is parsed. Any other status sends 10 (network error).
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String s = StreamUtils.readToString(httpResponse.getEntity().getContent());
				JSONObject jsonobject = new JSONObject(s);
				// For "Y", message 104 is sent and then the same client is passed to saveLoginCookies,
				// so state it holds, such as cookies, carries over.
				if(jsonobject.optString("resultCode").equals("Y"))
				{
					Message message = Message.obtain();
					message.what = 104;
					activity.loginHandler.sendMessage(message);
					UsernameLoginActivity.saveLoginCookies(activity, httpClient);
				} else
				{
					// A missing msg is sent as an empty string.
					String s1 = jsonobject.optString("msg");
					Message message1 = Message.obtain();
					message1.what = 105;
					message1.obj = s1;
					activity.loginHandler.sendMessage(message1);
				}
			} else
			{
				activity.loginHandler.sendEmptyMessage(10);
			}
		}
		catch(Exception exception)
		{
			// Network and JSON errors are printed here and reported to loginHandler as 10.
			exception.printStackTrace();
			activity.loginHandler.sendEmptyMessage(10);
		}
		finally
		{
			// Runs on every path, including exceptions, and only after saveLoginCookies has
			// returned on success.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
