// Stand-in for TalkingData's analytics agent (com.tendcloud.tenddata), which no registry serves.
// It sends nothing anywhere: it records what the app reported, so a run or a test can read it.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    /** Each event as "id" or "id|label", in the order reported. */
    public static final List<String> events = new ArrayList<String>();
    public static boolean initialized;
    public static String currentPage;

    public static void init(Context context) {
        initialized = true;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "|" + label);
    }

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    public static void onPause(Activity activity) {
        currentPage = null;
    }
}
