/*
 * Binds the UMobileHqZxg native control to a tdxGridView once InitControl has run, exposes that
 * grid's view to the layout, and passes the maximized state to the native side as message 1.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxGridView;

public class HqZxgCtrl extends baseContrlView{
	private tdxGridView gridView = null;
	public HqZxgCtrl(Context context) {
		super(context);
		mType = 16393;
		mszNativeCtrlClass = "UMobileHqZxg";
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler,
				context, aViewBase);
		// gridView is null before this point, so GetAddView depends on InitControl having been
		// called first.
		gridView = new tdxGridView(context, nNativeCtlPtr);
		gridView.SetRelateNativePtr();
		return nPtr;
	}
	
	/**
	 * 设置最大化状态
	 * @param bMaxState
	 */
	public void SetHqMaxState(boolean bMaxState){
		// true becomes "1" and false "0" in parameter slot 0.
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
}
