// Stand-in for WeChat's old SDK (not on Maven Central): a message to share, and the scene
// (chat, moments, ...) it goes to.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;

		@Override
		public String toString() {
			return "scene " + scene + " transaction " + transaction + " " + message;
		}
	}
}
