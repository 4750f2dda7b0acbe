// Stand-in for the Weibo SDK, written for this project: the Weibo app is not installed here, so sign-in reports an error; an answer handed back to the activity (onActivityResult) goes on to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		listener.onWeiboException(new WeiboException("微博未安装，无法登录"));
	}

	/** RESULT_OK hands the answer's values (uid, access_token, ...) to the listener; any other result is a cancel. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			mListener.onComplete(data.getExtras());
		} else {
			mListener.onCancel();
		}
	}
}
