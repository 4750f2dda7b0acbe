/*
 * Tags itself with type 0x4107 and the UMobileInfo native class; it adds no methods.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

public class MobileInfoLiteView extends baseContrlView {

	public MobileInfoLiteView(Context context) {
		super(context);

		mType = 0x4107;
		mszNativeCtrlClass = "UMobileInfo";
	}

}
