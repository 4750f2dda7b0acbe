/*
 * Wraps the native control class named in mszNativeCtrlClass. sendParam forwards a parameter
 * object to it as notification 1, and onNotify takes message 2 coming back and hands its parameter
 * to the owning view when that owner is a V2SearchXsFxtDialog. The owner is stored in InitControl,
 * so data that arrives before that call is dropped.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class XsKxInfoControl extends baseContrlView{

    private UIViewBase mOwnerView;

    public XsKxInfoControl(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileXsKxInfoV2";
        mContext = context;
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,
                           UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
        mOwnerView = aViewBase;
        return 0;
    }

    // 发送形式k线数据到底层
    public void sendParam(tdxParam param) {
        // A null param sends nothing to the control.
        if (null != param) {
            OnCtrlNotify(1, param);
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID)
        {
            case 2:
                // The instanceof test also excludes a null owner, and data for an owner of any
                // other type is dropped.
                if (mOwnerView != null && mOwnerView instanceof V2SearchXsFxtDialog) {
                    ((V2SearchXsFxtDialog) mOwnerView).SetShapeData(param);
                }
                break;
            default:
                break;
        }

        return 0;
    }
}
