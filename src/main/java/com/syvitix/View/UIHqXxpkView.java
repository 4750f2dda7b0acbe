/*
 * Builds a screen around an XxpkCtrl and routes its events. InitView stacks, top to bottom, an
 * optional UIPhoneHqBar and a RelativeLayout. In that layout the XxpkCtrl fills the space and a
 * UIFlagBar sits over its bottom edge. Both bars appear only when AppManager reports layout mode
 * one. onNotify turns two message ids into trading actions through V2JyFuncProtocol and one dialog
 * request into a call on the control, then passes every message on to the base class. Flings in
 * directions 1 and 2 become root-view notifications in layout mode one.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.XxpkCtrl;
import com.syvitix.toolbar.UIFlagBar;
import com.syvitix.toolbar.UIPhoneHqBar;

public class UIHqXxpkView extends UIViewBase {
	/**
	 * Offset added to mViewType to form the type passed to InitControl; also reused as the
	 * control's Android view id.
	 */
	private static final int UIHQXXPKVIEW_XXPK = 1;
	private XxpkCtrl mhqXxpk = null;

	public UIHqXxpkView(Context context) {
		super(context);
		mNativeClass = "CUIHqXxpkView";
		
		mPhoneTobBarTxt = "详细盘口";
		mPhoneTopbarType = 11;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		LinearLayout layout = new LinearLayout(context); // 主layout
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);

		// -1 is MATCH_PARENT on both sides; the same params object serves the control and the
		// overlap container.
		LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(-1,
				-1);
		
		mhqXxpk = new XxpkCtrl(context);
		mhqXxpk.InitControl(mViewType + UIHQXXPKVIEW_XXPK, nNativeViewPtr,
				ahandler, context, this);
		mhqXxpk.setId(UIHQXXPKVIEW_XXPK);
		mhqXxpk.setLayoutParams(LP_xxpk);
		// Bar height follows the app's standard control height; the 2 px bottom margin separates
		// it from the content below.
		LinearLayout.LayoutParams LP_AddZxg = new LinearLayout.LayoutParams(
				-1, AppManager.getInstance().getCtrlHeight());
		LP_AddZxg.bottomMargin = 2;
		
		UIPhoneHqBar nHqBar = new UIPhoneHqBar(context,ahandler);
		if(AppManager.getInstance().isLayoutModeOne())
		layout.addView(nHqBar.InitView(ahandler, context), LP_AddZxg);
		
		
		// The RelativeLayout lets the flag bar overlay the control instead of taking a row of its
		// own.
		RelativeLayout layoutOverlap = new RelativeLayout(context);
		layoutOverlap.addView(mhqXxpk,LP_xxpk);
		
		
		// Flag bar height scales with the screen, e.g. a scale of 2.0 gives 30 px; -1 in addRule
		// is RelativeLayout.TRUE, pinning the bar to the bottom.
		RelativeLayout.LayoutParams LP_flag= new RelativeLayout.LayoutParams(-1,
				(int)(15*AppManager.getInstance().getScaleY()));
		LP_flag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		
		UIFlagBar flagBar = new UIFlagBar(context,ahandler);
		flagBar.SetCurFlagNum(2);
		
		if(AppManager.getInstance().isLayoutModeOne())
		layoutOverlap.addView(flagBar.InitView(ahandler, context),LP_flag);
		
		layout.addView(layoutOverlap, LP_xxpk);
		return layout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch(nMsgID){
		// Starts the TM_LOGIN action with loginaction set to 1.
		case 4097:{
			V2JyFuncProtocol jyManage=new V2JyFuncProtocol(mContext);
			Bundle pInBundle=new Bundle();
			pInBundle.putInt("loginaction",1);
			jyManage.ProcessJyAction("TM_LOGIN",null,pInBundle);
			break;
		}
		case 4098:{
			V2JyFuncProtocol jyManage=new V2JyFuncProtocol(mContext);
			Bundle pInBundle=new Bundle();
			// sdjy is added only outside layout mode one, while hasInfo is always added.
			if(AppManager.getInstance().isLayoutModeNotOne()){
				pInBundle.putBoolean("sdjy", true);
			}
			pInBundle.putBoolean("hasInfo", true);
				jyManage.ProcessJyAction("TM_MRWT",null,pInBundle);
			break;
		}
		// Expects exactly two params with a numeric first one (type 0); anything else is skipped
		// here but still reaches the base class below. Only dialog id 8193 is acted on.
		case 1342177297:{
			if (param.getParamNum() != 2)
				break;
			if (param.getParamTypeByNo(0) != 0)
				break;
			int nDialogId = Integer.parseInt(param.getParamByNo(0));
			switch (nDialogId) {
			case 8193:
				mhqXxpk.requestDialog();
				break;
			default:
				break;
			}
			break;
		}
		
		}
		
		// Every message, handled or not, is also passed on to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	
	public void ResetCurStk()
	{
		mhqXxpk.ResetCurStk();
	}

	@Override
	protected void OnFlingGesture(int nDirect) {
		super.OnFlingGesture(nDirect);
		// Flings act only in layout mode one; directions 1 and 2 send the same message with
		// different second arguments, and other directions do nothing beyond the base handler.
		if(AppManager.getInstance().isLayoutModeOne()){
			switch(nDirect)
			{
			case 1:
				AppManager.getInstance().getRootView().SendNotify(268464130,549453824,1,0);
				break;
			case 2:
				AppManager.getInstance().getRootView().SendNotify(268464130,537657344,1,0);
				break;
			}
		}
	}
}
