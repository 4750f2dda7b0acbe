// Stand-in for the QQ SDK, written for this project: the app id and the sign-in token set on Tencent.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	public String openId;
	public String accessToken;
	public String expiresIn;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
