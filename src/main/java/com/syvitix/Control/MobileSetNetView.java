/*
 * Control tagged UMobileSetNet whose one extra method sends a refresh notice to its base view.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

public class MobileSetNetView extends baseContrlView {

	public MobileSetNetView(Context context) {
		super(context);

		mType = 0x40C0;
		mszNativeCtrlClass = "UMobileSetNet";
	}

	public void notifyRefresh() {
		// Code 1 goes out with no tdxParam, passing null in its place.
		OnCtrlNotify(1, null);
	}

}
