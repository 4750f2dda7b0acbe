/*
 * Handles the order-entry form's choice of quote type and the submission of orders. Quote types
 * come from the session configuration: the compete list is loaded first, with its first entry as
 * the default, and SetListCurGGBjfs can swap in another list by code length. onViewClick shows the
 * current list's descriptions in a dialog and stores the picked entry unless the view's conditions
 * call for a notice instead. ReqHgTwt202 sends the order under mark gpwt_202, and OnRecTqlData
 * routes its reply or its error back to the view.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;

public class V2JyGgWtView2Ctroller extends V2JyBaseViewCtroller {

    protected OrderTypeConfig.OrderTypeItem mTdxBjfs;
    protected ArrayList<OrderTypeConfig.OrderTypeItem> mListCurBjfs = null;

    public static final int VID_BJFS = 1;
    public static final int DLG_XZBJFS = 2;

    public V2JyGgWtView2Ctroller(Context context) {
        super(context);
        // Assumes the compete list is non-empty; its first entry becomes the default quote type.
        mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
        mTdxBjfs = mListCurBjfs.get(0); // 默认第1种
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case VID_BJFS:
                UIDialogBase.TdxListViewListener listener = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int nIndex) {
                        // A notice replaces the selection only when all four conditions hold: the
                        // view is a V2JyGgWtView2, GetAoBjfsFlag is at least 1, the picked type
                        // has typeNo 1, and GetMmFlag is 0. Otherwise the choice is stored here
                        // and then pushed to the view.
                        if((mV2JyView instanceof V2JyGgWtView2)
                            && (((V2JyGgWtView2)mV2JyView).GetAoBjfsFlag() >= 1)
                            && (true == IsAoBjfs(nIndex))
                            &&(0 == ((V2JyGgWtView2)mV2JyView).GetMmFlag()))
                        {
                            // 需要提示
                            mV2JyView.tdxMessageBox("尊敬的客户，阁下若要以竞价方式买入证券，请致电样例公司交易室热线+852 0000 0001");
                        }else{
                            SetTdxBjfs(nIndex); // 设置报价方式到当前业务类
                            mV2JyView.SetTdxBjfs(GetCurTdxBjfs()); // 设置界面上控件的值
                        }
                    }
                };

                mV2JyView.tdxListViewDialog(DLG_XZBJFS, "选择报价方式", GetCurBjfsJsonArrayString(), "取消",
                        listener);
                break;
            default:
                break;
        }
        // After this switch the base class also handles the click, for this id and every other.
        super.onViewClick(view);
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark,
                             JIXCommon theJIXComm) {
        if (szSendMark.equalsIgnoreCase("gpwt_202") )
            mV2JyView.SetViewInfo("FLAG_RECEWT", theJIXComm);

        // Transport errors and any non-zero return number go to BtnWtSubmitBack. Only a zero
        // return number delivers the record through SetViewInfo under the send mark.
        if(nErrFlag != 0)
            mV2JyView.BtnWtSubmitBack(szSendMark, szResult);
        else {
            int nReturnNo = theJIXComm.getReturnNo();
            if (nReturnNo != 0)
                mV2JyView.BtnWtSubmitBack(szSendMark,
                        theJIXComm.getErrmsg());
            else
                mV2JyView.SetViewInfo(szSendMark, theJIXComm);
        }
    }

    public int ReqHgTwt202(String szCode, String szWtjg, String szWtsl, int nMmflag, int nWtfs, String mScFlag) {
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo == null)
            return -1;
        RequestParams aV2ReqParam = CreateFixInfoReqParam();
        if (aV2ReqParam == null)
            return -1;
        aV2ReqParam.put(100, mScFlag);
        aV2ReqParam.put(140, szCode);
        aV2ReqParam.put(145, szWtjg);//委托价格
        aV2ReqParam.put(144, szWtsl);//委托数量
        aV2ReqParam.put(130, nMmflag);//买卖标志
        aV2ReqParam.put(166, nWtfs);//委托方式
        // Sent with mark gpwt_202, which OnRecTqlData matches to forward the record to the view.
        // Returns -1 when there is no current user or no request params.
        return WebRequestSender.sendRequest(this,
                theV2JyUserInfo.sessionName, 202, "gpwt_202", aV2ReqParam);
    }


    /////////////////////////报价方式//////////////////////////////////////

    public void SetTdxBjfs(int nIndex) {
        if (null != mListCurBjfs) {
            mTdxBjfs = mListCurBjfs.get(nIndex);
        }
    }

    /**
     * True only for a non-null entry with typeNo 1. The index comes from the dialog, whose list
     * GetCurBjfsJsonArrayString builds in list order.
     */
    public boolean IsAoBjfs(int nIndex) {
        if (null != mListCurBjfs) {
            OrderTypeConfig.OrderTypeItem theTdxOat = mListCurBjfs.get(nIndex);
            if (null != theTdxOat) {
                return (theTdxOat.typeNo == 1);
            }
        }
        return false;
    }

    public OrderTypeConfig.OrderTypeItem GetCurTdxBjfs() {
        return mTdxBjfs;
    }

    public String GetCurBjfsJsonArrayString() {
        if (null == mListCurBjfs)
            return null;
        int nNum = mListCurBjfs.size();
        JSONArray theJsonArray = new JSONArray();
        for (int i = 0; i < nNum; i++) {
            OrderTypeConfig.OrderTypeItem theBjfsInfo = mListCurBjfs.get(i);
            if (null != theBjfsInfo)
                theJsonArray.put(theBjfsInfo.description);
        }
        return theJsonArray.toString();
    }

    public void SetListCurGGBjfs(String szCode) {
        // A code of exactly five characters, such as "00700", picks the compete list. A null code
        // or any other length, such as "600000", picks the limit-panel list.
        if ((null != szCode) && (szCode.length() == 5)) {
            // 港股
            mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
        } else {
            // 国内A股
            mListCurBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelTypes();
        }
    }
}
