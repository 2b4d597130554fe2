/*
 * Plain stand-in for the third-party sign-in service client (com.thirdparty, outside code; a sign-in service): builds the address of the sign-in page for an app key; the page itself is the
 * service's (no sign-in is done here).
 */
package com.thirdparty.login.auth;

import android.net.Uri;

import com.thirdparty.login.LoginUrls;

public class AuthClient {
	final String appKey;
	final String redirectUrl;
	final String appSecret;

	private AuthClient(String appKey, String redirectUrl, String appSecret) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.appSecret = appSecret;
	}

	public static AuthClient create(String appKey, String redirectUrl, String appSecret) {
		return new AuthClient(appKey, redirectUrl, appSecret);
	}

	public String getRequestUrl() {
		return Uri.parse(LoginUrls.SINA_AUTH_URL).buildUpon().appendQueryParameter("client_id", appKey)
				.appendQueryParameter("redirect_uri", redirectUrl).appendQueryParameter("response_type", "code").build().toString();
	}
}
