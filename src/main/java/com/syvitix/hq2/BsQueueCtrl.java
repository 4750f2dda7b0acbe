/*
 * Wraps a native control that takes a high and a low value; sendHighLow sends both as text under
 * message 2.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class BsQueueCtrl extends baseContrlView {
	public BsQueueCtrl(Context context) {
		super(context);
		mType = 0x4205;
		mszNativeCtrlClass = "CMobileBSQueue";
	}
	
	public void sendHighLow(int nH,int nL){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,""+nH);
		param.setTdxParam(1, 0,""+nL);
		OnCtrlNotify(2, param);
	}
}
