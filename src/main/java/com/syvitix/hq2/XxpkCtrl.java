/*
 * Wraps the CMobileXxpkNew native control and inspects outgoing messages in OnCtrlNotify before
 * the base class handles them; ResetCurStk and requestDialog just send messages 4099 and 4100.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class XxpkCtrl extends baseContrlView {
	/**
	 * 构造函数
	 * @param context
	 */
	public XxpkCtrl(Context context) {
		super(context);
		mType = 16388;
		mszNativeCtrlClass = "CMobileXxpkNew";
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public XxpkCtrl(Context context,boolean L2Flag) {
		super(context);
		mType = 16388;
		mszNativeCtrlClass = "CMobileXxpkNew";
	}


	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		switch (nMsgId) {
		case 4097:
		case 4098:
			// Messages 4097 and 4098 also go to the owning view, when there is one, together with
			// the native parent view pointer.
			if(mOwnerView != null)
				mOwnerView.onNotify(nMsgId, param, nNativeParentViewPtr);			
			break;
			case 0x50000011://弹出提示窗
					// Only a two-parameter message whose first parameter has type 0 is inspected;
					// dialog id 8193 is re-sent as 4100, the message requestDialog sends, and the
					// original still goes on to super.
					if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
						int nDialogId = Integer.parseInt(param.getParamByNo(0));
						switch (nDialogId) {
						case 8193:
							OnCtrlNotify(4100, param);
							break;
		
						default:
							break;
						}
					}
				break;
		default:
			break;
		}
		return super.OnCtrlNotify(nMsgId, param);
	}

	/** 复位当前股票信息 */
	public void ResetCurStk() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(4099, param);
	}
	
	/** 请求dialog窗口 */
	public void requestDialog() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(4100, param);
	}
}
