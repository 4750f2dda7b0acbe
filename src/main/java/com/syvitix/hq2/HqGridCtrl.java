/*
 * Hosts the UMobileHq native quote grid as an Android view: InitControl creates a tdxGridView tied
 * to the native control pointer and sizes its rows, and the other methods forward to that grid or
 * post message 1 to the native side.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxGridView;

public class HqGridCtrl extends baseContrlView{
	private tdxGridView gridView = null;
	public HqGridCtrl(Context context) {
		super(context);
		mType = 16384;
		mszNativeCtrlClass = "UMobileHq";
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler,
				context, aViewBase);
		gridView = new tdxGridView(context, nNativeCtlPtr);
		// Row height scales with the screen factor; with getScaleX of 1.5 the row is 62 × 1.5 =
		// 93, and the int cast drops any fraction.
		gridView.SetGridRowHeight((int)(62f*AppManager.getInstance().getScaleX()));
		gridView.SetRelateNativePtr();
		return nPtr;
	}
	
	/**
	 * 设置最大化状态
	 * @param bMaxState
	 */
	public void SetHqMaxState(boolean bMaxState){
		// The flag travels as text in parameter slot 0 of message 1: true sends "1", false sends
		// "0".
		int maxFlag = 0;
		if(bMaxState)
			maxFlag = 1;
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(maxFlag));
		OnCtrlNotify(1, param);
	}
	
	@Override
	public View GetAddView() {
		return gridView.GetAddView();
	}
	
	public void resetGridPos(){
		gridView.GridResetPos();
	}
}
