/*
 * Drives a native control, CMobilePzxx by default or any class name given to the two-argument
 * constructor, by posting numbered messages through OnCtrlNotify: 1 refreshes, 268488760 clears
 * and requeries, 2 picks a mode, 5 hides the list or icon, and 3 sets auto refresh. Incoming
 * message 4 becomes a toast.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * 品种信息控件
 */
public class PzxxCtrl extends baseContrlView {

	public PzxxCtrl(Context context, String szNativeClass) {
		super(context);
		mType = 16658;
		mszNativeCtrlClass = szNativeClass;
	}

	public PzxxCtrl(Context context) {
		super(context);
		mType = 16658;
		mszNativeCtrlClass = "CMobilePzxx";
	}

	public void CtrlRefresh() {
		tdxParam theParam = new tdxParam();
		OnCtrlNotify(1, theParam);
	}
	/** 清空并且重新查询 */
	public void sendQuery(){
		tdxParam theParam = new tdxParam();
		OnCtrlNotify(268488760, theParam);
	}
	/**切换到模式2*/
	public void showModeTwo(){
		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, "2");
		OnCtrlNotify(2, theParam);
	}
	/**切换到模式3*/
	public void showModeThree(){
		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, "3");
		OnCtrlNotify(2, theParam);
	}
	/**
	 * 隐藏列表，显示iCon
	 * @param bHideList 是否隐藏列表
	 * @param bNoIcon 是否不显示icon
	 */
	public void setHideListAndIcon(boolean bHideList , boolean bNoIcon){
		// Each flag becomes "1" or "0"; the list flag goes in slot 0 and the icon flag in slot 1
		// of the same message.
		int nHideList ;
		if(bHideList)
			nHideList = 1;
		else
			nHideList = 0;
		int nNoIconFalg ;
		if(bNoIcon)
			nNoIconFalg = 1;
		else
			nNoIconFalg = 0;
		
		tdxParam theParam  = new tdxParam();
		theParam.setTdxParam(0, 0, ""+nHideList);
		theParam.setTdxParam(1, 0, ""+nNoIconFalg);
		OnCtrlNotify(5, theParam);
	}
	/**
	 * 设置自动刷新标志
	 * @param nFlag 大于0时开启自动刷新
	 */
	public void setAutoFlag(int nFlag){
		// Any positive value turns auto refresh on and zero or negative sends "0"; for example 5
		// sends "1" and -2 sends "0".
		int nAutoFalg = 0;
		if(nFlag>0)
			nAutoFalg = 1;
		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, ""+nAutoFalg);
		OnCtrlNotify(3, theParam);
	}
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch(nMsgID){
		case 0x4://提示信息
			if(param != null){
				// The tip text is parameter number 1, and the message still reaches super.onNotify
				// after the toast.
				String szTs = param.getParamByNo(1);
				AppManager.getInstance().ToastTs(szTs);
			}
		    break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
}
