/*
 * Blocking network step, run on whatever thread starts it, with a new DefaultHttpClient for each
 * run. The five assertion values captured at construction become form fields, together with an
 * empty ptage field. On HTTP 200 the client's cookies go to saveCookies before the body is read
 * and posted. The connection manager is shut down in finally, so each run releases its connections
 * whether it succeeds or throws.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.StreamUtils;

/**
 * Runnable that posts the login assertion fields as a UTF-8 form to the common login URL and hands
 * the answer to the screen's handler (104); a network, HTTP or JSON failure is only printed.
 */
final class LoginSubmitTask implements Runnable {

    final OrdinaryLoginActivity activity;

    private final String appId;
    private final String assertData;
    private final String assertSign;
    private final String des3Assert;
    private final String des3AssertSign;

    LoginSubmitTask(OrdinaryLoginActivity activity, String appId, String assertData, String assertSign, String des3Assert, String des3AssertSign) {
        this.activity = activity;
        this.appId = appId;
        this.assertData = assertData;
        this.assertSign = assertSign;
        this.des3Assert = des3Assert;
        this.des3AssertSign = des3AssertSign;
    }

    @Override
    public final void run() {
        String user = ApiUrls.commonLoginUrl;
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        try {
            HttpPost localHttpPost = new HttpPost(user);
            // The list is raw-typed; it holds only BasicNameValuePair entries, in the order they
            // are added.
            ArrayList localArrayList = new ArrayList();
            localArrayList.add(new BasicNameValuePair("appId", this.appId));
            localArrayList.add(new BasicNameValuePair("assert", this.assertData));
            localArrayList.add(new BasicNameValuePair("assertSign", this.assertSign));
            localArrayList.add(new BasicNameValuePair("des3Assert", this.des3Assert));
            localArrayList.add(new BasicNameValuePair("des3AssertSign", this.des3AssertSign));
            // ptage is always sent as an empty value.
            localArrayList.add(new BasicNameValuePair("ptage", ""));
            // Values are URL-encoded as UTF-8, so for example a "+" inside a Base64 assertion is
            // sent as %2B rather than being read as a space.
            UrlEncodedFormEntity localMyUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList, "UTF-8");
            localHttpPost.setEntity(localMyUrlEncodedFormEntity);
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            // Any status other than 200 sends nothing to the handler, so the screen gets neither a
            // message nor a toast.
            if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                // Cookies are saved before the body is read, so those set by this response are
                // kept even if reading the stream throws.
                OrdinaryLoginActivity.saveCookies(localDefaultHttpClient);
                String gifString = StreamUtils.readToString(localHttpResponse.getEntity().getContent());
                // The handler closes the tabs on "Y" and shows the server's msg otherwise.
                Message message = Message.obtain();
                message.what = 104;
                message.obj = gifString;
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shutdown runs on every path, including after an exception during execute or
            // while reading.
            localDefaultHttpClient.getConnectionManager().shutdown();
        }
    }

}
