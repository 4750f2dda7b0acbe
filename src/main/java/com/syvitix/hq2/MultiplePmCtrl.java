/*
 * Declares the UMobileMultiplePm native control and passes it a current number as decimal text in
 * slot 0 of message 1, so 7 is sent as "7".
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * 多品种控件
 */
public class MultiplePmCtrl extends baseContrlView {

	public MultiplePmCtrl(Context context) {
		super(context);
		mType = 16448;
		mszNativeCtrlClass = "UMobileMultiplePm";
	}

	/**
	 * 设置当前NO
	 * @param nCurNo
	 */
	public void setCurNo(int nCurNo){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, nCurNo+"");
		OnCtrlNotify(1, param);
	}
}
