// Stand-in for the QQ SDK, written for this project: the listener that sign-in and share report to.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
