// Stand-in for the Alipay SDK, written for this project: no Alipay here, so a payment always answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** Result status of a payment that was not made. */
	private static final String STATUS_NOT_PAID = "6001";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", STATUS_NOT_PAID);
		result.put("result", "");
		return result;
	}

	/** Takes over no address: the caller opens it itself. */
	public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
		return false;
	}
}
