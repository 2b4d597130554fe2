/*
 * Sets up a cashier session in two blocking steps: it obtains an access token, then fetches order
 * payment info using that token. init calls startTokenTask and then startOrderTask. Each of these
 * launches an AsyncTask and waits on its lock object until the task's onPostExecute stores the
 * result in mAccessToken or mOderJson, clears the task field and calls notifyAll. The token and
 * order endpoints are chosen once, when the class loads, from the hybridframemodel property in
 * config.properties. init returns true only when the order step leaves a non-empty response body
 * in mOderJson.
 */
package com.nortetix.pay.union;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jallelia.sdk.common.utils.PACrypto;
import com.jallelia.sdk.common.utils.PADeviceInfoUtil;
import com.jallelia.sdk.common.utils.PAUDIDUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PreOperation {

    /**
     * Milliseconds; used as both the connection timeout and the socket read timeout of each HTTP
     * client below.
     */
    private static final int TIME_OUT_LENGTH = 30000;
    /**
     * When set, a repeated startTokenTask call returns at once without launching a task or
     * waiting; the flag is cleared only after the wait loop ends.
     */
    private boolean mIsTokenTaskRunning;
    /**
     * Non-null while a token task is pending; TokenTask.onPostExecute nulls it under mTokenKey,
     * and that null is the exit condition of the wait loop in startTokenTask.
     */
    private TokenTask mTokenTask;
    /**
     * Same guard and pending-task scheme as the token fields, for the order step with mOrderKey.
     */
    private boolean mIsOrderTaskRunning;
    private OrderTask mOrderTask;

    /**
     * Monitors for the wait/notifyAll handshake. Each task clears its field inside the same
     * synchronized block that notifies, so a waiter checking the field under the lock cannot miss
     * the wake-up.
     */
    Object mTokenKey = new Object();
    Object mOrderKey = new Object();

    /**
     * Assigned only by the static initializer and read by the tasks as their POST targets.
     */
    static String URL_TOKEN = null;
    static String URL_ORDER = null;

    static {
        Properties props = new Properties();
        // If loading throws IOException the exception is only printed, props stays empty, env
        // becomes null and the final else throws.
        try {
            props.load(PreOperation.class.getClassLoader().getResourceAsStream("config.properties"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each branch sets both URLs; a missing or unknown value throws RuntimeException, failing
        // class initialization so no PreOperation can be used.
        String env = props.getProperty("hybridframemodel");
        if ("stg1".equals(env)) {
            URL_TOKEN = "https://test-oauth.stg.paycashier.example:21443/map/sdk/cashier";
            URL_ORDER = "https://test-oauth.stg.paycashier.example:8443/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("stg5".equals(env)) {
            URL_TOKEN = "https://test-ms.stg.paycashier.example:29443/map/sdk/cashier";
            URL_ORDER = "https://test-ms.stg.paycashier.example:11380/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("test".equals(env)) {
            URL_TOKEN = "http://203.0.113.55:8093/map/sdk/cashier";
            URL_ORDER = "http://test3-mobile.stg.paycashier.example:8090/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("stg3".equals(env)) {
            URL_TOKEN = "http://test3-www.stg.paycashier.example:8093/map/sdk/cashier";
            URL_ORDER = "http://test3-www.stg.paycashier.example:8090/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("prd".equals(env)) {
            // Both hosts can be pointed elsewhere (system properties paycashier.oauthHost, paycashier.mobileHost).
            URL_TOKEN = System.getProperty("paycashier.oauthHost", "https://oauth.paycashier.example:443") + "/map/sdk/cashier";
            URL_ORDER = System.getProperty("paycashier.mobileHost", "https://mobile.paycashier.example:443") + "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("stg2".equals(env)) {
            URL_TOKEN = "https://test2-oauth.stg.paycashier.example:26443/map/sdk/cashier";
            URL_ORDER = "https://test2-ms.paycashier.example:6443/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else if ("prdt".equals(env)) {
            URL_TOKEN = "https://oauth.paycashier.example:443/map/sdk/cashier";
            URL_ORDER = "https://mobile.paycashier.example:443/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
        } else {
            throw new RuntimeException("invalid env params ");
        }
    }

    /**
     * Written by TokenTask.onPostExecute and passed to OrderTask, which is why the token step must
     * finish before startOrderTask reads it.
     */
    String mAccessToken;
    String mOderJson;

    /**
     * Launches OrderTask with eight string arguments whose order must match the indices read in
     * OrderTask.doInBackground, then blocks until the task posts its result. If info has no
     * "orderId" or "protocolNo" key, null is passed.
     */
    private void startOrderTask(Context context, String merchantNo, String appId, String clientId,
                                Map<String, String> info, String signData) {
        if (!mIsOrderTaskRunning) {
            mIsOrderTaskRunning = true;
            mOrderTask = new OrderTask(this);
            // Device info is collected here on the calling thread and sent by the task as the
            // devInfo header.
            String devInfo = PADeviceInfoUtil.getDataCollectionInfo(context);
            // Both branches pass identical arguments; on API 11 and later the task runs on the
            // shared thread pool executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, merchantNo, appId,
                        clientId, info.get("orderId"), info.get("protocolNo"), signData, mAccessToken, devInfo);
            } else {
                mOrderTask.execute(merchantNo, appId, clientId, info.get("orderId"), info.get("protocolNo"),
                        signData, mAccessToken, devInfo);
            }
            // 等待orderTask结束
            synchronized (mOrderKey) {
                try {
                    // The loop re-checks the field so a spurious wake-up does not return early; if
                    // onPostExecute already ran, the field is null and no wait happens. An
                    // interrupt ends the wait with mOderJson possibly still unset.
                    while (mOrderTask != null) {
                        mOrderKey.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mIsOrderTaskRunning = false;
        }
    }

    /**
     * Recovers a stored refresh token, then runs TokenTask with the caller's "accessToken" entry,
     * signData and that refresh token, blocking until the task posts its result.
     */
    private void startTokenTask(Context context, Map<String, String> info, String signData) {
        if (!mIsTokenTaskRunning) {
            mIsTokenTaskRunning = true;
            mTokenTask = new TokenTask(this);
            String refreshToken = null;
            String sp_token = "sp_token_name";
            String key_refresh_token = "key_refresh_token";
            // Reads the saved refresh token from a private preferences file; an absent entry gives
            // null.
            refreshToken = context.getSharedPreferences(sp_token, Context.MODE_PRIVATE).getString(key_refresh_token,
                    null);
            if (!TextUtils.isEmpty(refreshToken)) {
                // The stored value is Base64 text; the decoded bytes are passed to
                // PACrypto.decrypt together with the device uuid from PAUDIDUtil.
                byte[] rawBytes = Base64.decode(refreshToken.getBytes(), Base64.DEFAULT);
                String uuid = PAUDIDUtil.uuid(context);
                PACrypto pa = new PACrypto();
                refreshToken = pa.decrypt(rawBytes, uuid);

            } else {
                // An empty stored string becomes null, so TokenTask gets null for both absent and
                // empty values.
                refreshToken = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                // Argument order must match params[0], params[1] and params[2] in
                // TokenTask.doInBackground.
                mTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info.get("accessToken"), signData,
                        refreshToken);
            } else {

                mTokenTask.execute(info.get("accessToken"), signData, refreshToken);

            }
            // 等待tokenTask结束
            synchronized (mTokenKey) {
                try {
                    // Same wait loop as the order step: it exits when TokenTask.onPostExecute
                    // nulls mTokenTask, or on interrupt.
                    while (mTokenTask != null) {
                        mTokenKey.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mIsTokenTaskRunning = false;
        }
    }

    public PreOperation() {

    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOderJson() {
        return mOderJson;
    }

    /**
     * Blocks the calling thread through both network steps in order, since the order request uses
     * the token from the first step. If either running flag is still set, that step is skipped and
     * the field keeps its previous value. Returns false when the order request failed, got a
     * non-200 status or returned an empty body.
     */
    public boolean init(Context context, String merchantNo, String appId, String clientId,
                        Map<String, String> info, String signData) {
        startTokenTask(context, info, signData);
        startOrderTask(context, merchantNo, appId, clientId, info, signData);
        return !TextUtils.isEmpty(mOderJson);
    }

    /**
     * Posts the order query as JSON to URL_ORDER and returns the response body on HTTP 200; any
     * other status, IOException or JSONException gives null.
     */
    public static class OrderTask extends AsyncTask<String, Void, String> {

        final PreOperation preOperation;

        public OrderTask(PreOperation preOperation) {
            this.preOperation = preOperation;
        }

        @Override
        protected String doInBackground(String... params) {
            String merchantNo = params[0];
            String appId = params[1];
            String clientId = params[2];
            String orderId = params[3];
            String protocolNo = params[4];
            String signData = params[5];
            String AccessToken = params[6];
            String devInfo = params[7];

            String result = null;
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    TIME_OUT_LENGTH);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_LENGTH);
            HttpPost httpPost = new HttpPost(URL_ORDER);

            try {
                // contractNo and accessToken are added only when non-empty; the access token is
                // also sent as a header below.
                JSONObject req = new JSONObject();
                req.put("clientId", clientId);
                req.put("operationType", "op_query_sdk_cashier_payment_info");
                req.put("appId", appId);
                req.put("orderId", orderId);
                if (!TextUtils.isEmpty(protocolNo)) {
                    req.put("contractNo", protocolNo);
                }
                if (!TextUtils.isEmpty(AccessToken)) {
                    req.put("accessToken", AccessToken);
                }
                req.put("merchantNo", merchantNo);
                req.put("merchantSignature", signData);

                StringEntity reqStr = new StringEntity(req.toString(), HTTP.UTF_8);
                reqStr.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpPost.setEntity(reqStr);
                // devInfo is sent as a header on every order request, even when the access token
                // is left out.
                httpPost.setHeader("devInfo", devInfo);

                if (!TextUtils.isEmpty(AccessToken))
                    httpPost.setHeader("accessToken", AccessToken);

                HttpResponse response = client.execute(httpPost);

                // Only status 200 yields a body; for example, a 500 leaves result null, so
                // mOderJson is null and init returns false.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    result = EntityUtils.toString(response.getEntity());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure, so the client's connections are released each
                // time.
                client.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Assigned before the synchronized block, so releasing mOrderKey publishes the value
            // to the thread woken from wait.
            preOperation.mOderJson = result;
            synchronized (preOperation.mOrderKey) {
                preOperation.mOrderTask = null;
                preOperation.mOrderKey.notifyAll();
            }
        }

    }

    /**
     * Resolves the access token. A non-empty caller token is returned unchanged; otherwise a
     * non-empty refresh token is exchanged at URL_TOKEN; in every other case the result is null.
     */
    public static class TokenTask extends AsyncTask<String, Void, String> {
        final PreOperation preOperation;


        public TokenTask(PreOperation preOperation) {
            this.preOperation = preOperation;
        }

        @Override
        protected String doInBackground(String... params) {
            String accessToken = params[0];
            String signData = params[1];
            String refreshToken = params[2];
            // Example: accessToken "abc" returns "abc" with no request; accessToken "" with
            // refreshToken null returns null with no request.
            if (TextUtils.isEmpty(accessToken)) {
                // no usable token yet; stays null unless exchanged below
                accessToken = null;
                if (!TextUtils.isEmpty(refreshToken)) {
                    String result = null;
                    HttpClient client = new DefaultHttpClient();
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                            TIME_OUT_LENGTH);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_LENGTH);
                    HttpPost httpPost = new HttpPost(URL_TOKEN);

                    try {
                        JSONObject req = new JSONObject();
                        // Body fields for the refresh-token exchange, posted as UTF-8 JSON.
                        req.put("serviceCode", "exchange_token");
                        req.put("grantType", "refresh_token");
                        req.put("signData", signData);
                        req.put("refreshToken", refreshToken);
                        StringEntity reqStr = new StringEntity(req.toString(), HTTP.UTF_8);
                        reqStr.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httpPost.setEntity(reqStr);
                        HttpResponse response = client.execute(httpPost);
                        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                            result = EntityUtils.toString(response.getEntity());
                            // A non-JSON body throws JSONException, which is caught below and
                            // leaves accessToken null.
                            JSONObject jsonObject = new JSONObject(result);
                            String rCode = jsonObject.optString("rCode");
                            // Only rCode "1000" yields a token. optString gives "" when
                            // accessToken is missing, and OrderTask then leaves the empty token
                            // out.
                            if ("1000".equals(rCode)) {
                                accessToken = jsonObject.optString("accessToken");
                            } else {
                                accessToken = null;
                            }
                        }


                    } catch (IOException e1) {
                        e1.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, whether the exchange succeeded or threw.
                        client.getConnectionManager().shutdown();
                    }
                }
            }
            return accessToken;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Same ordering as OrderTask: the result is stored before the lock is taken, so the
            // waiter in startTokenTask sees it after waking.
            preOperation.mAccessToken = result;
            synchronized (preOperation.mTokenKey) {
                preOperation.mTokenTask = null;
                preOperation.mTokenKey.notifyAll();
            }
        }

    }


}
