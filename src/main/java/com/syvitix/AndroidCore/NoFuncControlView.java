/*
 * A control view with no functions: every callFunction answers "#!!NOFUNCS" and CtrlRefresh does
 * nothing.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public class NoFuncControlView extends baseContrlView {

	public NoFuncControlView(Context context) {
		super(context);
	}

	public String callFunction(String szFuncName,Object theParam) {
		return "#!!NOFUNCS";
	}
	
	public void CtrlRefresh(){}
}
