/*
 * Controller for an order entry screen that keeps a list of OrderTypeItem entries and one selected
 * item, and sends order request 202 for the current user. Clicking the view with id VID_BJFS opens
 * a list dialog built from the items' descriptions, and the chosen position updates mTdxBjfs,
 * which is then pushed to the view. Replies tagged FLAG_MGWT are first announced to the view as
 * "FLAG_RECEWT", then end in either an error box or SetViewInfo under the reply's tag. The list
 * starts empty, so InitListCurMgBjfs must run before the dialog has entries or a selection exists.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;

public class V2JyMgWtView2Ctroller extends V2JyBaseViewCtroller {

    /**
     * Items offered in the selection dialog; dialog positions index straight into this list.
     */
    protected ArrayList<OrderTypeConfig.OrderTypeItem> mListCurBjfs = null;
    /**
     * Selected item; null until InitListCurMgBjfs or SetTdxBjfs assigns it.
     */
    protected OrderTypeConfig.OrderTypeItem mTdxBjfs;

    public final static int VID_GGDM = 1;
    public final static int VID_BJFS = 2;

    public final static int DLG_XZGDDM = 1;
    public final static int DLG_XZBJFS = 2;

    /**
     * Tag attached to request 202 and matched, ignoring case, when its reply arrives.
     */
    public final static String FLAG_MGWT = "mgwt_202";

    public V2JyMgWtView2Ctroller(Context iContext) {
        super(iContext);
        mListCurBjfs = new ArrayList<>();
    }

    @Override
    public void onBtnOkClick() {        //确定
        super.onBtnOkClick();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int nId = v.getId();
        switch (nId) {
            case VID_BJFS:  //选择报价方式
                UIDialogBase.TdxListViewListener listener1 = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Stores the selection first and then reads it back, so the view receives
                        // the item at the chosen position.
                        SetTdxBjfs(position);
                        mV2JyView.SetTdxBjfs(GetCurTdxBjfs());
                    }
                };
                // The dialog lists the JSON array of descriptions; when the list is null, a null
                // string is passed on.
                mV2JyView.tdxListViewDialog(DLG_XZBJFS,"选择报价方式",GetCurBjfsJsonArrayString(),"取消",listener1);
                break;
            default:
                break;
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam iParam) {
        return super.onNotify(nMsgID, iParam);
    }

    @Override
    public void OnSetBundle(Bundle iBundle) {
        super.OnSetBundle(iBundle);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }


    //请求数据返回
    @Override
    public void OnRecTqlData(String strSessionName, String strTqlName, int nErrorNo, String strError, String nMarkNo, JIXCommon tqlValue) {
        // Runs before any error check, so the view hears about every reply to request 202, failed
        // or not.
        if(nMarkNo.equalsIgnoreCase(FLAG_MGWT)) {
            mV2JyView.SetViewInfo("FLAG_RECEWT", tqlValue);
        }
        // A nonzero transport error shows strError and stops; the reply's own return number is
        // checked only after this.
        if (nErrorNo != 0) {
            mV2JyView.tdxMessageBox(strError);
            return;
        }

        // 检查返回信息
        int nFixErrNo = tqlValue.getReturnNo();
        if (nFixErrNo != 0) {
            mV2JyView.tdxMessageBox(tqlValue.getErrmsg());
        } else {
            mV2JyView.SetViewInfo(nMarkNo, tqlValue);
        }
    }

    public void SetTdxBjfs(int nIndex)
    {
        // An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        if(mListCurBjfs != null)
            mTdxBjfs = mListCurBjfs.get(nIndex);
    }

    public OrderTypeConfig.OrderTypeItem GetCurTdxBjfs()
    {
        return mTdxBjfs;
    }

    public void InitListCurMgBjfs()
    {
        if(mListCurBjfs != null) {
            mListCurBjfs.clear();
            // The list is replaced by the configured one and its first item becomes the selection;
            // an empty configured list makes get(0) throw.
            mListCurBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelSelected();
            mTdxBjfs = mListCurBjfs.get(0);
        }
    }

    /**
     * Returns null when there is no list, otherwise a JSON array of each description in list
     * order; descriptions A and B give ["A","B"], and an empty list gives [].
     */
    public String GetCurBjfsJsonArrayString()
    {
        if(mListCurBjfs == null)
            return null;

        int nNum = mListCurBjfs.size();

        JSONArray theJsonArray = new JSONArray();
        for(int i=0 ; i<nNum ; i++)
        {
            OrderTypeConfig.OrderTypeItem theBjfsInfo = mListCurBjfs.get(i);
            theJsonArray.put(theBjfsInfo.description);
        }

        return theJsonArray.toString();
    }

    //发送委托请求(202)
    protected int ReqMgwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs){
        // Passing an empty string leaves field 135 out of the request.
        return ReqMgwt202(szCode,szWtjg,szWtsl,nMmflag,nWtfs,"");
    }
    protected int ReqMgwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs,String zjmm){
        // Stays -1 when there is no current user or CreateFixInfoReqParam yields null; otherwise
        // it is the value from WebRequestSender.sendRequest.
        int nResult = -1;
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo == null){
            return nResult;
        }

        RequestParams aV2ReqParam = CreateFixInfoReqParam();
        if (aV2ReqParam != null) {
            aV2ReqParam.put(100, "MG");
            aV2ReqParam.put(133, 0);
            aV2ReqParam.put(140, szCode);
            aV2ReqParam.put(145, szWtjg);
            aV2ReqParam.put(144, szWtsl);
            aV2ReqParam.put(130, nMmflag);
            aV2ReqParam.put(166, nWtfs);
            // Field 135 is set only for a non-null, non-empty zjmm.
            if (zjmm != null && !zjmm.isEmpty()){
                aV2ReqParam.put(135, zjmm);
            }
            // Sent as request 202 under the user's session name with FLAG_MGWT, which lets
            // OnRecTqlData recognize the reply.
            nResult = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName,
                    202, FLAG_MGWT, aV2ReqParam);
        }
        return nResult;
    }
}
