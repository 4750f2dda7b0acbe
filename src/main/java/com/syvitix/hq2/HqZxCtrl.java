/*
 * Declares the CUMobileHqZx native control with type 16389 and adds no behaviour to the base
 * control.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;

/**
 * 资讯控件
 */
public class HqZxCtrl extends baseContrlView {

	public HqZxCtrl(Context context) {
		super(context);
		mType = 16389;
		mszNativeCtrlClass = "CUMobileHqZx";
	}

}
