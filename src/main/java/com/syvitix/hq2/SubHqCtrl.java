/*
 * Shows a native quote list through a Java grid created in InitControl and sends block queries to
 * it. GetAddView and resetGridPos use the grid, so InitControl must come first.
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

public class SubHqCtrl  extends baseContrlView {
	private tdxGridView gridView  = null;
	public SubHqCtrl(Context context) {
		super(context);
		mType = 0x4090;
		mszNativeCtrlClass = "UMobileSubHq";
	}
	
	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    	gridView = new tdxGridView(context,nNativeCtlPtr);
    	// Unlike the block list, the row height here is scaled by the horizontal factor.
    	gridView.SetGridRowHeight((int)(62*AppManager.getInstance().getScaleX()));
    	gridView.SetRelateNativePtr();
    	return nPtr;
	}
	
	@Override
	public View GetAddView() {
		return gridView.GetAddView();
	}
	
	/**
	 * All six values go as strings (type 3), but the slot order differs from the argument order:
	 * sort type is slot 2 and column name is slot 3.
	 */
	public void sendBlockQuery( String szCode ,String szName ,String szColName,
			String szSortType ,String szBkSetCode,String szTarget){

		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 3, szCode);
		theParam.setTdxParam(1, 3, szName);
		// A null or empty sort type is sent as "0", so this slot is never blank.
		if(szSortType == null || szSortType.isEmpty()){
			theParam.setTdxParam(2, 3, "0");
		}else{
			theParam.setTdxParam(2,3, szSortType);
		}
		
		theParam.setTdxParam(3, 3, szColName);
		theParam.setTdxParam(4, 3, szBkSetCode);
		theParam.setTdxParam(5, 3, szTarget);
		OnCtrlNotify(268488764, theParam);
	}
	
	public void resetGridPos(){
		gridView.GridResetPos();
	}
}
