// Stand-in for the Weibo SDK, written for this project: the error a Weibo call reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
