/*
 * Drives a screen that moves money from a trading account to a linked account: it queries the
 * linked accounts, lets the user pick one, checks the entered passwords and amount, and builds and
 * sends the transfer and balance requests. Every request names this object as receiver, so all
 * replies come back through OnRecTqlData. That method tells them apart by their send mark,
 * rebuilds the shared account lists and selection fields, and forwards the reply to the view. Two
 * flows run side by side: one uses the session's own request packing (functions 900, 104, 922,
 * 1176, 1224) and one uses the user's option-route JIXCommon requests. The view mode returned by
 * getYhywFlag picks which one a list selection updates.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.JyGgqqView.TradeParamBuilder;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The controller keeps yhmcJsonArray (the display labels) and yhxxList (the parsed entries) filled
 * in the same loop, so one dialog index picks the label and the entry together.
 */
public class V2JyZqZYhViewCtroller extends V2JyBaseViewCtroller {
    /**
     * The view id that opens the account picker in onViewClick.
     */
    private final static int UIJYZ2YVIEW_COMMXZYH = 4;
    private final static int DLG_XZYH = 1;
    private final static int INFORTYPE_ZZJE = 1;
    public static final int INFORTYPE_ZJMM = 2;
    public static final int INFORTYPE_YHMM = 3;

    /**
     * These send marks tag outgoing requests so OnRecTqlData can tell the replies apart; each mark
     * must stay unique among the requests this controller sends.
     */
    private final static String FLAG_ZQZYH = "yhzzqcgbs";
    private final static String FLAG_YHCX = "yhcx";
    private final static String FLAG_ZJYE = "zjye";
    private final static String FLAG_ZQZYHBUTTONLOCK = "zqzyhcgbslock";
    private final static String FLAG_ZQZYH922 = "yhzzqcgbs922";

    static final String FLAG_GGQQTRANSFER = "FLAG_GGQQTRANSFER";
    private final static String FLAG_GGQQBALANCE = "FLAG_GGQQBALANCE";

    private final static String ZQZYHKZZJCX1176 = "zqzyhkzzj1176";
    private final static String ZQZYHKZZJCX1224 = "zqzyhkzzj1224";

    private ActionTextView textViewYhcx;
    private V2JyZqZYhView.ZqZYhListener mZqZYhLister;

    private String mYhzh = "";
    private String mYhdm = "";
    private String mBz = "0";
    private JSONArray yhmcJsonArray = new JSONArray();
    private String mZjzh = "";
    /**
     * Index into yhxxList of the current selection; it is kept across a 922 refresh and reset to 0
     * there when the list has shrunk below it.
     */
    private int mCurPosition = 0;

    private ArrayList<JyUserInfo.YhInfo> mQQYHList;

    private ArrayList<TradeAccountInfo> yhxxList = new ArrayList<>();
    private ArrayList<String> mYhzhList = new ArrayList<>();
    
    /**
     * Captured once when the controller is built, so a later change of the session's current user
     * is not seen here.
     */
    private JyUserInfo mV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();

    /**
     * Filled only by 1176/1224 replies; setCurKqzj prefers it over the amounts stored in yhxxList.
     */
    private List<TradeAccountInfo> mKzzjYhxxList = new ArrayList<>();
    private String mStrCfgKzzjcxFunc;
    private int mCfgKqzjField;
    private int mCfgYhdm;

    public V2JyZqZYhViewCtroller(Context xContext) {
        super(xContext);
        int qsid = ServiceLocator.sessionManager.getCurrentQsId();
        // Config is read once per controller. An empty or unknown DYHKZZJCX value means no
        // follow-up amount query is sent after a 922 reply.
        mStrCfgKzzjcxFunc = AppManager.getInstance().getTradeStringConfig(qsid,"DYHKZZJCX", "");
        // A non-zero DYHZQZYHKQZJ wins. Otherwise DYHKQZJFIELD is read, defaulting to 302 when the
        // query function is "1224" and to 315 for anything else.
        mCfgKqzjField = AppManager.getInstance().getTradeIntConfig(qsid,"DYHZQZYHKQZJ",0);
        if (mCfgKqzjField == 0)
        {
            // field id of the transferable amount depends on the query function in use
            if (mStrCfgKzzjcxFunc.equals("1224"))
            {
                mCfgKqzjField = AppManager.getInstance().getTradeIntConfig(qsid, "DYHKQZJFIELD", 302);
            }
            else
            {
                mCfgKqzjField = AppManager.getInstance().getTradeIntConfig(qsid, "DYHKQZJFIELD", 315);
            }
        }
        // With the default of 1, YHCX labels get the user code in front of the user info.
        mCfgYhdm = AppManager.getInstance().getTradeIntConfig(qsid, "YZZZ_YHDM", 1);
    }

    /**
     * Fills the picker from the user's yhInfoList. Each label comes from yhNote and a
     * TradeAccountInfo holding only yhBranch, so the indexes match mQQYHList for the TM_YZZZ
     * branch of the dialog. Then it sets the view's currency to "0" and asks for that currency's
     * balance.
     */
    void setQQYhdataAndView() {
        if (mV2JyUserInfo != null) {
            mQQYHList = mV2JyUserInfo.yhInfoList;
        }
        // If the user object or its list is null, the lists built earlier are kept rather than
        // cleared.
        if (mQQYHList != null){
            yhxxList.clear();
            yhmcJsonArray = new JSONArray();
            for (JyUserInfo.YhInfo qqYhInfo : mQQYHList) {
                yhmcJsonArray.put(qqYhInfo.yhNote);
                TradeAccountInfo yhxx = new TradeAccountInfo();
                yhxx.setUserInfo(qqYhInfo.yhBranch);
                yhxxList.add(yhxx);
            }
        }
        if (yhmcJsonArray.length() != 0 && textViewYhcx != null) {
            try {
                textViewYhcx.setText(yhmcJsonArray.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((V2JyZqZYhView)mV2JyView).setBzByFlag("0");
        reqBalanceQry("0");
    }

    /**
     * Checks the inputs that the pdCWBT mode asks for and, when they pass, shows a confirmation
     * naming the amount and its unit. Each check returns true after showing its own prompt, and
     * the || short-circuit means only the first failing check is reported. Mode 0 checks the
     * amount, 1 the ZJMM password and amount, 2 the YHMM password and amount, and 3 or any other
     * value all three. This method does not send the transfer; ReqZqzyhJyWt_900 does that.
     */
    public void onBtnOkClick(int pdCWBT) {
        // With no account entries loaded there is nothing to transfer from, so no field is
        // checked.
        if (yhxxList == null || yhxxList.size() == 0) {
            mV2JyView.tdxMessageBox("没有查询到银行信息！");
            return;
        }
        switch (pdCWBT) {
            case 0: {
                if (isCheckJE()) {
                    return;
                }
                break;
            }
            case 1: {
                if (ischeckZJMM() || isCheckJE()) {
                    return;
                }
                break;
            }
            case 2:{
                if (ischeckYHMM() || isCheckJE()) {
                    return;
                }
                break;
            }
            case 3:{
                if (ischeckZJMM() || ischeckYHMM() || isCheckJE()) {
                    return;
                }
                break;
            }
            default: {
                if (ischeckZJMM() || ischeckYHMM() || isCheckJE()) {
                    return;
                }
                break;
            }
        }
        // The text is built from the entered amount and the unit that the view derives from its
        // currency info.
        mV2JyView.tdxMessageBox(8194, "提示",
                "您确定要转出资金" + mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE) + ((V2JyZqZYhView)mV2JyView).getBzUnit(mV2JyView.GetJavaViewInfo(V2JyZqZYhView.INFO_BZ)) + "吗？","确定","取消");
        ((V2JyZqZYhView)mV2JyView).setLockJy(true);
    }

    /**
     * Sends function 900 with the password, amount and currency read from the view and the
     * selected entry's mYhdm and mYhzh. Direction value 1 is passed through to ReqJyZqZYh_900,
     * which also adds mZjzh.
     */
    void ReqZqzyhJyWt_900() {
        ReqJyZqZYh_900(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_ZQZYH, CreateFixInfoReqParam(),
                mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM),
                1,
                mYhdm,
                mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM),
                mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE),
                mYhzh,
				mV2JyView.GetJavaViewInfo(V2JyZqZYhView.INFO_BZ));
    }

    /**
     * Returns true, meaning stop, when the ZJMM field is empty. It shows a prompt and calls
     * setLockJy(true) before returning.
     */
    private Boolean ischeckZJMM() {
        if (mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM).length()==0) {
            mV2JyView.tdxMessageBox(8192, "提示", "请输入资金密码", "确定", null);
            ((V2JyZqZYhView)mV2JyView).setLockJy(true);
            return true;
        }else {
            return false;
        }
    }

    private boolean ischeckYHMM() {
        if (mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM).length()==0) {
            mV2JyView.tdxMessageBox(8192, "提示", "请输入银行密码", "确定", null);
            ((V2JyZqZYhView)mV2JyView).setLockJy(true);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Only an empty string or the exact text "0" is rejected here. The message box and the
     * setLockJy(true) call follow the same pattern as the password checks.
     */
    private boolean isCheckJE() {
        if (mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE).length()==0 ||
                mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE).equals("0")) {
            mV2JyView.tdxMessageBox(8192, "提示", "请输入金额且不小于0元", "确定", null);
            ((V2JyZqZYhView)mV2JyView).setLockJy(true);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Receives every reply for this controller. The mark of a transfer reply is passed on first,
     * so the view gets it even when the reply carries an error.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult,
                             String szSendMark, JIXCommon theJIXComm) {
        if (szSendMark.equalsIgnoreCase(FLAG_ZQZYH)) {
            mV2JyView.SetViewInfo(FLAG_ZQZYHBUTTONLOCK, theJIXComm);
        }
        // A transport error (nErrFlag) or a non-zero return number closes the dialog, shows the
        // message and returns, so the view's general SetViewInfo at the end is skipped.
        if (nErrFlag != 0) {
            dissmissDialog();
            mV2JyView.tdxMessageBox(szResult);
            return;
        } else {
            int nReturnNo = theJIXComm.getReturnNo();
            if (0 != nReturnNo) {
                dissmissDialog();
                mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
                return;
            } else {
                // Reply to ReqZqZYhCx_908. It rebuilds the entry list, the labels and the distinct
                // user accounts, then sends a 104 query and selects the first entry.
                if (szSendMark.equalsIgnoreCase(FLAG_YHCX)) {
                    int nYhxxNum = theJIXComm.getTotalReturn();
                    yhxxList.clear();
                    mYhzhList.clear();
                    yhmcJsonArray = new JSONArray();
                    theJIXComm.moveToFirst();
                    // Rows are addressed from 1 up to the total count, so a count of 3 reads rows
                    // 1, 2 and 3, and a count of 0 reads none.
                    for (int i1 = 1; i1 < nYhxxNum + 1; i1++) {
                        theJIXComm.moveToLine(i1);
                        TradeAccountInfo yhxx = new TradeAccountInfo();
                        yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));
                        yhxx.setUserAccount(theJIXComm.getItemValueFromId(1103));
                        yhxx.setCurrencyFlag(theJIXComm.getItemValueFromId(132));
                        yhxx.setUserCode(theJIXComm.getItemValueFromId(1101));
                        yhxx.setFundAccount(theJIXComm.getItemValueFromId(121));
                        yhxx.setTransferInPwdStatus(theJIXComm.getItemValueFromId(1120));
                        yhxx.setTransferOutPwdStatus(theJIXComm.getItemValueFromId(1121));
                        // mYhzhList keeps each user account once, even when several rows (for
                        // example in different currencies) share it.
                        if (!mYhzhList.contains(yhxx.getUserAccount())) {
                            mYhzhList.add(yhxx.getUserAccount());
                        }
                        yhxxList.add(yhxx);
                        if (mCfgYhdm == 1) {
                            yhmcJsonArray.put(yhxx.getUserCode() + yhxx.getUserInfo());
                        } else {
                            yhmcJsonArray.put(yhxx.getUserInfo());
                        }
                    }
                    // The 104 query is sent even when no rows came back. It uses the currency
                    // shown in the view at this moment, before setBzByFlag below changes it.
                    ReqJyZqZYhView_104();
                    if (yhxxList.size() != 0) {
                        TradeAccountInfo selectedYhxx = yhxxList.get(0);
                        mYhdm = selectedYhxx.getUserCode();
                        mYhzh = selectedYhxx.getUserAccount();
                        mZjzh = selectedYhxx.getFundAccount();
                        ((V2JyZqZYhView)mV2JyView).setBzByFlag(selectedYhxx.getCurrencyFlag());
                        if (textViewYhcx != null && yhmcJsonArray.length() != 0) {
                            textViewYhcx.setText(yhmcJsonArray.optString(0));
                        }
                        // The status text must be numeric, because Integer.parseInt throws on
                        // anything else. mZqZYhLister must already be set through
                        // setZqZYhListener.
                        if (selectedYhxx.getTransferOutPwdStatus().length() != 0) {
                            mZqZYhLister.onPasswordModeChanged(Integer.parseInt(selectedYhxx.getTransferOutPwdStatus()));
                        }
                    }
                }
                // Reply to the 922 query. Besides the YHCX fields it reads the amount from field
                // 302 and the flag that getZpBz turns into a marker. Each label joins marker, fund
                // account, user info and the currency name in brackets.
                if (szSendMark.equalsIgnoreCase(FLAG_ZQZYH922)) {
                    int nYhxxNum = theJIXComm.getTotalReturn();
                    yhxxList.clear();
                    yhmcJsonArray =  new JSONArray();
                    theJIXComm.moveToFirst();
                    for (int i1 = 1; i1 < nYhxxNum + 1; i1++) {
                        theJIXComm.moveToLine(i1);
                        TradeAccountInfo yhxx = new TradeAccountInfo();
                        yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));
                        String yhzh = theJIXComm.getItemValueFromId(1103);
                        yhxx.setUserAccount(yhzh);
                        String bz = theJIXComm.getItemValueFromId(132);
                        yhxx.setCurrencyFlag(bz);
                        String yhdm = theJIXComm.getItemValueFromId(1101);
                        yhxx.setUserCode(yhdm);
                        String zjzh = theJIXComm.getItemValueFromId(121);
                        yhxx.setFundAccount(zjzh);
                        String kzzj = theJIXComm.getItemValueFromId(302);
                        yhxx.setAvailableFunds(kzzj);
                        yhxx.setMainAccountFlag(theJIXComm.getItemValueFromId(246));
                        yhxx.setTransferInPwdStatus(theJIXComm.getItemValueFromId(1120));
                        yhxx.setTransferOutPwdStatus(theJIXComm.getItemValueFromId(1121));
                        yhxxList.add(yhxx);
                        yhmcJsonArray.put(getZpBz(yhxx.getMainAccountFlag()) + yhxx.getFundAccount() + yhxx.getUserInfo() + "(" + getBzStr(bz, false) + ")");
                    }
                    // The available amount is then asked for by the configured query. If the
                    // config names neither 1176 nor 1224, the 302 values read above are all this
                    // screen has.
                    if (mStrCfgKzzjcxFunc.equals("1176"))
                    {
                        ReqKzzjcx_1176();
                    }
                    else if (mStrCfgKzzjcxFunc.equals("1224"))
                    {
                        ReqYecx_1224();
                    }
                    if (yhxxList.size() != 0) {
                        // The selection is kept by position across refreshes, so the entry picked
                        // earlier stays selected after the list is rebuilt. If the list is now
                        // shorter than that position, the first entry is selected.
                        if (mCurPosition >= yhxxList.size()) {
                            mCurPosition = 0;
                        }
                        TradeAccountInfo selectedYhxx = yhxxList.get(mCurPosition);
                        mYhdm = selectedYhxx.getUserCode();
                        mYhzh = selectedYhxx.getUserAccount();
                        mZjzh = selectedYhxx.getFundAccount();
                        ((V2JyZqZYhView)mV2JyView).setBzByFlag(selectedYhxx.getCurrencyFlag());
                        if (textViewYhcx != null) {
                            textViewYhcx.setText(getZpBz(selectedYhxx.getMainAccountFlag()) + selectedYhxx.getFundAccount() + selectedYhxx.getUserInfo());
                        }
                        ((V2JyZqZYhView)mV2JyView).setKzzjTxt(selectedYhxx.getAvailableFunds());
                        if (selectedYhxx.getTransferOutPwdStatus().length() != 0) {
                            mZqZYhLister.onPasswordModeChanged(Integer.parseInt(selectedYhxx.getTransferOutPwdStatus()));
                        }
                    }
                }
                else if (ZQZYHKZZJCX1176.equals(szSendMark) || ZQZYHKZZJCX1224.equals(szSendMark)) {
                    int nErrNo = theJIXComm.getReturnNo();
                    int nRetNo = theJIXComm.getTotalReturn();
                    if (nErrNo == 0) {
                        theJIXComm.moveToFirst();
                        mKzzjYhxxList.clear();
                        for (int i1 = 1; i1 < nRetNo + 1; i1++) {
                            theJIXComm.moveToLine(i1);
                            String fundAccount = theJIXComm.getItemValueFromId(121);
                            String bz = theJIXComm.getItemValueFromId(132);
                            String kyzj = theJIXComm.getItemValueFromId(mCfgKqzjField);
                            String yhdm = theJIXComm.getItemValueFromId(1101);
                            if (szSendMark.equals(ZQZYHKZZJCX1224)) {
                                kyzj = theJIXComm.getItemValueFromId(mCfgKqzjField);
                            }
                            // With no selection list, the method returns in the middle of the
                            // loop, so the view's SetViewInfo at the end is not called for this
                            // reply.
                            if (yhxxList == null || yhxxList.size() == 0) {
                                return;
                            }
                            if (fundAccount.equals(yhxxList.get(mCurPosition).getFundAccount()) &&
                                    bz.equals(yhxxList.get(mCurPosition).currencyFlag)) {
                                ((V2JyZqZYhView) mV2JyView).setBzByFlag(yhxxList.get(mCurPosition).getCurrencyFlag());
                                ((V2JyZqZYhView) mV2JyView).setKzzjTxt(kyzj);
                            }
                            TradeAccountInfo yhxx = new TradeAccountInfo();
                            yhxx.setAvailableFunds(kyzj);
                            yhxx.setCurrencyFlag(bz);
                            yhxx.setFundAccount(fundAccount);
                            yhxx.setUserCode(yhdm);
                            mKzzjYhxxList.add(yhxx);
                        }
                    }
                }
                // Reply to reqBalanceQry. The amount is read by the key "fetch_balance" instead of
                // a numeric id, because this flow uses the route requests built by
                // TradeParamBuilder.
                if (szSendMark.equals(FLAG_GGQQBALANCE)) {
                    int nErrNo = theJIXComm.getReturnNo();
                    if (nErrNo == 0) {
                        String szKyzj = theJIXComm.getItemValueFromKey("fetch_balance");
                        ((V2JyZqZYhView)mV2JyView).setKzzjTxt(szKyzj);
                    }
                }
            }
            // Every reply that got past the error checks is passed to the view with its own send
            // mark, including marks this method does not handle itself, such as FLAG_GGQQTRANSFER.
            mV2JyView.SetViewInfo(szSendMark, theJIXComm);
        }
    }

    /**
     * Opens the account picker for view id 4 and applies the choice according to the view's
     * getYhywFlag mode.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int nId = v.getId();
        switch (nId) {
            case UIJYZ2YVIEW_COMMXZYH:{
                UIDialogBase.TdxListViewListener listener = new UIDialogBase.TdxListViewListener()
                {
                    @Override
                    public void onItemSelected(int item)
                    {
                        // The base-class handler runs first for every choice; the label is only
                        // updated when the clicked view is an ActionTextView.
                        onDlgListViewClick(1, item);
                        if( v instanceof ActionTextView ){
                            // In TM_YZZZ mode the index points into mQQYHList. The chosen entry
                            // becomes currentYhInfo, which reqGgqqZz reads when it fills in
                            // bank_id and bank_account.
                            if(((V2JyZqZYhView)mV2JyView).getYhywFlag().equals("TM_YZZZ")){
                                try {
                                    ((ActionTextView) v).setText((String) yhmcJsonArray.get(item));
                                    mV2JyUserInfo.currentYhInfo = mQQYHList.get(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // In the other modes the choice updates mCurPosition and the
                                // selection fields that the 900, 104 and amount-matching code
                                // read.
                                mCurPosition = item;
                                TradeAccountInfo yhxx = yhxxList.get(item);
                                mYhdm = yhxx.getUserCode();
                                mYhzh = yhxx.getUserAccount();
                                mZjzh = yhxx.getFundAccount();
                                mBz = yhxx.getCurrencyFlag();
                                ((V2JyZqZYhView)mV2JyView).setBzByFlag(mBz);
                                // TM_DYHYZZZ shows the marker, fund account and user info, and
                                // takes the amount from already loaded data through setCurKqzj.
                                // Other modes show the stored label and send a fresh 104 query
                                // instead.
                                if (((V2JyZqZYhView)mV2JyView).getYhywFlag().equals("TM_DYHYZZZ")){
                                    ((ActionTextView) v).setText(getZpBz(yhxx.getMainAccountFlag()) + mZjzh + yhxx.getUserInfo());
                                    setCurKqzj();
                                }else{
                                    try {
                                        ((ActionTextView) v).setText((String) yhmcJsonArray.get(item));
                                        ReqJyZqZYhView_104();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (yhxx.getTransferOutPwdStatus().length() != 0) {
                                    mZqZYhLister.onPasswordModeChanged(Integer.parseInt(yhxx.getTransferOutPwdStatus()));
                                }

                            }
                        }
                    }
                };
                // The labels are passed to the dialog as JSON array text, so the item index
                // matches both yhmcJsonArray and yhxxList.
                mV2JyView.tdxListViewDialog(DLG_XZYH,
                        "选择银行",
                        yhmcJsonArray.toString(),
                        "取消", listener);
                break;
            }
        }
    }

    /**
     * Sends function 104 for the view's current currency with value 1 in field 824; the reply is
     * tagged FLAG_ZJYE.
     */
    int ReqJyZqZYhView_104() {
        return ReqJyZqZYhView(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_ZJYE, CreateFixInfoReqParam(),
                mV2JyView.GetJavaViewInfo(V2JyZqZYhView.INFO_BZ),
                1);
    }

    /**
     * Returns -1 without sending when there are no base params. Only in TM_DYHYZZZ mode is the
     * selected fund account added as field 121.
     */
    int ReqJyZqZYhView(Object objRec, String szSessionName,
                      String strSendMark, RequestParams theFixReqParam, String Bz, int czbz) {
        if (theFixReqParam == null) {
            return -1;
        }
        if(((V2JyZqZYhView)mV2JyView).getYhywFlag().equals("TM_DYHYZZZ")){
            theFixReqParam.put(121, mZjzh);
        }
        theFixReqParam.put(132,Bz);
        theFixReqParam.put(824, czbz);
        return sendReqJyZqZYhView(objRec, szSessionName, 104, strSendMark,
                theFixReqParam);
    }

    /**
     * Wraps the session, function id, mark and params into one JSON object, which sendReqJyZqZYh
     * then reads back apart.
     */
    private int sendReqJyZqZYhView(Object objRec, String szSessionName,
                           int nFuncId, String szSendMark, RequestParams reqParam) {
        TdxJsonObject theJson = new TdxJsonObject();
        try {
            theJson.put("sessionname",szSessionName);
            theJson.put("funcid",nFuncId);
            theJson.put("flagmark",szSendMark);
            theJson.put("sendparam",reqParam.getParams());
            return sendReqJyZqZYh(objRec, theJson);
        }catch (JSONException e) {
            e.printStackTrace();
            return  -1;
        }
    }

    /**
     * Writes every param into a new JIXCommon bound to the session's cache. Each JSON key must be
     * the decimal text of a field id, because a key that fails Integer.parseInt ends the method
     * with -1 after some fields are already written. The row and record are closed with addEol and
     * setEor, then the data is sent on the route "ts_newonex." plus the id, so function 104 goes
     * to "ts_newonex.104".
     */
    private int sendReqJyZqZYh(Object objRec, TdxJsonObject theJson) {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");
        if (theSendJson == null) {
            return -1;
        }
        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);
        // If the structure for the function id cannot be created, nothing is written or sent.
        if (!theJIXCommon.createStructToNodeWriteById(nFuncId)) {
            return -1;
        }
        theJIXCommon.initBuffer();
        // json keys are the numeric field ids of the request
        Iterator<?> iterator = theSendJson.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                String value = theSendJson.getString(key);
                int nKey = Integer.parseInt(key);
                theJIXCommon.setItemValueById(nKey, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        theJIXCommon.addEol();
        theJIXCommon.setEor();
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName,
                "ts_newonex." + nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }

    /**
     * The reply carries FLAG_YHCX and is handled by the YHCX branch of OnRecTqlData.
     */
    int ReqZqZYhCx_908() {
        return TransferRequestSender.sendTransfer(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHCX, CreateFixInfoReqParam(),
                null,"WSWT", mV2JyView.GetJavaViewInfo(V2JyZqZYhView.INFO_BZ),
                null,null,null,null,null, 0);
    }

    /**
     * The view passes in the label that both replies and dialog choices write to; until it is set,
     * those updates are skipped.
     */
    void SetYhXxText(ActionTextView textView) {
        textViewYhcx = textView;
    }

    /**
     * Fills the 900 request from the arguments plus the current mZjzh. The direction value is
     * written to both field 1108 and field 0. Returns -1 when there are no base params.
     */
    private int ReqJyZqZYh_900(Object objRec, String szSessionName,
                             String strSendMark, RequestParams theFixReqParam,
                             String zjmm, int zzfxm, String yhdm,
                             String yhmm, String zzje, String kxzh, String bz) {
        if (theFixReqParam == null) {
            return -1;
        }
        theFixReqParam.put(121, mZjzh);
        theFixReqParam.put(1108, zzfxm);
        theFixReqParam.put(1101, yhdm);
        theFixReqParam.put(1103, kxzh);
        theFixReqParam.put(132, bz);
        theFixReqParam.put(135, zjmm);
        theFixReqParam.put(0, zzfxm);
        theFixReqParam.put(1104, yhmm);
        theFixReqParam.put(1107, zzje);
        return sendReqJyYhZZq(objRec, szSessionName, 900, strSendMark,
                theFixReqParam);
    }

    /**
     * Packs and sends the same way as sendReqJyZqZYhView and sendReqJyZqZYh; the 900 and 922
     * requests go through this pair.
     */
    private int sendReqJyYhZZq(Object objRec, String szSessionName,
                               int nFuncId, String szSendMark, RequestParams reqParam) {
        TdxJsonObject theJson = new TdxJsonObject();
        try {
            theJson.put("sessionname",szSessionName);
            theJson.put("funcid",nFuncId);
            theJson.put("flagmark",szSendMark);
            theJson.put("sendparam",reqParam.getParams());
            return sendReqJyYhZZq(objRec, theJson);
        }catch (JSONException e) {
            e.printStackTrace();
            return  -1;
        }
    }

    private int sendReqJyYhZZq(Object objRec, TdxJsonObject theJson) {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");
        if (theSendJson == null) {
            return -1;
        }
        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);
        if (!theJIXCommon.createStructToNodeWriteById(nFuncId)) {
            return -1;
        }
        theJIXCommon.initBuffer();
        Iterator<?> iterator = theSendJson.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                String value = theSendJson.getString(key);
                int nKey = Integer.parseInt(key);
                theJIXCommon.setItemValueById(nKey, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        theJIXCommon.addEol();
        theJIXCommon.setEor();
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName,
                "ts_newonex." + nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }

    /**
     * Must be called before any YHCX or 922 reply or dialog choice comes in, because those paths
     * call the listener without a null check.
     */
    void setZqZYhListener(V2JyZqZYhView.ZqZYhListener listener) {
        mZqZYhLister = listener;
    }

    /**
     * Asks for the 922 entry list; the reply rebuilds the lists and triggers the configured amount
     * query.
     */
    int ReqZqzyhCxDzj_922() {
        return ReqZqzyhCxDzj922View(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_ZQZYH922, CreateFixInfoReqParam());
    }

    private int ReqZqzyhCxDzj922View(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam) {
        if (theFixReqParam == null) {
            return -1;
        }
        theFixReqParam.put(125, "");
        theFixReqParam.put(123, "");
        theFixReqParam.put(110, 6);
        theFixReqParam.put(1207, "P");
        theFixReqParam.put(362, "Mobile.Stock.dyhyw.dyhzqzyh");
        return sendReqJyYhZZq(objRec, szSessionName, 922, strSendMark,
                theFixReqParam);
    }

    /**
     * Builds the transfer through the option route. The passwords are set with setItemValueSecure
     * and the currency is fixed to "0". bank_id and bank_account come from currentYhInfo only when
     * the picker or other code has set it. The route is built from the broker abbreviation, so
     * "abc" gives "option_abc:transfer", and the reply comes back tagged FLAG_GGQQTRANSFER.
     */
    int reqGgqqZz() {
        if (mV2JyUserInfo == null){
            return  -1;
        }
        JIXCommon JIXComm = TradeParamBuilder.buildJixParams(mV2JyUserInfo, myApp);
        JIXComm.setItemValueSecure("fund_password",mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM), true );
        JyUserInfo.YhInfo qqYhInfo = mV2JyUserInfo.currentYhInfo;
        if( qqYhInfo != null ) {
            JIXComm.setItemValue("bank_id", qqYhInfo.yhBranch);
            JIXComm.setItemValue("bank_account", qqYhInfo.yhAccount);
        }
        JIXComm.setItemValue("currency_id", "0");
        JIXComm.setItemValueSecure("bank_password",mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM), true );
        JIXComm.setItemValue("trans_type", "2");
        JIXComm.setItemValue("trans_amount", mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE) );
        JIXComm.addEol();
        JIXComm.setEor();
        String strRouteStr = String.format("option_%s:transfer", mV2JyUserInfo.cfgInfo.qsAbbr );
        return mtdxSessionMgrProtocol.SendTqlDataByJIXComm(ServiceLocator.sessionManager.getCurrentSession(), strRouteStr, JIXComm.getIXCommonPtr(), FLAG_GGQQTRANSFER, this);
    }

    /**
     * Sends a balance query for the given currency on the route "option_<abbr>:balance_query"; the
     * reply's fetch_balance value becomes the amount shown.
     */
    int reqBalanceQry( String szCurrencyId ) {
        if (mV2JyUserInfo == null){
            return  -1;
        }
        JIXCommon JIXComm = TradeParamBuilder.buildJixParams(mV2JyUserInfo, myApp);
        JIXComm.setItemValue("currency_id", szCurrencyId );
        JIXComm.addEol();
        JIXComm.setEor();
        String strRouteStr = String.format("option_%s:balance_query", mV2JyUserInfo.cfgInfo.qsAbbr );
        return mtdxSessionMgrProtocol.SendTqlDataByJIXComm(ServiceLocator.sessionManager.getCurrentSession(), strRouteStr, JIXComm.getIXCommonPtr(), FLAG_GGQQBALANCE, this);
    }

    /**
     * "1" gives one marker and any other text gives the other.
     */
    private String getZpBz(String zhbz) {
        if (zhbz.equals("1")) {
            return "(主)";
        }else {
            return "(辅)";
        }
    }

    /**
     * "0" gives the unit or the currency name depending on isUnit, "1" gives a fixed name, and any
     * other code falls through to the last one. isUnit only matters for "0".
     */
    private String getBzStr(String strbz, boolean isUnit) {
        if (strbz.equals("0")) {
            return isUnit ? "元" : "人民币";
        }else if (strbz.equals("1")){
            return "美元";
        }else{
            return "港币";
        }
    }

    int ReqKzzjcx_1176() {
        return ReqKzzj_1176(this, ServiceLocator.sessionManager.getCurrentSession(), ZQZYHKZZJCX1176, CreateFixInfoReqParam());
    }

    /**
     * Adds 6 to field 110 and sends function 1176 through OnexRequestSender, which returns the
     * result of the send.
     */
    private int ReqKzzj_1176(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam) {
        if (theFixReqParam == null) {
            return -1;
        }
        theFixReqParam.put(110, 7);
        return OnexRequestSender.sendRequest(objRec, szSessionName, 1176, strSendMark,
                theFixReqParam);
    }

    int ReqYecx_1224() {
        return ReqYecx_1224View(this, ServiceLocator.sessionManager.getCurrentSession(), ZQZYHKZZJCX1224, CreateFixInfoReqParam());
    }

    /**
     * Same as the 1176 request but with function 1224 and value 5 in field 110.
     */
    private int ReqYecx_1224View(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam) {
        if (theFixReqParam == null) {
            return -1;
        }
        theFixReqParam.put(110, 5);
        return OnexRequestSender.sendRequest(objRec, szSessionName, 1224, strSendMark,
                theFixReqParam);
    }

    /**
     * Shows the amount for the current selection in the view's current currency, without sending
     * anything. If mKzzjYhxxList is filled, it is searched with getJudgeEqual; otherwise yhxxList
     * is searched by currency, fund account and user info.
     */
    void setCurKqzj() {
        String curBz = mV2JyView.GetJavaViewInfo(V2JyZqZYhView.INFO_BZ);
        if (yhxxList.size() != 0) {
            String curZh = yhxxList.get(mCurPosition).getFundAccount();
            String curYhmc = yhxxList.get(mCurPosition).getUserInfo();
            TradeAccountInfo curYhxx = yhxxList.get(mCurPosition);
            // num ends at size-1 only when no entry matched. With three entries and no match, num
            // becomes 2 and "0" is shown. A match at index 2 leaves num at 1, so the found amount
            // stays.
            int num = -1;
            if (mKzzjYhxxList.size() != 0) {
                for (int i = 0; i < mKzzjYhxxList.size(); i++) {
                    if (mKzzjYhxxList.get(i).getCurrencyFlag().equals(curBz) && getJudgeEqual(curYhxx, mKzzjYhxxList.get(i))) {
                        ((V2JyZqZYhView)mV2JyView).setKzzjTxt(mKzzjYhxxList.get(i).getAvailableFunds());
                        break;
                    } else {
                        num = i;
                    }
                }
                // no matching entry: show zero
                if (num == (mKzzjYhxxList.size() - 1)) {
                    ((V2JyZqZYhView)mV2JyView).setKzzjTxt("0");
                }
            } else {
                for (int i = 0; i < yhxxList.size(); i++) {
                    if (yhxxList.get(i).getCurrencyFlag().equals(curBz) && yhxxList.get(i).getFundAccount().equals(curZh)
                            && yhxxList.get(i).getUserInfo().equals(curYhmc)) {
                        ((V2JyZqZYhView)mV2JyView).setKzzjTxt(yhxxList.get(i).getAvailableFunds());
                        break;
                    } else {
                        num = i;
                    }
                }
                if (num == (yhxxList.size() - 1)) {
                    ((V2JyZqZYhView)mV2JyView).setKzzjTxt("0");
                }
            }
        }
    }

    /**
     * How entries match depends on the configured query. With 1176 the fund account alone decides.
     * With 1224 the user code must also match, unless the returned entry has an empty code. With
     * any other config nothing matches, and setCurKqzj shows "0".
     */
    private boolean getJudgeEqual(TradeAccountInfo curYhxx, TradeAccountInfo yhxxFromList) {
        boolean result = false;
        if (mStrCfgKzzjcxFunc.equals("1176")) {
            result = yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount());
        }else if (mStrCfgKzzjcxFunc.equals("1224")) {
            if (yhxxFromList.getUserCode().isEmpty()) {
                result = yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount());
            }else {
                if (yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount())
                        && yhxxFromList.getUserCode().equals(curYhxx.getUserCode())) {
                    result = true;
                }
            }
        }
        return result;
    }

}
