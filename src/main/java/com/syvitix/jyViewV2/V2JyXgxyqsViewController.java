/*
 * Sends request 156 with field 113 set to "6" when the sign button is pressed. On success it shows
 * the text of reply field 149 in a message box tagged DIALOG_XYQS. On failure it shows the error
 * and unlocks the view's sign button. When onNotify reports that box answered with flag 1, it
 * closes the signing dialog.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyXgxyqsViewController extends V2JyBaseViewCtroller{
	public static final int DIALOG_XYQS = 0x10;
	public static final String REQXGXYQS_156 = "reqxgxyqs_156";
	
	public V2JyXgxyqsViewController(Context context) {
		super(context);
	}
	
	@Override
	public void onBtnOkClick() {
		reqXgxyqs_156();
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		// Only the two failure paths unlock the button; a successful reply leaves it locked.
		if(nErrFlag != 0)
		{
			mV2JyView.tdxMessageBox(szResult);
			((V2JyXgxyqsView)mV2JyView).setLock(true);
			return;
		}
		int nReturnNo = theJIXComm.getReturnNo();
    	if( nReturnNo != 0)
    	{
    		mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
    		((V2JyXgxyqsView)mV2JyView).setLock(true);
    		return;
    	}
    	// The cursor is moved to the first row before field 149 is read.
    	theJIXComm.moveToFirst();
		String szTS = theJIXComm.getItemValueFromId(149);
		mV2JyView.tdxMessageBox(DIALOG_XYQS,"提示",szTS, "确定", null);
	}

	/**
	 * Returns -1 when there is no current user or no params. Otherwise it returns the
	 * WebRequestSender result.
	 */
	public  int reqXgxyqs_156()
    {
        int result = -1;
        do
        {
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if (theV2JyUserInfo ==null)
                break;

            RequestParams aV2ReqParam = CreateFixInfoReqParam();
            if (aV2ReqParam == null)
                break;

            aV2ReqParam.put(113, "6");
            result = WebRequestSender.sendRequest( this, theV2JyUserInfo.sessionName, 156, REQXGXYQS_156, aV2ReqParam);
        } while (false);

        return result;
    }
	
	@Override
	public int onNotify(int nMsgID, tdxParam param )
    {
		switch (nMsgID) {
			// Param 0 is read as the dialog id and param 1 as the flag. Only flag 1 with
			// DIALOG_XYQS closes the dialog, and every message is still passed on to
			// super.onNotify.
			case 1342177283: {
				if (param != null) {
					int DialogId = Integer.valueOf(param.getParamByNo(0));
					int DoFlag = Integer.valueOf(param.getParamByNo(1));
					if (DoFlag == 1) {
						switch (DialogId) {
							case DIALOG_XYQS:
								((V2JyXgxyqsView) mV2JyView).closeDialog();
								break;
							default:
								break;
						}
					}
				}
				break;
			}
			default:{
				break;
			}
		}
    	return super.onNotify(nMsgID, param);
    }
}
