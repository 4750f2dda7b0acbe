/*
 * Controller for a sell-query view that sends holdings queries and routes their replies back to
 * mV2JyView. Its lifecycle and click overrides only delegate to the base class. ReqGgtCccx and
 * ReqGhgtCccx both send business 1458 with query type "P" but under different send marks.
 * OnRecTqlData closes any progress dialog, shows errors, and on success passes the data to the
 * view keyed by that mark.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.ProgressDialogHelper;
import com.syvitix.javaControl.Logger;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyMcCxCtroller  extends V2JyBaseViewCtroller
{
    /**
     * 构造函数<br>
     */
    public V2JyMcCxCtroller(Context context) {
        super(context);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam theParam) {
        return super.onNotify(nMsgID, theParam);
    }

    @Override
    public void OnSetBundle(Bundle bundle) {
        super.OnSetBundle(bundle);
    }

    /**
     * 功能说明：当前view绘制完成之后，会立即调用此函数，需处理请求本view上数据的发送。
     */
    @Override
    public void onViewCreated(){
        super.onViewCreated();
    }
    /**
     * 响应控件点击消息，android具体实现
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    public void onBtnOkClick() {
        super.onBtnOkClick();
    }


    /**
     * Key under which stock-info replies to the gfcx_1114 request are also given to the view.
     */
    public final static String FLAG_GPXXYC = "gpxxyc";//股票信息
    /**
     * 当前组件接收请求返回
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        Logger.d("TAG","=\u5356\u51fa\u67e5\u8be2=szSendMark===" + szSendMark);
        Logger.d("TAG","=\u5356\u51fa\u67e5\u8be2=szResult===" + szResult);
        // This runs before the error checks, so a gfcx_1114 reply reaches the view under
        // FLAG_GPXXYC even if it failed. On success it is delivered a second time under its own
        // mark.
        if(szSendMark.equals("gfcx_1114")){//填充股票信息
            mV2JyView.SetViewInfo(FLAG_GPXXYC, theJIXComm);
        }
        // Dismisses the shared progress dialog for every reply, before error handling.
        if (ProgressDialogHelper.getInstance() != null) {
            ProgressDialogHelper.getInstance().dismiss();
        }
        if (nErrFlag != 0) {
            mV2JyView.tdxMessageBox(szResult);
        } else {
            int nReturnNo = theJIXComm.getReturnNo();
            // Unlike a check that only rejects negatives, any nonzero return number is treated as
            // an error here.
            if(nReturnNo != 0){
                mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
            }else{
                mV2JyView.SetViewInfo(szSendMark, theJIXComm);
            }
        }
    }
    public final static String FLAG_GGTCCINFO = "ggt_ccinfo";
    /**
     * 查询港股通
     */
    public int ReqGgtCccx() {
        // Stays -1 when there is no current user or no base parameters, so callers can tell
        // nothing was sent.
        int nRet = -1;
        JyUserInfo theJyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theJyUserInfo == null)
            return nRet;
        RequestParams theFixReqParam = CreateFixInfoReqParam();
        if(theFixReqParam != null)
        {
            theFixReqParam.put(1207, "P");//查询类型
            nRet = WebRequestSender.sendRequest(this, theJyUserInfo.sessionName, 1458, FLAG_GGTCCINFO, theFixReqParam);
        }
        return nRet;
    }
    public final static String FLAG_GHGTCCINFO = "ghgt_ccinfo";

    public int ReqGhgtCccx() {
        int nRet = -1;

        JyUserInfo theJyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theJyUserInfo == null)
            return nRet;

        // Builds parameters by hand instead of with CreateFixInfoReqParam, filling the client id
        // and stored password from the current user.
        RequestParams theFixReqParam = new RequestParams();
        theFixReqParam.put(120 , theJyUserInfo.clientId);
        theFixReqParam.put(134 , theJyUserInfo.getPassword(mContext));//交易密码

        // Falls back to the client id as field 121 when there is no current fund account, or its
        // account string is null or empty.
        if (theJyUserInfo.currentZjzh == null||theJyUserInfo.currentZjzh.zjzhAccount == null
                ||theJyUserInfo.currentZjzh.zjzhAccount.length() <= 0)
            theFixReqParam.put(121, theJyUserInfo.clientId);
        else
            theFixReqParam.put(121 , theJyUserInfo.currentZjzh.zjzhAccount);

        theFixReqParam.put(110 , "7");//查询指令
        theFixReqParam.put(1207, "P");//查询类型

        if(theFixReqParam != null)
        {
            theFixReqParam.put(1207, "P");//查询类型
            nRet = WebRequestSender.sendRequest(this, theJyUserInfo.sessionName, 1458, FLAG_GHGTCCINFO, theFixReqParam);
        }
        return nRet;
    }


}
