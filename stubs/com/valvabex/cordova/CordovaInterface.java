/*
 * Stand-in for the Cordova host interface of the hybrid frame's WebView host (com.valvabex.cordova,
 * outside code): only the member the plugins call.
 */
package com.valvabex.cordova;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
