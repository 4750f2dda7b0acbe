/*
 * Builds the system-settings screen as a vertical stack: a three-item selector bar on top and a
 * SetSystemCtrl filling the rest. Dialog replies are routed either to an exit message on the
 * handler or to a clear-account command for that control. InitView must run before onNotify,
 * because it assigns mHandler and mSys, which onNotify uses.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.SetSystemCtrl;
import com.syvitix.javaControl.SelectBarView;

public class UISetSystemView extends UIViewBase
{
	private final static int UIHQPMVIEW_SYS = 1;	//系统视图
	private static final int DIALOG_EXIT = 0x3002;	//退出时的提示框
	
	private static final int DIALOG_CLEANJYZH = 0x3003; //清空交易账号确认
	
	private final static int JAMSG_CLEANJYZH = 0x3030;	//清除交易账号消息
	
	private SelectBarView mTabCtrl = null;		//页面选择控件
	private SetSystemCtrl mSys = null;			//系统视图
	
	public UISetSystemView(Context context) 
	{
		super(context);
		mNativeClass = "CUISetSystemView";
		mPhoneTobBarTxt = "系统设置";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 23;
	}
	
	@Override
	public View InitView(Handler aHandler, Context context) 
	{
		super.InitView(aHandler, context);
		mHandler = aHandler;
		
		LinearLayout layout = new LinearLayout(context); //视图父
		layout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(layout);
        
        //初始化页面控件
        mTabCtrl = new SelectBarView(context, this);
        mTabCtrl.setVisibleCount(3);
        // The bar height scales with the screen's X factor: with getScaleX() of 1.5 the bar is
        // (int)(70 * 1.5) = 105 pixels tall.
        LinearLayout.LayoutParams LP_Tab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(70 * AppManager.getInstance().getScaleX()));
       	mTabCtrl.setItemText("功能选项", 0);
    	mTabCtrl.setItemText("交易选项", 1);
    	mTabCtrl.setItemText("用户帮助", 2);
        
        //初始化系统视图
        mSys = new SetSystemCtrl(context);
        // The child control is registered under this view's type plus UIHQPMVIEW_SYS, one above
        // it, and shares this view's native pointer and handler.
        mSys.InitControl(mViewType+UIHQPMVIEW_SYS, nNativeViewPtr, aHandler, context, this);
        
        LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        layout.addView(mTabCtrl.GetView(), LP_Tab);
        layout.addView(mSys, LP_FF);
		
		return layout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam Param, int nCtrlPtr) 
	{
		switch (nMsgID)
		{
		case 1342177297:	//对话框返回
			// Only a two-parameter reply whose first slot has type 0 is read as a dialog id;
			// parseInt throws if that slot is not a decimal number.
			if(Param.getParamNum() == 2 && Param.getParamTypeByNo(0) == 0)
			{
				int nDialogId = Integer.parseInt(Param.getParamByNo(0));
				switch (nDialogId)
				{
				case DIALOG_EXIT:
					// Confirming the exit dialog posts message 1342177309 with arg1 = 1, the same
					// message UISysSetView posts after its exit-trade confirmation.
					Message msg = new Message();
					msg.what = 1342177309; 
					msg.arg1 = 1;
					mHandler.sendMessage(msg);
					break;
					
				case DIALOG_CLEANJYZH:
					// A one-slot parameter (slot 0, type 3, empty string) is passed to the system
					// control; the null check covers replies that arrive before InitView has
					// created mSys.
					tdxParam jJparam = new tdxParam();
					jJparam.setTdxParam(0, 3, "");
					if(mSys != null){
						mSys.OnCtrlNotify(JAMSG_CLEANJYZH, jJparam);
					}
					break;
					
				default:
					break;
				}
			}
			break;
			
		case 1342177341:
			mSys.OnCtrlNotify(268488719, Param);
		default:
			break;
		}
		
		return super.onNotify(nMsgID, Param, nCtrlPtr);
	}
	
}
