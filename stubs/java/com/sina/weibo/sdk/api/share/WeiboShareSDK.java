// Stand-in for the Weibo SDK, written for this project: the Weibo app is not installed here, so a share answers "failed".
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NoWeiboApp();
	}

	private static class NoWeiboApp implements IWeiboShareAPI {
		@Override
		public boolean registerApp() {
			return false;
		}

		/** Answers at once, to the sending activity when it takes answers, with "failed". */
		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
				String token, WeiboAuthListener listener) {
			if (activity instanceof IWeiboHandler.Response) {
				BaseResponse response = new BaseResponse();
				response.errCode = 2;
				response.errMsg = "微博未安装，无法分享";
				((IWeiboHandler.Response) activity).onResponse(response);
			}
			return false;
		}

		/** No Weibo app ever sends an answer here. */
		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			return false;
		}
	}
}
