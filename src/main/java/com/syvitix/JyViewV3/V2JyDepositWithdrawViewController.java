/*
 * Drives a bank deposit and withdrawal form: it loads the client's bank accounts, tracks the
 * chosen bank, currency and operation type, queries the withdrawable balance and builds the
 * transfer request. User choices arrive through the onViewClick list dialogs and onBtnOkClick,
 * which copy the view's text into fields; ReqCQK_900 then packs those fields into a request for
 * function 900. Every request carries a send mark, and OnRecTqlData uses that mark to tell
 * bank-list, balance and transfer replies apart. A withdrawal is only confirmed once a balance
 * reply has filled in the withdrawable amount.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.javaControl.Logger;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.TransferRequestSender;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.OnexRequestSender;
import com.syvitix.jyViewV2.TradeAccountInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyDepositWithdrawViewController extends V2JyBaseViewCtroller {
    public static final int DLG_XZYH = 1;
    private static final String FLAG_YHYE = "yhye";
    private static final String FLAG_YHCX = "yhcx";
    private static final String FLAG_YHZZQ = "yhzzqcgbs";
    private static final String FLAG_YHZZQBUTTONLOCK = "yhzzqcgbslock";
    public static final int INFORTYPE_ZZJE = 1;
    public static final int INFORTYPE_ZJMM = 2;
    public static final int INFORTYPE_YHMM = 3;
    private static final int UIJYY2ZVIEW_COMMXZYH = 4;//选择银行
    private static final int UIJYY2ZVIEW_COMMCZLB = 5;//操作类别
    private static final int UIJYY2ZVIEW_COMMXZBZ = 11;//选择币种
    /**
     * Withdrawable amount from the last balance reply; it stays empty until one arrives, and
     * onBtnOkClick re-queries while it is empty.
     */
    private String mStrKqje;
    private String mStrBz;
    private String mStrCzlb;
    /**
     * Bank codes here and the TradeAccountInfo rows in theJsonArray are appended together for each
     * reply row, so one index picks matching entries in both.
     */
    private JSONArray yhdmJsonArray=new JSONArray();
    private JSONArray xzbzJsonArray=new JSONArray();
    private JSONArray theJsonArray=new JSONArray();
    private JSONArray czlbJsonArray=new JSONArray();
    private String mStrZzje ="";
    private String mCurYhzh="";
    private String mCurYhdm="";
    private String mStrSelectedYhdm;
    private String mStrYhzh;

    public V2JyDepositWithdrawViewController(Context context) {
        super(context);

        mStrKqje = "";
        // Currency code "2", which getBz shows as 港币, the third label in the currency list.
        mStrBz = "2";
        mStrCzlb = "0"; //默认为存款
        czlbJsonArray.put("存款");
        czlbJsonArray.put("取款");

        // The labels are in code order 0, 1, 2 for getBz, but the currency listener maps them back
        // by text rather than by index.
        xzbzJsonArray.put("人民币");
        xzbzJsonArray.put("美元");
        xzbzJsonArray.put("港币");
    }

    //确定按钮调用
    public void onBtnOkClick(int nBtnId) {
        // Day-month-year date used only in the confirmation text.
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
        String time=dateFormat.format(new Date());//获取当前系统时间
        mStrZzje =((V2JyDepositWithdrawView)mV2JyView).getCzjeText();
        mCurYhzh =((V2JyDepositWithdrawView)mV2JyView).getYhzhText();
        mCurYhdm =((V2JyDepositWithdrawView)mV2JyView).getYhdmText();
        String czBz="存款";
        if(mStrCzlb.equals("0")){
            czBz="存款";
        }else {
            czBz="取款";
        }

        //首先检查金额
        if(TextUtils.isEmpty(mStrZzje)){
            mV2JyView.tdxMessageBox("请输入操作金额！");
            return;
        }
        // A withdrawal needs a known withdrawable amount. If no balance reply has arrived yet, a
        // 904 query is started and the user is asked to retry, so the first click after choosing
        // 取款 can be refused.
        if(mStrCzlb.equals("1")){
            if(TextUtils.isEmpty(mStrKqje)){
                ReqJyYhcxView_904(mStrBz);
                mV2JyView.tdxMessageBox("可取金额查询中，请稍后再试！");
                return;
            }
            // Amounts compare as doubles: 500 requested against 300 withdrawable is refused, while
            // 300 against 300 passes.
            double zzje=Double.parseDouble(mStrZzje);
            double kqje=Double.parseDouble(mStrKqje);
            if(zzje>kqje){
                mV2JyView.tdxMessageBox("操作金额大于可取金额！");
                return;
            }
        }
        if(mStrCzlb.equals("1")){//取款

            ((V2JyDepositWithdrawView)mV2JyView).SetLockJy(true);
            mV2JyView.tdxMessageBox(8194, "提示",
                    "请确定以下取款内容：\r\n"+"取款金额 ："+mStrZzje+getBz(mStrBz)+"\r\n"+"提交日期："+time+"\r\n"+"操作类别："+czBz+"\r\n"+"银行账户："+ mCurYhzh +"\r\n", "确定", "取消");

        }else {//存款
            ((V2JyDepositWithdrawView)mV2JyView).SetLockJy(true);
            mV2JyView.tdxMessageBox(8194, "提示",
                    "请确定以下存款内容：\r\n"+"存款金额 ："+mStrZzje+getBz(mStrBz)+"\r\n"+"提交日期："+time+"\r\n"+"操作类别："+czBz+"\r\n"+"银行账户："+ mCurYhzh +"\r\n"+
                            "备注：存款后請提供给示例公司（电邮：settlement@broker.example; 传真：）" +
                                " +852 0000 0000" +
                                "存款收據（原件或者复印件，扫描件均可），並請在收據上註明貴戶之賬戶號碼，如果收據上未能顯示款項來源者之名字客戶必須同時提供汇款來源資料（例如：支票复印件，汇款凭证等），以核實存款者的身份。", "确定", "取消");

        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Each case opens a list dialog under DLG_XZYH and returns at once; the listener acts
            // on the chosen index.
            case UIJYY2ZVIEW_COMMXZYH:
                UIDialogBase.TdxListViewListener yhListener = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int nIndex) {
                        onDlgListViewClick(DLG_XZYH, nIndex);
                        // The same index reads yhdmJsonArray and theJsonArray, which OnRecTqlData
                        // fills in step, so the bank code label and the account number come from
                        // the same reply row.
                        if (view instanceof ActionTextView) {
                            try {
                                ((ActionTextView)view).setText((String) yhdmJsonArray.get(nIndex));
                                ((V2JyDepositWithdrawView)mV2JyView).setBankAccountText(((TradeAccountInfo) theJsonArray.get(nIndex)).getUserAccount());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                mV2JyView.tdxListViewDialog(DLG_XZYH,
                        "选择银行", yhdmJsonArray.toString(),
                        "取消", yhListener);
                return;
            case UIJYY2ZVIEW_COMMCZLB:
                UIDialogBase.TdxListViewListener czlbListener = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int nIndex) {
                        try {
                            String curCzlb=(String)czlbJsonArray.get(nIndex);
                            ((V2JyDepositWithdrawView)mV2JyView).setCzlbText(curCzlb);

                            // Picking 取款 sets code "1", shows the withdrawable-amount field and
                            // queries the balance at once so onBtnOkClick can check the amount;
                            // any other label means deposit "0" and hides the field.
                            if(curCzlb.equals("取款")){
                                mStrCzlb= "1";
                                ((V2JyDepositWithdrawView)mV2JyView).setKqjeViewVisiblity( View.VISIBLE);
                                ReqJyYhcxView_904(mStrBz);
                            }else{
                                mStrCzlb= "0";
                                ((V2JyDepositWithdrawView)mV2JyView).setKqjeViewVisiblity( View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                mV2JyView.tdxListViewDialog(DLG_XZYH, "操作类别",
                        czlbJsonArray.toString(), "取消", czlbListener);
                return;
            case UIJYY2ZVIEW_COMMXZBZ:
                UIDialogBase.TdxListViewListener xzbzListener = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int nIndex) {
                        try {
                            String strBZ=(String) xzbzJsonArray.get(nIndex);
                            // The label is mapped back to a code by comparing it with getBz; for
                            // example 美元 equals getBz("1"), so mStrBz becomes "1". The balance is
                            // then queried again because it depends on the currency.
                            if(strBZ.equals(getBz("2"))){
                                mStrBz="2";
                            }else if(strBZ.equals(getBz("0"))){
                                mStrBz="0";
                            }
                            else if(strBZ.equals(getBz("1"))){
                                mStrBz="1";
                            }
                            ((V2JyDepositWithdrawView)mV2JyView).setBzText(strBZ);
                            ReqJyYhcxView_904(mStrBz);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                mV2JyView.tdxListViewDialog(DLG_XZYH, "选择币种",
                        xzbzJsonArray.toString(), "取消",
                        xzbzListener);
                return;
            default:
                break;
        }
    }

    /**
     * Serialises a request described by theJson into the session's buffer and sends it. It returns
     * -1 when the send parameters are missing, the function id has no structure, or a key cannot
     * be written.
     */
    private int sendReqJyYhZZq(Object objRec, TdxJsonObject theJson) {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson= theJson.getJSONObject("sendparam");
        if (null==theSendJson)
            return -1;

        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol;
        theTdxSessionMgrProtocol= SessionHolder.instance.getProtocol();
        // The buffer is bound to the named session's cache instance before any structure is
        // created on it.
        int nPtr=theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);
        //判断功能号是否存在
        if (!theJIXCommon.createStructToNodeWriteById(nFuncId))
            return -1;
        theJIXCommon.initBuffer();

        // Each key must parse as an integer field id. A non-numeric key throws and aborts the
        // whole request with -1, so a partly written buffer is not sent.
        for (Iterator<?> iterator = theSendJson.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            String sKey = key;
            String sVal;
            try {
                sVal = theSendJson.getString(key);
                int nKey = Integer.parseInt(sKey);
                theJIXCommon.setItemValueById(nKey, sVal);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }catch (Exception e){
                e.printStackTrace();
                return -1;
            }
        }
        // The end markers close the single record before sending. The bridge name is the function
        // id with a prefix, so 900 becomes "ts_newonex.900".
        theJIXCommon.addEol();
        theJIXCommon.setEor();
        return theTdxSessionMgrProtocol.SendX5BridgeData(
                szSessionName, "ts_newonex." + nFuncId,
                theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark,
                             JIXCommon theJIXComm) {

        Logger.d("TAG","==yhzzq==szSendMark="+szSendMark);
        Logger.d("TAG","==yhzzq==szResult="+szResult);

        // Replies are told apart only by send mark. The transfer reply's record is passed to the
        // view first, whether or not it failed.
        if (szSendMark.equalsIgnoreCase(FLAG_YHZZQ) ) {
            mV2JyView.SetViewInfo("FLAG_RECEWT", theJIXComm);
        }

        // On a transfer reply without a transport error, field 1106 is shown converted to
        // traditional characters and the form is cleared.
        if(szSendMark.equalsIgnoreCase(FLAG_YHZZQ)&& nErrFlag == 0){
            String szErr =theJIXComm.getItemValueFromId(1106);
            mV2JyView.tdxMessageBox(AppManager.getInstance().convertToTraditional(szErr));
            ((V2JyDepositWithdrawView)mV2JyView).CleanCtrl();
        }

        // Transport errors show szResult. Otherwise a negative return number shows the record's
        // error message and skips the balance and bank-list handling.
        if(nErrFlag!=0)
            mV2JyView.tdxMessageBox(szResult);
        else{
            int nReturnNo=theJIXComm.getReturnNo();
            if(nReturnNo<0)
                mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
            else{
                if(szSendMark.equalsIgnoreCase(FLAG_YHYE)){
                    theJIXComm.moveToFirst();
                    // Field 300 of the first row becomes the withdrawable amount that onBtnOkClick
                    // compares against.
                    mStrKqje = theJIXComm.getItemValueFromId(300);
                    ((V2JyDepositWithdrawView)mV2JyView).setKqjeText(mStrKqje);
                }
                if(szSendMark.equalsIgnoreCase(FLAG_YHCX)){
                    int nYhxxNum = theJIXComm.getTotalReturn();
                    theJIXComm.moveToFirst();
                    for (int i = 1; i < nYhxxNum + 1; i++) {
                        theJIXComm.moveToLine(i);//移动到所需要的第几行
                        TradeAccountInfo yhxx = new TradeAccountInfo();
                        yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));
                        // <1103>银行账号</>
                        mStrYhzh = theJIXComm.getItemValueFromId(1103);
                        yhxx.setUserAccount(mStrYhzh);
                        // <1101>银行代码</>
                        mStrSelectedYhdm = theJIXComm.getItemValueFromId(1101);
                        yhxx.setUserCode(mStrSelectedYhdm);
                        theJsonArray.put(yhxx);
                        yhdmJsonArray.put(theJIXComm.getItemValueFromId(1101));
                    }
                    try {
                        // The first account fills the form by default. With no rows, get(0) throws
                        // JSONException, which is caught and leaves the fields unchanged.
                        TradeAccountInfo theTradeAccountInfo = (TradeAccountInfo) theJsonArray.get(0);
                        ((V2JyDepositWithdrawView)mV2JyView).setBankText ( theTradeAccountInfo.getUserCode());
                        ((V2JyDepositWithdrawView)mV2JyView).setBankAccountText( theTradeAccountInfo.getUserAccount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    //银行账号查询
    public int ReqZZYhCx_908() {
        // Bank-list query tagged with FLAG_YHCX, so its reply is parsed into the bank arrays.
        return TransferRequestSender.sendTransfer(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHCX, CreateFixInfoReqParam(), null,
                "WSWT", null, null, null, null, null, null, 0);
    }

    //银行余额查询
    public int ReqJyYhcxView_904(String mszBz) {
        // Balance query tagged with FLAG_YHYE; the currency code is the only value that varies
        // between calls.
        return ReqJyYhcxView(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHYE, CreateFixInfoReqParam(), null, null,mszBz,
                null, null, 0);
    }

    private int ReqJyYhcxView(Object objRec, String szSessionName,String strSendMark,
                              RequestParams theFixReqParam,String yhdm,
                              String yhzh,String bz,String zjmm,String yhmm,int nCzbz) {

        if (null == theFixReqParam)
            return -1;

        // Only the currency code is added, under field 132. The other parameters are not written
        // into the request.
        theFixReqParam.put(132, bz);

        return OnexRequestSender.sendRequest(objRec, szSessionName,
                904, strSendMark, theFixReqParam);//904-银行余额查询
    }

    //获取币种
    private String getBz(String strBz){

        // Maps currency codes "0", "1" and "2" to their labels; an empty code or any other number
        // yields "".
        if (strBz.length() == 0)
            return "";
        else {
            int mBzLx;
            mBzLx = Integer.parseInt(strBz);
            if (mBzLx == 0)
                return "人民币";
            else if (mBzLx == 1)
                return "美元";
            else if (mBzLx == 2)
                return "港币";
        }
        return "";
    }

    //出入金请求
    public void ReqCQK_900(){
        // Must run after onBtnOkClick, which reads the amount, account and bank code that
        // ReqJyCQK_900 puts into the request. The reply comes back under FLAG_YHZZQ.
        ReqJyCQK_900(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHZZQ, CreateFixInfoReqParam(), null,
                "WSWT");
    }
    private int ReqJyCQK_900(Object objRec, String szSessionName,String strSendMark,
                             RequestParams theFixReqParam,Integer nMmflag,String strCode) {

        if (null == theFixReqParam)
            return -1;

        // Fills the transfer fields from current state: operation code "0" or "1", bank code,
        // account, currency code and amount, plus fixed values under 283 and 113.
        theFixReqParam.put(1108,mStrCzlb);
        theFixReqParam.put(1101,mCurYhdm);
        theFixReqParam.put(1103,mCurYhzh);
        theFixReqParam.put(132,mStrBz);
        theFixReqParam.put(283,"0");
        theFixReqParam.put(113,"5");
        theFixReqParam.put(1107,mStrZzje);

        return sendReqJyYhZZq(objRec, szSessionName,
                900, strSendMark, theFixReqParam);
    }

    private int sendReqJyYhZZq(Object objRec, String szSessionName, int nFuncId, String szSendMark,
                               RequestParams reqParam) {
        try {
            // Wraps the parameters into the JSON form that the other overload reads. A
            // JSONException while building it returns -1, like any send failure.
            TdxJsonObject theJson = new TdxJsonObject();
            theJson.put("sessionname", szSessionName);
            theJson.put("funcid", nFuncId);
            theJson.put("flagmark", szSendMark);
            theJson.put("sendparam", reqParam.getParams());
            return sendReqJyYhZZq(objRec, theJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
