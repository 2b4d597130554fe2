/*
 * Plain stand-in for the third-party sign-in service client (com.thirdparty, outside code; a sign-in service): the address of the service's Tencent sign-in page, with a tracker id made
 * once per process.
 */
package com.thirdparty.tracker;

import com.thirdparty.login.LoginUrls;

import java.util.UUID;

public class TrackerClient {
	private static TrackerClient instance;
	final String trackerId = UUID.randomUUID().toString();

	public static synchronized TrackerClient getInstance() {
		if (instance == null) {
			instance = new TrackerClient();
		}
		return instance;
	}

	public String getRequestUrl() {
		return LoginUrls.TENCENT_AUTH_URL + "?tid=" + trackerId;
	}
}
