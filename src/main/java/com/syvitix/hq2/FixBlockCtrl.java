/*
 * Wraps the native UMobileHqFixBlock control as an Android view: InitControl builds a tdxGridView
 * tied to the native control pointer, and GetAddView hands that grid's view to the layout.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.javaControl.tdxGridView;

/**
 * 定板块控件
 */

public class FixBlockCtrl extends baseContrlView{
	private tdxGridView gridView = null;
	public FixBlockCtrl(Context context) {
		super(context);
		mType = 16672;
		mszNativeCtrlClass = "UMobileHqFixBlock";
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler,
				context, aViewBase);
		// gridView stays null until this runs, so GetAddView must not be called before
		// InitControl.
		gridView = new tdxGridView(context, nNativeCtlPtr);
		gridView.SetRelateNativePtr();
		return nPtr;
	}
	
	@Override
	public View GetAddView() {
		return gridView.GetAddView();
	}
}
