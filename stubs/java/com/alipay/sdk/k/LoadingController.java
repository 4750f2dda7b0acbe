// Stand-in for the Alipay SDK, written for this project: the loading dialog that ShowLoadingTask shows and DismissLoadingTask dismisses.
package com.alipay.sdk.k;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

final class LoadingController {
	Context context;
	boolean cancelable;
	LoadingDialog dialog;

	final class LoadingDialog extends Dialog {
		LoadingDialog(Context context) {
			super(context);
			setContentView(new ProgressBar(context));
		}
	}
}
