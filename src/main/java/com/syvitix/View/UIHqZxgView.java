/*
 * Wraps an HqZxgCtrl list whose title and content depend on mViewType. After the base setup,
 * InitView checks the type and swaps in a different top bar text and type for two specific values.
 * It then tells the control the view type with message 268488740. Message 268488737 with the same
 * type is sent again on reactivation and on message 1342177396, but skipped while the control is
 * still null.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqZxgCtrl;

public class UIHqZxgView extends UIViewBase {

	private static final int UIHQZXGVIEW_ZXG = 1; // 自选股
	private HqZxgCtrl mhqzxg = null;
	
	public UIHqZxgView(Context context) {
		super(context);
		mNativeClass = "CUIHqZxgView";
		
		mPhoneTobBarTxt = "我的自选";
		
		mPhoneTopbarType = 2;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		
		super.InitView(ahandler, context);
		
		// Checked after super.InitView; any other type keeps the constructor's title and top bar
		// type 2.
		if(mViewType == 547356672){
			
			mPhoneTobBarTxt = "最近浏览";
			mPhoneTopbarType = 3;
		}else if(mViewType == 544210944){
			mPhoneTobBarTxt = "大盘指数";
			mPhoneTopbarType = 3;
		}
			
		
		mHandler = ahandler;

		LinearLayout layout = new LinearLayout(context); // 主layout
		SetShowView(layout);

		mhqzxg = new HqZxgCtrl(context);
		mhqzxg.InitControl(mViewType + UIHQZXGVIEW_ZXG, nNativeViewPtr, ahandler, context, this);
		
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(-1,-1);
		
		layout.addView(mhqzxg.GetAddView(), LP_FF);
		
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 0, ""+mViewType);
		mhqzxg.OnCtrlNotify(268488740, Param);
		
		return layout;
	}
	

	/**
	 * Forwards to the control, so it must only be called after InitView.
	 */
	public void  SetHqMaxState( boolean bMaxFlag) 
	{
		mhqzxg.SetHqMaxState(bMaxFlag);
	}
	
	
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		if(mhqzxg!=null){
			tdxParam Param = new tdxParam();
			Param.setTdxParam(0, 0, ""+mViewType);
			mhqzxg.OnCtrlNotify(268488737, Param);
		}
	}
	
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 1342177396: {
			if(mhqzxg!=null){
				tdxParam paramZxg = new tdxParam();
				paramZxg.setTdxParam(0, 0, ""+mViewType);
				mhqzxg.OnCtrlNotify(268488737, paramZxg);
			}
			break;
		}
		// Click id 11 posts a message to the handler, 12 notifies the top bar if there is one, and
		// other ids are ignored.
		case 1342181502 : {
				if (param.getParamNum() != 2)
					break;
				if (param.getParamTypeByNo(0) != 0)
					break;
				int nClickId = Integer.parseInt(param.getParamByNo(0));
				
				switch(nClickId)
				{
				case 11:
				{
					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 654311424;
					msg.arg2 = 4;
					mHandler.sendMessage(msg);
					
					break;
				}
					
				case 12:
					if(this.mUITopBar!=null)
						this.mUITopBar.SendNotify(1342177373,1,0,0);
					break;
				}
				
				
				
				break;
			}
		
		
		default:
			break;
		}
		// All messages continue to the base class handler.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	
	
}
