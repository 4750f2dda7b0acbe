/*
 * List box control with four drawing setters; each turns its int into a decimal string, puts it in
 * a tdxParam and sends it through OnCtrlNotify with its own code.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class ListBoxView extends baseContrlView {

	public ListBoxView(Context context) {
		super(context);

		mType = 0x3004;
		mszNativeCtrlClass = "CVxListBox";
	}
	
	//设置画刷编号
	public void setBrushNo(int nBrushNo){
		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nBrushNo));
		// These codes are plain small numbers (1 brush number, 2 pen style, 5 brush style, 7 pen
		// color), not the 0x1000 codes ButtonView sends.
		OnCtrlNotify(1, param);
	}
	
	//设置画笔颜色
	public void setPenColor(int nPenColor){
		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nPenColor));
		OnCtrlNotify(7, param);
	}
	
	//设置画笔类型
	public void setPenStyle(int nStyle){
		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nStyle));
		OnCtrlNotify(2, param);
	}
	
	//设置画刷类型
	public void setBrushStyle(int nStyle){
		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nStyle));
		OnCtrlNotify(5, param);
	}

}
