package com.valvabex.hybridframe_support.download;

import android.content.Context;

/** Test helper: whether the hybrid frame's download manager has no download in flight (it skips a URL that is). */
public final class Downloads {
    private Downloads() {
    }

    public static boolean idle(Context context) {
        return DownLoadManager.getDownLoadManager(context, false).downloaders.isEmpty();
    }
}
