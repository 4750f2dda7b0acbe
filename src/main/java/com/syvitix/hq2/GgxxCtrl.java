/*
 * Handles two messages from a native stock info control before passing every message on to the
 * base class. Message 2 shows parameter 1 as a toast, and message 3 shows parameter 1 through
 * showInfoMessage.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class GgxxCtrl extends baseContrlView {
	public GgxxCtrl(Context context) {
		super(context);
		mType = 0x4112;
		mszNativeCtrlClass = "CMobileGgxxV2";
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {

		switch(nMsgID){
			case 2:{
				if( param != null ){
					String szTs = param.getParamByNo(1);
					AppManager.getInstance().ToastTs(szTs);
				}
				break;
			}
			case 3:{
				if( param != null ){
					String szInfo = param.getParamByNo(1);	
					showInfoMessage(szInfo);
				}
				break;
			}
		}
		
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	public void showInfoMessage(String szInfo){
		if(szInfo==null || szInfo.isEmpty()){
			return;
		}
		
		// In OEM mode with an owner view, the text goes to the owner as a JSON message; otherwise
		// it opens a separate view with the text under the key "zqinfo".
		if(AppManager.getInstance().isOemMode() && mOwnerView != null){
			JsonMessage theCallBackMsg = new JsonMessage("QDLEVLE2VIEW");
			theCallBackMsg.addStringParam(szInfo);
			mOwnerView.onPostOemNotify(theCallBackMsg.getJson());
		}else{
			Bundle aData = new Bundle();
			aData.putString("zqinfo", szInfo);
			AppManager.getInstance().openView(792133632,
					2,aData);
		}
	}
}
