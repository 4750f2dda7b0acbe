/*
 * Controller for an order entry screen that keeps a list of OrderTypeItem entries and the selected
 * one, filled from the session config at construction. A click on the view with id VID_BJFS opens
 * a list dialog of item descriptions before the base class handles the click, and picking a row
 * updates both the selection and the view. SetListCurGGBjfs swaps the list by code length.
 * OnRecTqlData passes replies to the view and routes errors to BtnWtSubmitBack.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;

public class V2JyTgWtViewCtroller extends V2JyBaseViewCtroller {
    protected ArrayList<OrderTypeConfig.OrderTypeItem> mListCurBjfs = null;
    protected OrderTypeConfig.OrderTypeItem mTdxBjfs;

    public final static int VID_BJFS = 1;

    public final static int DLG_XZBJFS = 2;

    public V2JyTgWtViewCtroller(Context iContext) {
        super(iContext);
        // Starts with the compete types and selects the first one; an empty list makes get(0)
        // throw.
        mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
        mTdxBjfs = mListCurBjfs.get(0);
    }

    @Override
    public void onViewClick(View v) {
        int nId = v.getId();
        switch (nId) {
            case VID_BJFS:  //选择报价方式
                UIDialogBase.TdxListViewListener listener1 = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int position) {
                        SetTdxBjfs(position);
                        mV2JyView.SetTdxBjfs(GetCurTdxBjfs());
                    }
                };
                mV2JyView.tdxListViewDialog(DLG_XZBJFS,"选择报价方式",GetCurBjfsJsonArrayString(),"取消",listener1);
                break;
            default:
                break;
        }
        // The base class sees the click only after the VID_BJFS dialog has been opened.
        super.onViewClick(v);
    }

    public void SetTdxBjfs(int nIndex)
    {
        // The position from the dialog indexes this list directly; an index outside it makes
        // ArrayList.get throw.
        if(mListCurBjfs != null)
            mTdxBjfs = mListCurBjfs.get(nIndex);
    }

    public OrderTypeConfig.OrderTypeItem GetCurTdxBjfs()
    {
        return mTdxBjfs;
    }

    public String GetCurBjfsJsonArrayString()
    {
        if(mListCurBjfs == null)
            return null;

        int nNum = mListCurBjfs.size();

        JSONArray theJsonArray = new JSONArray();
        for(int i=0 ; i<nNum ; i++)
        {
            OrderTypeConfig.OrderTypeItem theBjfsInfo = mListCurBjfs.get(i);
            // Null items are left out of the JSON array.
            if (theBjfsInfo != null) {
                theJsonArray.put(theBjfsInfo.description);
            }
        }

        return theJsonArray.toString();
    }

    public void SetListCurGGBjfs(String szCode)
    {
        // A code of exactly five characters selects the compete types; null or any other length
        // selects the limit panel types. mTdxBjfs is not changed here.
        if(szCode != null && szCode.length() == 5){
            mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
        }else {
            mListCurBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelTypes();
        }
    }

    @Override
    public void OnRecTqlData(String strSessionName, String strTqlName, int nErrorNo, String strError, String nMarkNo, JIXCommon tqlValue) {
        // Replies tagged "gpwt_202", ignoring case, are announced to the view as "FLAG_RECEWT"
        // before the error checks.
        if(nMarkNo.equalsIgnoreCase("gpwt_202")) {
            mV2JyView.SetViewInfo("FLAG_RECEWT",tqlValue);
        }
        //请求数据错误
        if( nErrorNo != 0 ){
            // Both a transport error and a nonzero return number go to BtnWtSubmitBack with their
            // message; only a reply without errors reaches SetViewInfo.
            mV2JyView.BtnWtSubmitBack(nMarkNo,strError);
        }else{
            int nFixErrNo = tqlValue.getReturnNo();
            if( nFixErrNo != 0 )
                mV2JyView.BtnWtSubmitBack(nMarkNo,tqlValue.getErrmsg());
            else
                mV2JyView.SetViewInfo(nMarkNo,tqlValue);
        }
    }
}
