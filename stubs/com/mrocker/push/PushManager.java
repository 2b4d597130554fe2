// Stand-in for the mrocker push service SDK (com.mrocker.push), which no registry serves.
// No push server is reached: the service is marked started, and the push id is made on this
// device once and kept in its preferences, as a registration would. notificationClicked delivers
// a tapped push as the service does.
package com.mrocker.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    public static boolean debugMode;
    public static boolean started;
    /** The screen that a push's "actionValue" opens, as the app set it. */
    public static final Map<String, Class> customViews = new HashMap<String, Class>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void startPushService(Context context) {
        started = true;
        getPushId(context);
    }

    public static void setCustomViews(Map<String, Class> views) {
        customViews.clear();
        customViews.putAll(views);
    }

    public static String getPushId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mrocker_push", Context.MODE_PRIVATE);
        String id = sp.getString("push_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("push_id", id).commit();
        }
        return id;
    }

    /**
     * A tapped push whose message_string is message ({"action":{"tp":..,"val":..}}): the screen that
     * setCustomViews gave for the action's val opens, and the app's CLICK receivers get the message.
     */
    public static void notificationClicked(Context context, String message) {
        Class view = null;
        try {
            JSONObject action = new JSONObject(message).optJSONObject("action");
            view = action == null ? null : customViews.get(action.optString("val"));
        } catch (JSONException e) {
            view = null;
        }
        if (view != null) {
            Intent open = new Intent(context, view);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
        Intent click = new Intent("android.mpushservice.action.media.CLICK");
        click.setPackage(context.getPackageName());
        click.putExtra("message_string", message);
        context.sendBroadcast(click);
    }
}
