// Stand-in for the QQ SDK, written for this project: the QQ user service can't be reached here; it answers what answer holds (set by a test), else reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	/** What the stand-in user service answers ({"nickname": ...}); null: the service can't be reached. */
	public static JSONObject answer;

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		if (answer != null) {
			listener.onComplete(answer);
		} else {
			listener.onError(new UiError(Tencent.ERROR_QQ_NOT_AVAILABLE, "QQ用户信息服务不可用"));
		}
	}
}
