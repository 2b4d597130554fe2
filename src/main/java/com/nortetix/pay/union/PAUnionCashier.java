/*
 * Installs, updates and launches a hybrid-framework payment module whose id is read from the
 * config entry "unioncashierid", and reports the outcome through a host callback. initCashier,
 * installByNet and updateCashier each look that module up by id before acting. pay shows a loading
 * dialog and runs a pre-operation on a worker thread. On failure it alerts and reports on the UI
 * thread; on success it builds client-config, default-callback, protocol, pay-tool and bank-list
 * JSON, attaches them to the module as its plugin and starts it. The static helpers turn null maps
 * and lists into empty JSON containers, so the module always receives valid JSON strings.
 */
package com.nortetix.pay.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;
import com.nortetix.pay.union.utils.PAResource;
import com.jallelia.sdk.common.utils.PAUDIDUtil;
import com.jallelia.sdk.common.widget.PALoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PAUnionCashier {
    static final String TAG = PAUnionCashier.class.getSimpleName();

    public static final String SHOW_SUCCESS = "success";
    public static final String SHOW_FAIL = "fail";
    public static final String SHOW_DIALOG = "dialog";
    public static final String SHOW_ALERT = "alert";

    /**
     * return sdkId for unioncashier
     *
     * @return sdkId
     */
    public static String getSDKId(Context context) {
        // Casts the "unioncashierid" value from the configured app-id map to String, so every
        // other method here works on the same id.
        return (String) Console.getConfigManager(context).getAppIds().get("unioncashierid");
    }

    /**
     * init sdk
     *
     * @param context
     * @param fileRawName pass by raw
     * @param sdkId       sdkid
     */
    public static void initCashier(final Context context, String fileRawName,
                                   String sdkId) {
        // The lookup uses the id from config, while initApp receives the sdkId argument; init only
        // happens when no app info is registered under the config id.
        ManifestController.HybridAppInfo appInfo = Console.getAppInfo(getSDKId(context),
                context);
        if (null == appInfo) {
            // The raw resource is resolved by its name, so fileRawName is a resource name, not a
            // file path.
            Console.initApp(context, PAResource.getIdByName(context, "raw",
                    fileRawName), sdkId);
        }
    }

    /**
     * 使用网络安装sdk
     *
     * @param context
     */
    public static void installByNet(final Context context) {
        // The id is read once on the calling thread and captured by the background thread.
        final String sdkId = getSDKId(context);

        new Thread() {
            public final void run() {
                ManifestController.HybridAppInfo appInfo = Console.getAppInfo(sdkId, context);
                // When the module is already registered, the thread ends without polling.
                if (null == appInfo) {
                    boolean hasInstalled = false;
                    // 轮询直到找到并安装sdk
                    while (!hasInstalled) {
                        List<ManifestController.ManifestInfo> urlInfos = Console.getAppinfos(context);
                        for (ManifestController.ManifestInfo urlInfo : urlInfos) {
                            if (sdkId.equals(urlInfo.getAppId())) {
                                Console.installApp(context, urlInfo);
                                hasInstalled = true;
                            }
                        }
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    public static void updateCashier(final Context context) {
        ManifestController.HybridAppInfo appInfo = Console.getAppInfo(
                getSDKId(context), context);
        // Nothing happens when the module is not installed; no install is triggered here.
        if (appInfo != null) {
            Console.checkUpdate(context, appInfo);
        }
    }

    /**
     * 支付接口
     *
     * @param activity     启动页面
     * @param businessCode 业务编码
     * @param protocolInfo 协议信息
     * @param tools        支付工具排序
     * @param bankList     其他可选银行
     * @param extInfo      透传参数
     * @param signature    签名
     * @param callback     支付结果回调
     * @param runtime      配置sdk的特殊功能
     */
    public static void pay(final Activity activity, final String businessCode,
                           final Map<String, String> protocolInfo,
                           final List<PAUnionCashierTool> tools,
                           final List<String[]> bankList,
                           final Map<String, String> extInfo, final String signature,
                           final PAUnionCashierCallback callback,
                           final PAUnionCashierSDKNativeFunctions.RuntimeInfo runtime) {
        LOG.c(TAG, "start union cashier sdk");
        // Shown before the worker starts; each branch below dismisses it before it reports.
        final PALoading loading = new PALoading(activity);
        loading.showImmediately("加载中...", false);
        // This value is sent both to the pre-operation and as "appId" in the client config.
        final String FUNC = "300000";// 外部启动接口标记
        // Created on the calling thread and handed to the SDK, so pay must run on a thread with a
        // Looper.
        final Handler handler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The device identifier becomes "clientId" in the client config and is also sent
                // to the pre-operation.
                String APP_ID = PAUDIDUtil.uuid(activity);
                PreOperation p = new PreOperation();
                boolean result = p.init(activity, businessCode, FUNC, APP_ID,
                        protocolInfo, signature);
                // A failed pre-operation never reaches the install check; the host receives
                // onFailed, not needInstall.
                if (!result) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            new Alert(activity).create().show("系统异常,请重新尝试",
                                    "确定");
                            callback.onFailed("支付失败，请稍后重试");
                            PAUnionEvent.onPaymentResult(activity, "失败", businessCode);
                        }

                    });
                    // Called from the worker thread right after the UI work is posted, so it may
                    // run before the alert appears.
                    loading.dismiss();
                } else {
                    loading.dismiss();
                    String pluginName = getSDKId(activity);
                    try {
                        // 参数
                        JSONObject clientConfig = new JSONObject();
                        // 应用id
                        clientConfig.put("appId", FUNC);
                        // 客户端id
                        clientConfig.put("clientId", APP_ID);
                        // 系统内置参数，传值为1
                        clientConfig.put("customType", 1);
                        // A null extInfo leaves the key out entirely instead of sending an empty
                        // object.
                        if (extInfo != null) {
                            // 透传参数
                            clientConfig.put("extInfo", map2Json(extInfo));
                        }

                        // 获取sdk 信息
                        if (Console.getAppInfo(pluginName, activity) == null) {
                            // Unlike onFailed and onError, this callback is invoked directly on
                            // the worker thread.
                            callback.needInstall();
                            LOG.f(TAG,
                                    "union casher sdk is not completely installed, launch is canceld");
                            Event.getEvent(activity).addNode(TAG, "未安装统一收银台,启动失败");
                        } else {
                            // 默认回调参数
                            JSONObject defaultCallBack = new JSONObject();
                            // The token is included only when it is non-empty.
                            if (!TextUtils.isEmpty(p.getAccessToken())) {
                                defaultCallBack.put("accessToken",
                                        p.getAccessToken());
                            }
                            // Order JSON that does not parse throws here and lands in the catch
                            // below. That path logs, records an event and reports onError.
                            JSONObject orderInfo = new JSONObject(
                                    p.getOderJson());
                            defaultCallBack.put("orderInfo", orderInfo);

                            ManifestController.HybridAppInfo appInfo = Console
                                    .getAppInfo(pluginName, activity);
                            JSONObject protocolJson = map2Json(protocolInfo);
                            JSONArray payToolsArray = getPayToolsArray(tools);
                            JSONArray bankListArray = getBankListArray(bankList);

                            // The plugin is set on the looked-up app info before startApp is
                            // called, bundling every prepared JSON string with the callback and
                            // the runtime options.
                            appInfo.plugin = new PAUnionCashierSDKNativeFunctions(
                                    new PAUnionCashierSDK(
                                            activity,
                                            handler,
                                            clientConfig.toString(),
                                            businessCode,
                                            protocolJson.toString(),
                                            payToolsArray.toString(),
                                            bankListArray.toString(), signature, appInfo, extInfo, callback,
                                            defaultCallBack.toString()), null,
                                    runtime);

                            Console.startApp(appInfo, activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LOG.f(TAG, e);
                        Event.getEvent(activity).addNode(TAG, "出现异常,启动失败");
                        // The loading dialog was already dismissed above, so only the error
                        // callback remains to deliver, on the UI thread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError("出现异常,启动失败");
                            }

                        });
                    }

                }
            }
        }).start();

    }

    private static void printfAllApps(Context context) {
        ArrayList<ManifestController.HybridAppInfo> infos = OverController
                .getInstace(context).getNativeAppsInfo();
        if (infos != null) {
            int count = infos.size();
            for (int i = 0; i < count; i++) {
                ManifestController.HybridAppInfo info = infos.get(i);
                LOG.c(TAG, "App" + i + " : " + info.getAppId() + " "
                        + info.getAppName() + " "
                        + info.getRequiredFrameVersion() + " "
                        + info.getVersionsNow());
            }
        }
    }

    /**
     * A null outer list gives an empty array. A null inner array becomes an empty array so
     * positions are kept; for example [["A","B"], null] becomes [["A","B"],[]].
     */
    static JSONArray getBankListArray(List<String[]> otherBanks) {
        JSONArray otherbanks = new JSONArray();
        if (otherBanks != null) {
            for (String[] list : otherBanks) {
                JSONArray bank = new JSONArray();
                if (list != null) {
                    for (String code : list) {
                        bank.put(code);
                    }
                }
                otherbanks.put(bank);
            }
        }
        return otherbanks;
    }

    /**
     * A null list gives []. Otherwise each tool serializes itself and the order is kept, which
     * carries the caller's tool ordering.
     */
    static JSONArray getPayToolsArray(List<PAUnionCashierTool> payTools) {
        JSONArray pays = new JSONArray();
        if (payTools != null) {
            for (PAUnionCashierTool tool : payTools) {
                JSONObject json = tool.toJsonObject();
                pays.put(json);
            }
        }
        return pays;
    }

    /**
     * A null map becomes {}, so toString on the result is always a JSON object.
     */
    static JSONObject map2Json(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null)
            json = new JSONObject(map);
        return json;
    }

    private static double mul(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * In pay, onFailed and onError are posted to the UI thread, while needInstall runs on the
     * worker thread. The callback is also passed to PAUnionCashierSDK, which can invoke the
     * remaining methods.
     */
    public interface PAUnionCashierCallback {
        void onSuccessed(String message);

        void onFailed(String message);

        void onCanceled(String message);

        void onUnknownPayStatus(String message);

        void needInstall();

        void onError(String message);

        void onOtherPayTool(String message);

        void onOtherBank(String message);
    }
}
