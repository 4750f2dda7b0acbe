// Stand-in for the Weibo SDK, written for this project: the token a Weibo sign-in hands back, read from its Bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String mUid = "";
	private String mToken = "";
	private String mRefreshToken = "";

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null) {
			token.mUid = values.getString("uid", "");
			token.mToken = values.getString("access_token", "");
			token.mRefreshToken = values.getString("refresh_token", "");
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken);
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}
}
