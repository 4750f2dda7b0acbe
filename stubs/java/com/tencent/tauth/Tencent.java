// Stand-in for the QQ SDK, written for this project: QQ is not installed here, so sign-in and share report an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	/** Error code of every call that needs the QQ app. */
	public static final int ERROR_QQ_NOT_AVAILABLE = -1;

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mToken.accessToken != null && mToken.accessToken.length() > 0;
	}

	public void logout(Context context) {
		mToken.openId = null;
		mToken.accessToken = null;
		mToken.expiresIn = null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ未安装，无法登录"));
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ未安装，无法分享"));
	}

	/** No QQ screen is ever opened here, so there is no answer to hand on. */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
	}

	public void setOpenId(String openId) {
		mToken.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.accessToken = accessToken;
		mToken.expiresIn = expiresIn;
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
