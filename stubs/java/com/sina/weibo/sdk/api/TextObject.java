// Stand-in for the Weibo SDK, written for this project: the text part of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
