/*
 * Shows a native block list through a Java grid created in InitControl. GetAddView and
 * resetGridPos both use that grid, so InitControl must run first, as gridView is null before it.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.javaControl.tdxGridView;

public class HqBlockCtrl  extends baseContrlView {
	private tdxGridView gridView  = null;
	public HqBlockCtrl(Context context) {
		super(context);
		mType = 0x400d;
		mszNativeCtrlClass = "UMobileHqBlock";
	}
	
	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    	// The grid is created after the base InitControl so it binds to nNativeCtlPtr as that call
    	// leaves it; row height is 62 times the vertical scale.
    	gridView = new tdxGridView(context,nNativeCtlPtr);
    	gridView.SetGridRowHeight((int)(62*AppManager.getInstance().getScaleY()));
    	gridView.SetRelateNativePtr();
    	return nPtr;
	}
	
	@Override
	public View GetAddView() {
		return gridView.GetAddView();
	}
	
	public void resetGridPos(){
		gridView.GridResetPos();
	}

}
