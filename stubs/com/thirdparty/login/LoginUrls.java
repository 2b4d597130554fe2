/*
 * Plain stand-in for the third-party sign-in service client (com.thirdparty, outside code; a sign-in service): the sign-in page addresses.
 */
package com.thirdparty.login;

public final class LoginUrls {
	public static final String SINA_AUTH_URL = "https://auth.thirdparty.example/oauth2/authorize";
	public static final String TENCENT_AUTH_URL = "https://openmobile.qq.com/oauth2.0/m_authorize";
}
