/*
 * Sets type 0x4109 and the UMobileInfo native class shared with the two other info views.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

public class MobileInfoView extends baseContrlView {

	public MobileInfoView(Context context) {
		super(context);

		mType = 0x4109;
		mszNativeCtrlClass = "UMobileInfo";
	}

}
