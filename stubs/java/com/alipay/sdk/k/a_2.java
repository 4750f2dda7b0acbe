// Stand-in for the Alipay SDK, written for this project: the loading dialog that b shows and c dismisses.
package com.alipay.sdk.k;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

final class a_2 {
	Context dr;
	boolean e;
	a_3 dq;

	final class a_3 extends Dialog {
		a_3(Context context) {
			super(context);
			setContentView(new ProgressBar(context));
		}
	}
}
