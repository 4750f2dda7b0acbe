// Stand-in for the Weibo SDK, written for this project: the picture part of a Weibo message.
package com.sina.weibo.sdk.api;

public class ImageObject {
	public String imagePath;
}
