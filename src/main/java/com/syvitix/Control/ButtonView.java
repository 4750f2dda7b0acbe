/*
 * Button control that hands each style or content change to its base view as one tdxParam plus a
 * numeric code through OnCtrlNotify.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class ButtonView extends baseContrlView {

	public ButtonView(Context context) {
		super(context);

		// mType and mszNativeCtrlClass are inherited fields that tag every instance with this type
		// code and native class name.
		mType = 0x3001;
		mszNativeCtrlClass = "CVxButton";
	}
	
	//设置字体
	public void setFontSize(int nFont){
		
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 0, String.valueOf(nFont));
		OnCtrlNotify(0x10000001, aParam);
	}
	
	
	//设置文本
	public void setText(String szText){
		
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 3, szText);
		OnCtrlNotify(0x10000002, aParam);
	}
	
	//设置图片：正常状态下的图片名，按下状态下的图片名
	public void setImageRes(String szNormalRes, String szPressedRes){
		
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 3, szNormalRes);
		// Both names go into one message, the normal image first and the pressed image second.
		aParam.setTdxParam(1, 3, szPressedRes);
		OnCtrlNotify(0x10000005, aParam);
	}
	
	//设置文本颜色
	public void setTextColor(int nColor){
		
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 0,  ""+nColor);
		OnCtrlNotify(0x10000006, aParam);
	}

}
