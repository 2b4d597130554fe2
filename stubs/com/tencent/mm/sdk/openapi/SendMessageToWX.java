/*
 * Plain stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, outside code; WeChat is another app): sending a message to a chat (session) or to the timeline.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
