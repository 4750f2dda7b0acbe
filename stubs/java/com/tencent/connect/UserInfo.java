// Stand-in for the QQ SDK, written for this project: the QQ user service can't be reached here, so it reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(Tencent.ERROR_QQ_NOT_AVAILABLE, "QQ用户信息服务不可用"));
	}
}
