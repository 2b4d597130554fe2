package com.valvabex.cordova;

/** Test helper: a page that the host shows under a view id (made as its open would make it, with no file check). */
public final class Pages {
    private Pages() {
    }

    public static CordovaWebView shown(LightCordovaActivity host, String viewId) {
        return host.viewFor(viewId, 0, 0);
    }
}
