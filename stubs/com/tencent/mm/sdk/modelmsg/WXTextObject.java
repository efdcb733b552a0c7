// Stand-in for WeChat's old SDK (not on Maven Central): a text message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public String toString() {
		return "text " + text;
	}
}
