// Stand-in for the Alipay SDK, written for this project: the result of a paid address, with the address to go on to.
package com.alipay.sdk.j;

public interface a_2 {
	String ai();
}
