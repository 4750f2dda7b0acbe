// Stand-in for the Alipay SDK, written for this project: the callback of PayTask.payInterceptorWithUrl.
package com.alipay.sdk.app;

public interface b {
	void a(com.alipay.sdk.j.a_2 result);
}
