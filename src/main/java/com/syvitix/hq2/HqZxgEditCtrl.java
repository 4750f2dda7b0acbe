/*
 * Connects the UMobileHqZxgEdit native control to a tdxGridViewZxgEdit grid: InitControl builds
 * the grid from the native control pointer, GetAddView and getCurNo delegate to it, and
 * SetHqMaxState reports the maximized flag to the native side.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxGridViewZxgEdit;

/**
 * 自选股编辑控件
 */
public class HqZxgEditCtrl extends baseContrlView{
	private tdxGridViewZxgEdit editGridView = null;
	
	public HqZxgEditCtrl(Context context) {
		super(context);
		mType = 16644;
		mszNativeCtrlClass = "UMobileHqZxgEdit";
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler,
				context, aViewBase);
		// GetAddView and getCurNo both dereference editGridView, so they can only be used after
		// this assignment.
		editGridView = new tdxGridViewZxgEdit(context, nNativeCtlPtr);
		
		editGridView.SetRelateNativePtr();
		return nPtr;
	}
	
	@Override
	public View GetAddView() {
		return editGridView.GetAddView();
	}
	
	/**
	 * 设置最大化状态
	 * @param bMaxState
	 */
	public void SetHqMaxState(boolean bMaxState){
		// Sent as "1" or "0" in slot 0 of message 1.
		int maxFlag = 0;
		if(bMaxState)
			maxFlag = 1;
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(maxFlag));
		OnCtrlNotify(1, param);
	}
	
	public int[] getCurNo(){
		return editGridView.GetCurNo();
	}
}
