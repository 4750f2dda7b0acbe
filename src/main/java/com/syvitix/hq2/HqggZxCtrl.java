/*
 * Asks a native control for one type of content; sendTypeRequest sends the type id as text under
 * message 1.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class HqggZxCtrl  extends baseContrlView {
	public HqggZxCtrl(Context context) {
		super(context);
		mType = 0x4116;	
		mszNativeCtrlClass = "UMobileHqggZx";
	}
	
	public void sendTypeRequest(int nTypeId){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,""+nTypeId);
		OnCtrlNotify(1, param);
	}
}
