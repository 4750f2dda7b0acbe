/*
 * Validates and sends password-change requests, and toggles a trading-password setting, for the
 * view held in mV2JyView. onBtnOkClick reads the pressed button's id and runs the ischeck*
 * validators in order. Each validator reads one field through GetJavaViewInfo and shows a message
 * box on failure. Requests that pass are built on CreateFixInfoReqParam and go out through
 * WebRequestSender under business ids 106 or 2122, tagged with a send mark. OnRecTqlData receives
 * the reply: on failure it shows the error and clears the view; on success it hands the data to
 * the view under that mark.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.view.View;

import com.syvitix.javaControl.Logger;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyGgXgmmViewCtroller  extends V2JyBaseViewCtroller
{
    /**
     * Button ids compared with view.getId() in onBtnOkClick; QYJYMMBUTTON_ID is also used as the
     * info key to read that button's text.
     */
    private static final int DLMMBUTTON_ID = 19;
    private static final int JYMMBUTTON_ID = 20;
    private static final int QYJYMMBUTTON_ID = 21;
    /**
     * Send marks passed with each request and returned as szSendMark in OnRecTqlData, so the view
     * can tell which request a reply belongs to.
     */
    private final static String XGGGMM = "xgggmm_106";//修改密码
    private final static String QTJYMM = "qtjymm_2122";//启用交易密码
    /**
     * Keys passed to GetJavaViewInfo to read each input field.
     */
    private final static int INFOTYPE_YSMM = 1;//原始密码
    private final static int INFOTYPE_XMM = 2;//新密码
    private final static int INFOTYPE_QRMM = 3;//确认密码
    private final static int INFOTYPE_JJYMM = 4;//旧交易密码
    private final static int INFOTYPE_XJYMM = 5;//新交易密码
    private final static int INFOTYPE_QRXJJYMM = 6;//确认新交易密码
    /**
     * 构造函数<br>
     */
    public V2JyGgXgmmViewCtroller(Context context) {
        super(context);
    }

    /**
     * 响应按钮点击，校验输入后发送请求
     */
    public void onBtnOkClick(View view) {
        switch (view.getId()) {
            // The || chain stops at the first check that returns true, so the user sees at most
            // one message per click and nothing is sent until every check passes.
            case DLMMBUTTON_ID:
                if(ischeckJdlMM()
                        || ischeckXdlMM()
                        || ischeckZsrXdlMM()
                        || ischeckMM())
                    return;
                else
                    ReqXgmm_106(DLMMBUTTON_ID);
                break;
            case JYMMBUTTON_ID:
                // Runs the same four login-password checks first, then the four trading-password
                // checks, so all eight fields must be filled and both pairs must match.
                if(ischeckJdlMM()
                        || ischeckXdlMM()
                        || ischeckZsrXdlMM()
                        || ischeckMM()
                        || ischeckJjyMM()
                        || ischeckXjyMM()
                        ||ischeckZsrXjyMM()
                        || ischeckJyMM())
                    return;
                else
                    ReqXgmm_106(JYMMBUTTON_ID);
                break;
            case QYJYMMBUTTON_ID:
                // czbz is "1" on both branches, so ReqXgmmView_2122 always takes its czbz == 1
                // path and sends cs; only cs depends on the button text.
                String czbz = "";
                String cs = "";
                String szViewInfo = mV2JyView.GetJavaViewInfo(QYJYMMBUTTON_ID);
                // If the button text equals this fixed string, cs is "2"; any other text gives
                // "1".
                if(szViewInfo.equals("\u542f\u7528\u4ea4\u6613\u5bc6\u7801"))
                {
                    czbz = "1";
                    cs = "2";
                }
                else {
                    czbz = "1";
                    cs = "1";
                }

                ReqXgmm_2122(Integer.parseInt(czbz),cs);
                break;
            default:
                break;
        }
    }

    /**
     * Each ischeck* method returns true when its check fails, after it has already shown the
     * prompt, so callers only need to return.
     */
    private boolean ischeckJdlMM(){
        String jdlMM = mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM);
        if(jdlMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u8f93\u5165\u65e7\u767b\u5f55\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }

    private boolean ischeckXdlMM(){
        String xdlMM = mV2JyView.GetJavaViewInfo(INFOTYPE_XMM);
        if(xdlMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u8f93\u5165\u65b0\u767b\u5f55\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }
    private boolean ischeckZsrXdlMM(){
        String zsrXdlMM = mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM);
        if(zsrXdlMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u767b\u5f55\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }
    /**
     * Compares the new login password with its confirmation; an exact, case-sensitive mismatch
     * fails.
     */
    private boolean ischeckMM(){
        String xmm = mV2JyView.GetJavaViewInfo(INFOTYPE_XMM);
        String zsrxmm = mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM);
        if(!xmm.equals(zsrxmm)){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u4e24\u6b21\u65b0\u767b\u5f55\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }
    private boolean ischeckJjyMM(){
        String jjyMM = mV2JyView.GetJavaViewInfo(INFOTYPE_JJYMM);
        if(jjyMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u8f93\u5165\u65e7\u4ea4\u6613\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }

    private boolean ischeckXjyMM(){
        String xjyMM = mV2JyView.GetJavaViewInfo(INFOTYPE_XJYMM);
        if(xjyMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u8f93\u5165\u65b0\u4ea4\u6613\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }
    private boolean ischeckZsrXjyMM(){
        String zsrXdlMM = mV2JyView.GetJavaViewInfo(INFOTYPE_QRXJJYMM);
        if(zsrXdlMM.length() == 0){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u4ea4\u6613\u5bc6\u7801", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }
    /**
     * Compares the new trading password with its confirmation field, INFOTYPE_QRXJJYMM.
     */
    private boolean ischeckJyMM(){
        String xJmm = mV2JyView.GetJavaViewInfo(INFOTYPE_XJYMM);
        String xZsrmm = mV2JyView.GetJavaViewInfo(INFOTYPE_QRXJJYMM);
        if(!xJmm.equals(xZsrmm)){
            mV2JyView.tdxMessageBox(8192, "\u63d0\u793a", "\u4e24\u6b21\u65b0\u4ea4\u6613\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165", "\u786e\u5b9a", null);
            return true;
        }
        return false;
    }

    /**
     * 密码修改
     */
    private int ReqXgmm_106(int requestType) {
        String jymm = "";
        String xjymm = "";
        // For DLMMBUTTON_ID the trading-password values stay "", so a login-only change sends
        // empty old and new trading passwords.
        switch(requestType){
            case DLMMBUTTON_ID:
                break;
            case JYMMBUTTON_ID:
                jymm = mV2JyView.GetJavaViewInfo(INFOTYPE_JJYMM);
                xjymm = mV2JyView.GetJavaViewInfo(INFOTYPE_XJYMM);
                break;
            default:
                break;
        }
        return ReqXgmmView_106(this,ServiceLocator.sessionManager.getCurrentSession(),XGGGMM,
                CreateFixInfoReqParam(),
                mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM),
                "",
                mV2JyView.GetJavaViewInfo(INFOTYPE_XMM),
                jymm,
                xjymm);
    }

    private int ReqXgmmView_106(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam, String strjdlmm, String szKhh, String strxdlmm, String strjymm, String strxjymm)
    {
        // Returns -1 without sending when no base parameters could be created; otherwise it
        // returns the sender's result.
        if (theFixReqParam == null)
            return -1;

        int nBusId = 106;

        theFixReqParam.put(125 , 0);//修改标志
        theFixReqParam.put(134 , strjdlmm);//旧登陆密码
        theFixReqParam.put(136 , strxdlmm);//新登陆密码
        theFixReqParam.put(135 , strjymm);//旧交易密码
        theFixReqParam.put(137 , strxjymm);//新交易密码
        return WebRequestSender.sendRequest(objRec, szSessionName, nBusId, strSendMark, theFixReqParam);
    }
    /**
     * 当前组件接收请求返回
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        Logger.d("TAG","=\u6e2f\u80a1\u4fee\u6539\u5bc6\u7801=szSendMark=" + szSendMark);
        Logger.d("TAG","=\u6e2f\u80a1\u4fee\u6539\u5bc6\u7801=szResult=" + szResult);
        // A transport error (nErrFlag != 0) and a negative return number are both shown to the
        // user and both clear every input through cleanAllView. The cast requires mV2JyView to be
        // a V2JyGgXgmmView.
        if (nErrFlag != 0) {
            mV2JyView.tdxMessageBox(szResult);
            ((V2JyGgXgmmView)mV2JyView).cleanAllView();
        } else {
            int nReturnNo = theJIXComm.getReturnNo();
            // Only a negative return number counts as failure here; 0 or any positive value is
            // passed to the view as success.
            if(nReturnNo < 0){
                mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
                ((V2JyGgXgmmView)mV2JyView).cleanAllView();
            }else{
                mV2JyView.SetViewInfo(szSendMark, theJIXComm);
            }
        }
    }
    /**
     * 启用交易密码
     */
    public int ReqXgmm_2122(int czbz, String cs) {
        // Uses the current session name and the QTJYMM mark, so the reply reaches OnRecTqlData
        // with szSendMark equal to QTJYMM.
        return ReqXgmmView_2122(this, ServiceLocator.sessionManager.getCurrentSession(),QTJYMM,
                CreateFixInfoReqParam(),
                czbz,
                cs);
    }

    private int ReqXgmmView_2122(Object objRec, String szSessionName , String strSendMark , RequestParams theFixReqParam , int czbz,  String cs)
    {
        if (theFixReqParam == null)
            return -1;
        int nBusId = 2122;
        // These four fields are sent as empty strings on top of the base parameters.
        theFixReqParam.put(121 , "");//资金账号
        theFixReqParam.put(125 , "");
        theFixReqParam.put(123 , "");//股东代码
        theFixReqParam.put(110 , "");

        theFixReqParam.put(113 , czbz);//操作标志
        // Field 1227 carries cs only when czbz is 1; onBtnOkClick always passes 1.
        if(czbz == 1){
            theFixReqParam.put(1227 , cs);
        }
        return WebRequestSender.sendRequest(objRec, szSessionName, nBusId, strSendMark, theFixReqParam);
    }
}
