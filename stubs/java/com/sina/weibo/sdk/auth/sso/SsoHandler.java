// Stand-in for the Weibo SDK, written for this project: the Weibo app is not installed here, so sign-in reports an error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("微博未安装，无法登录"));
	}

	/** No Weibo screen is ever opened here, so there is no answer to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
