// Stand-in for the mrocker push service SDK (com.mrocker.push), which no registry serves.
// No push server is reached: the service is marked started, and the push id is made on this
// device once and kept in its preferences, as a registration would.
package com.mrocker.push;

import android.content.Context;
import android.content.SharedPreferences;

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
}
