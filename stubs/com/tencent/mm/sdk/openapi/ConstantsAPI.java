/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): the request types.
 */
package com.tencent.mm.sdk.openapi;

public final class ConstantsAPI {
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
