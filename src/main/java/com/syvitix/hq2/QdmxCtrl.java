/*
 * Sets up the CMobileQdmx native control and passes it either a szJsObjInfo string, as a type 3
 * parameter of message 3, or security details.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class QdmxCtrl extends baseContrlView{

	public QdmxCtrl(Context context) {
		super(context);
		mType = 16901;
		mszNativeCtrlClass = "CMobileQdmx";
	}

	public void setJsObjInfo(String szJsObjInfo){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, szJsObjInfo);
		OnCtrlNotify(3, param);
	}
	

	/**
	 * 设置证券信息，code为null时不处理
	 * @param setcode 市场id
	 * @param code 证券代码
	 * @param name 证券名称
	 */
	public void SetZqInfo(int setcode, String code,String name)
	{
		// A null code skips the call; the name is passed on as given, and setcode moves to the
		// last argument.
		if(code != null)
		{
			SetHqCtrlStkInfoEx(code, name, setcode);
		}
	}	
	
}
