// Stand-in for the Weibo SDK, written for this project: the answer to a share request (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
