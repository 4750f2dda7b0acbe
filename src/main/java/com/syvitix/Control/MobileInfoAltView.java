/*
 * Control that only tags itself with type 0x4108; MobileInfoLiteView and MobileInfoView share its
 * UMobileInfo native class.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

public class MobileInfoAltView extends baseContrlView {

	public MobileInfoAltView(Context context) {
		super(context);

		mType = 0x4108;
		mszNativeCtrlClass = "UMobileInfo";
	}

}
