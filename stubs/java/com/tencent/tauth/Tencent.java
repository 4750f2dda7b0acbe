// Stand-in for the QQ SDK, written for this project: QQ is not installed here, so sign-in and share report an error; an answer handed back to the activity (onActivityResult) goes on to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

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

	/** RESULT_OK hands the answer's JSON ("key_response") to the listener; any other result is a cancel. */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (listener == null || data == null) {
			return;
		}
		String response = data.getStringExtra("key_response");
		if (resultCode != Activity.RESULT_OK || response == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, e.getMessage()));
		}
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
