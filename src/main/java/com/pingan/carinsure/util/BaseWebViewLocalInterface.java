/*
 * Declares what a base web page host must provide: page and event tracking, title changes,
 * navigation to pages and home, alert and confirm dialogs, loading indicators, social logins,
 * sharing, skin and version queries, and date changes. Callbacks are passed as plain strings.
 */
package com.pingan.carinsure.util;

/**
 * 
 * 基础页面，需要实现的方法
 * 
 */
public interface BaseWebViewLocalInterface {
	public void trackPage(String url, String title);

	public void trackEvent(final String type, final String eventLabel);

	public void changeTitle(String title);

	public void returnValueToNative(String url);

	public void backToHome();

	public void backToPage(String string, String string2);

	public void toTencentLogin(String title);

	public void toSinaLogin(String title);

	public void alert(String message);
	
	public void alert(String message, String okCallback);

	public void open(String url);

	public void href(String url);

	public void reload();

	public void confirm(String message);

	public void confirm(String message, String callback);
	
	/**
	 * Each overload of confirm adds one more callback string, so an implementer must handle no
	 * callback, an OK callback, or both OK and cancel callbacks.
	 */
	public void confirm(String message, String callback, String cancelCallback);

	public void loadAll();

	public void onload();

	public void loadingBegin(String message);
	
	public void getPics(String callback);
	
	public void getAppVersion(String callback);
	
	public void loadingFinish();

	public void updateAppShare(String string);
	
	public void getAppShare(String string);
	
	public void getCurrentSkinID(String string);
	
	public void loadApp(String string, String string2);
	
	public void showLoginPage(String string);
	
	public void beginDateModified(String string, String string2);

}
