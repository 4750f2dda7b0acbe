/*
 * Menu bar control that adds no methods; its constructor only sets type 0x3002 and
 * CUMobileMenuBar.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

public class MobileMenuBarView extends baseContrlView{

	public MobileMenuBarView(Context context) {
		super(context);

		mType = 0x3002;
		mszNativeCtrlClass = "CUMobileMenuBar";
	}

}
