// Stand-in for the Weibo SDK, written for this project: who receives the answer to a share request.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
