/*
 * Dialog title control whose two setters wrap a color or a string in a tdxParam and send it
 * through OnCtrlNotify, each with its own code.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class DialogTitleView extends baseContrlView {

	public DialogTitleView(Context context) {
		super(context);

		mType = 0x3003;
		mszNativeCtrlClass = "CVxDlgTitle";
	}
	
	//设置标题颜色
	public void setTitleColor(int Color){
		
		tdxParam aParam = new tdxParam();
		// The int is sent as its decimal text, so -1 becomes "-1".
		aParam.setTdxParam(0, 0, String.valueOf(Color));
		OnCtrlNotify(0x10003003, aParam);
	}
	
	
	
	//设置窗口标题字符串
	public void setText(String szText){
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 3, szText);
		OnCtrlNotify(0x10003002, aParam);	
	}

}
