/*
 * Sends account-ledger queries (fund balance and profit) for the current fund account and hands
 * the replies to the view. Both public request methods build a base request and pass it to
 * getUserBal with their own op flag. getUserBal writes the function name and a JSON parameter
 * array into the request and sends it with this controller as the receiver. Replies arrive in
 * OnRecTqlData, which either shows an error or passes the result to the view. The caller's send
 * mark is what ties each reply to its request.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import org.json.JSONException;

/**
 * 账务类请求视图控制器
 */
public class UIJymxViewController extends V2JyBaseViewCtroller {

    /** 资金流水请求 */
    public static final String REQ_JOURGET  	= "req_jour";
    
    /** 资金流水 */
    public static final String FUNCNAME_JOURGET  	    = "AAS.UserJourGet";
    
    /** 股份请求 */
    public static final String REQ_USERBAL  	        = "req_userbal";
    public static final String FUNCNAME_BALGET  	    = "AAS.UserBalGet";
    
    /** 盈亏请求 */
    public static final String REQ_PROFITGET  	        = "req_profitget";
    public static final String FUNCNAME_PROFITGET  	    = "AAS.UserProfitGet";

    public UIJymxViewController(Context context) {
        super(context);

    }

    /**
     * A transport error (nErrFlag non-zero) shows szResult, and a non-zero server return number
     * shows the server's message. Only when both are zero does the result reach mV2JyView, tagged
     * with szSendMark.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark,
                             JIXCommon theJIXComm) {

        if (nErrFlag != 0) {
            mV2JyView.tdxMessageBox(szResult);
            return;
        }

        int nReturnNo = theJIXComm.getReturnNo();
        if (nReturnNo != 0) {
            mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
            return;
        }

        mV2JyView.SetViewInfo(szSendMark, theJIXComm);
    }


    /**
     * 用户账户资金数据请求
     * @param szSendMark   请求标记
     */
    public int Req_UserBalGet
    ( String szStartDate,String szEndDate,String szCondJson,String szFuncName,String szSendMark ) {

        // Req_UserBalGet and Req_UserProfit differ only in the op_flag they pass, "2" here and
        // "29" below; the caller chooses szFuncName, such as FUNCNAME_BALGET.
        RequestParams theV2ReqParam = CreateFixInfoReqParam();
        return getUserBal(szFuncName, theV2ReqParam, szStartDate,szEndDate,szCondJson,"2",szSendMark);

    }

    //盈亏
    public int Req_UserProfit
    ( String szStartDate,String szEndDate,String szCondJson,String szFuncName,String szSendMark ) {

        RequestParams theV2ReqParam = CreateFixInfoReqParam();
        return getUserBal(szFuncName,theV2ReqParam, szStartDate,szEndDate,szCondJson,"29",szSendMark);

    }

    //请求账务数据：功能名，开始日期，结束日期，查询条件，操作标志
    private int getUserBal(String szFuncName,RequestParams theV2ReqParam,String szStartDate,String szEndDate,String szCondJson,String szOpflag,String szSendMark) {
        // Returns -1 when there is no base request; otherwise it returns the send result, not the
        // reply, which comes later through OnRecTqlData.
        int nRetCode;
        JyUserInfo		v2JyUserInfo = null;
        JyUserInfo.ZjzhInfo currentZjzh = null;
        String szZjzh = "";
        if(theV2ReqParam  == null)
            return -1;
        // 用户属性放到json里
        // 当前正在操作的资金账号对象
        v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        // With no current user, szZjzh stays "", so op_id and fund_acc_id go out empty instead of
        // the request being abandoned.
        if(v2JyUserInfo != null) {
            currentZjzh = v2JyUserInfo.currentZjzh;
            szZjzh = currentZjzh.zjzhAccount;
        }
        // 设置功能号
        theV2ReqParam.put(1202, szFuncName);
        theV2ReqParam.put(1228, "2");
        // The same account string fills op_id and fund_acc_id, and the parameters are serialized
        // as a JSON array string into field 1227.
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("op_id", szZjzh);
            theJsonIXComm.putObject("op_flag",szOpflag);
            theJsonIXComm.putObject("fund_acc_id", szZjzh);
            theJsonIXComm.putObject("date_start", szStartDate);
            theJsonIXComm.putObject("date_end", szEndDate);
            theJsonIXComm.putObject("order_field","");
            theJsonIXComm.putInt("order_flag", 0);
            theJsonIXComm.putObject("cond_json", szCondJson);
            theJsonIXComm.putInt("@POS", 0);
            theJsonIXComm.putInt("@COUNT", -1);
            theV2ReqParam.put(1227, theJsonIXComm.toJsonArrayString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nRetCode = WebRequestSender.sendRequest(this,ServiceLocator.sessionManager.getCurrentSession(),5010,szSendMark,theV2ReqParam);
        return nRetCode;
    }
}
