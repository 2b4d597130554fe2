/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): a request between the app and WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
