/*
 * Declares the UMobileSetSystem native settings control with type 16480 and no added behaviour.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

/**
 * 系统设置控件
 */
public class SetSystemCtrl extends baseContrlView {

	public SetSystemCtrl(Context context) {
		super(context);
		mType = 16480;
		mszNativeCtrlClass = "UMobileSetSystem";
	}
}
