/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): app data that WeChat hands back.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
	public String filePath;
}
