// Stand-in for the Weibo SDK, written for this project: the web page part of a Weibo message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String identify;
	public String actionUrl;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
