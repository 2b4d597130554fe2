/*
 * Supplies the root addresses and flags that other classes read. baseUrl, memberUrl and webUrl
 * take a JVM system property when one is set and a built-in default otherwise; each default ends
 * in a slash, so paths appended to them start without one.
 */
package com.pingan.carinsure.config;

public final class ServerConfig {
	public static boolean debug = false;
	public static String baseUrl = System.getProperty("carinsure.baseUrl", "https://u.insurer.example/");

	public static String memberUrl = System.getProperty("carinsure.memberUrl", "https://member.insurer.example/memberone/pa/");
	public static String webUrl = System.getProperty("carinsure.webUrl", "https://www.insurer.example/");
	
	/**
	 * Derived once at class initialization, so later assignments to baseUrl leave this,
	 * imageBaseUrl and indexUrl unchanged.
	 */
	public static String insuranceAppUrl = baseUrl + "member/do/insurance/app/";
	
	/** Image paths from the server are relative to this host. */
	public static String imageBaseUrl = baseUrl;

	public static String indexUrl = baseUrl + "uportal/uportal/baoxianapp/index.html?";

	public static String appId = "YOUR_APP_ID"; 
	public static String channelCode = "YOUR_CHANNEL_CODE";
	
	public static boolean testMode = false;

	public static boolean logEnabled = false;
}
