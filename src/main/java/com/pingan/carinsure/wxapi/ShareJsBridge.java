/*
 * Object exposed to page JavaScript, registered as "android" by WXEntryActivity. Both giveFor
 * variants copy href, title and disc from a JSON string into the activity's share fields, then
 * send message 0 to jsHandler. toNative closes screens on request.
 */
package com.pingan.carinsure.wxapi;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pingan.carinsure.ui.MappProductListActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareJsBridge {
    final WXEntryActivity activity;

    ShareJsBridge(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @JavascriptInterface
    public final void giveFor(String url) {
        try {
            JSONObject obj = new JSONObject(url);
            String href = obj.getString("href");
            String title = obj.getString("title");
            String disc = obj.getString("disc");
            activity.shareUrl = href;
            activity.shareTitle = title;
            activity.shareDesc = disc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when parsing fails. All three keys are read before any field is written, so a
        // missing key leaves every share field unchanged.
        activity.jsHandler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public final void giveFor(String url, String callback) {
        try {
            JSONObject obj = new JSONObject(url);
            String href = obj.getString("href");
            String title = obj.getString("title");
            String disc = obj.getString("disc");
            activity.shareUrl = href;
            activity.shareTitle = title;
            activity.shareDesc = disc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback name is stored even if the JSON could not be read.
        activity.jsCallbackName = callback;
        activity.jsHandler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public final void toNative(String type, String pdCode, String planId, String orderNo) {
        Log.e("---swm----", "type = " + type);
        // Only "PopBack" is acted on: it finishes the product list instance and this activity.
        if (type.equals("PopBack")) {
            MappProductListActivity.instance.finish();
            activity.finish();
        }
    }
}
