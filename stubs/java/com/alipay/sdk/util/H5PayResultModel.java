// Stand-in for the Alipay SDK, written for this project: the result of a paid address, with the address to go on to.
package com.alipay.sdk.util;

public interface H5PayResultModel {
	String getReturnUrl();
}
