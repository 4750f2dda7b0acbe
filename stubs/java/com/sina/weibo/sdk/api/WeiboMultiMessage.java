// Stand-in for the Weibo SDK, written for this project: a Weibo message of text, web page and picture parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public WebpageObject mediaObject;
	public ImageObject imageObject;
}
