/*
 * Stand-in for the window beans of the hybrid frame's WebView host (com.valvabex.cordova, outside
 * code): what the Bridge plugin passes to LightCordovaActivity to open, replace and close pages.
 */
package com.valvabex.cordova;

public class LightCordovaActivityFunctionBeans {

	public static class ReplaceBean {
		public String viewId;
		public String url;
		public int width;
		public int height;
		public int transitiontype;
		public boolean isChild;
		public boolean isShow;
		public boolean isCloseAnim;
	}

	public static class OpenBean extends ReplaceBean {
		public boolean isRefres;
		public boolean isLoading;
	}

	public static class RemoveBean {
		public String viewId;
		public int transitiontype;
	}
}
