/*
 * Runs a fund transfer between the customer's own bank-linked fund accounts. A 922 reply fills the
 * account lists and the two pickers, then asks for transferable funds through 1176 or 1224 and/or
 * 104, depending on configuration. The user picks the out and in accounts through list dialogs and
 * presses OK, which validates the input and shows a confirmation dialog. When that dialog is
 * confirmed, onNotify sends the 134 transfer, and its reply shows the result and sends 922 again
 * to refresh. mOutPosition indexes myhxxList and mOutJsonArr in parallel, and mInPosition indexes
 * mInList and mInJsonArr in parallel, so each pair must always be replaced together.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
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
 * Every request is tagged with one of the send marks below, and OnRecTqlData uses that mark to
 * tell which reply has arrived.
 */
public class V2JyZJDBController extends V2JyBaseViewCtroller {
    private static final String YHCX922   = "yhcx";
    private static final String FLAG_ZJYE = "zjye";
    private static final String ZZ134     = "zz";
    private static final String KZZJCX1176 = "kzzjcx1176";
    private static final String KZZJCX1224 = "kzzjcx1224";
    /**
     * Dialog ids come back as parameter 0 in onNotify, which uses them to choose what the confirm
     * button does.
     */
    private static final int DIALOG_YHZH_IN   = 8;
    private static final int DIALOG_YHZH_OUT  = 9;
    private static final int DIALOG_TS_ZZ     = 12;
    private static final int DIALOG_TS_ZZJG   = 13;
    private JSONArray bankAccountFuJsonArr;//辅账号jsonarray
    private JSONArray bankAccountJsonArray;
    private JSONArray bankAccountZhuJsonArr;//主账号jsonarray
    private String mInAccountInfo;
    private String mOutAccountInfo;
    private int    mInPosition  = 0;
    private int    mOutPosition = 0;
    private String mOutAccount = "";
    private String mInAccount = "";
    private String mBz="0";
    private String transfer_amount;//转账金额
    /**
     * Field id read as the available-funds value from 922, 104 and 1224 reply rows, and from 1176
     * rows before the 1176-specific field overrides it.
     */
    private int mCfgZjdbForZJDB = 302;
    /**
     * zhuList and fuList hold the main and auxiliary accounts from the last 922 reply, in the same
     * order as bankAccountZhuJsonArr and bankAccountFuJsonArr.
     */
    private List<TradeAccountInfo> zhuList = new ArrayList<>();
    private List<TradeAccountInfo> fuList = new ArrayList<>();
    private List<TradeAccountInfo> mInList = new ArrayList<>();
    private List<TradeAccountInfo> myhxxList = new ArrayList<>();
    /**
     * Reused on each out-account change: it is cleared and refilled, and mInList may point at it,
     * so mInList changes with it.
     */
    private List<TradeAccountInfo> mTempList = new ArrayList<>(); //转入银行账号信息
    /**
     * Cache of the last 1176 or 1224 reply; when it is not empty, setCurKqzj searches it before
     * myhxxList.
     */
    private List<TradeAccountInfo> mKzzjYhxxList = new ArrayList<>();
    private JSONArray mInJsonArr  = new JSONArray(); //转入银行账号
    private JSONArray mOutJsonArr = new JSONArray();
    private int    Qsid=0;
    /**
     * "1176" or "1224" picks the query sent after 922 and the matching rule in getJudgeEqual; any
     * other value sends neither.
     */
    private String mStrCfgKzzjcxFunc = "";//可转资金查询是用的哪个协议
    private int mCfgKqzjField = 302;//可取资金字段号
    private int mCfgKqzjFor1176 = 315;//1176 可取资金字段号
    public V2JyZJDBController(Context context) {
        super(context);
        // init data members.
        Qsid = AppManager.getInstance().getFrameIntConfig("QSID",0);
        mStrCfgKzzjcxFunc = AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager.getCurrentQsId(),"DYHKZZJCX","");
        mCfgKqzjField = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(),"DYHKQZJFIELD",302);
        // Reads the same key as the line above and differs only in its default, so when the key is
        // set both fields hold the same number.
        mCfgKqzjFor1176 = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(),"DYHKQZJFIELD",315);
        mCfgZjdbForZJDB = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(),"ZJDBDYHKQZJ",302);
    }

    @Override
    public void onBtnOkClick() {
        // Every branch below locks the trade button; onNotify unlocks it when the user answers the
        // dialog.
        super.onBtnOkClick();
        mBz = mV2JyView.GetCtrlStrById(V2JyZJDBView.INFO_BZ);
        // An empty bank list or an empty picker stops here, before any index is used.
        if(myhxxList.size() == 0) {
            mV2JyView.tdxMessageBox("没有查询到银行信息!");
            ((V2JyZJDBView)mV2JyView).setLockJy(true);
            return;
        };
        if (mOutJsonArr.length() == 0 || mInJsonArr.length() == 0) {
            mV2JyView.tdxMessageBox("转入或转出账号不能为空!");
            ((V2JyZJDBView)mV2JyView).setLockJy(true);
            return;
        }
        // If the JSON lookup throws, the four fields keep the values from the previous press.
        try {
            // The display strings are compared below; the fund accounts are what the confirm text
            // shows and what 134 sends.
            mInAccountInfo = (String)mInJsonArr.get(mInPosition);
            mOutAccountInfo = (String)mOutJsonArr.get(mOutPosition);
            mOutAccount = myhxxList.get(mOutPosition).getFundAccount();
            mInAccount = mInList.get(mInPosition).getFundAccount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String account_in = mInAccountInfo;
        String account_out = mOutAccountInfo;
        transfer_amount = mV2JyView.GetCtrlStrById(V2JyZJDBView.TRANSFER_AMOUNT);

        // Checks are ordered: the same account first, then an empty amount; only when both pass
        // does the DIALOG_TS_ZZ confirmation appear, and its OK sends 134 through onNotify.
        if(account_in.equals(account_out)) {
            // Dialog id 8192 is unlocked in onNotify when its OK is pressed.
            mV2JyView.tdxMessageBox(8192, "提示", "转入账号不要与转出账号相同","确定",null);
            ((V2JyZJDBView)mV2JyView).setLockJy(true);
        }else if(TextUtils.isEmpty(transfer_amount)) {
            mV2JyView.tdxMessageBox(8192, "提示", "请输入转账金额","确定",null);
            ((V2JyZJDBView)mV2JyView).setLockJy(true);
        } else {
            mV2JyView.tdxMessageBox(DIALOG_TS_ZZ, "提示", "您确定将"+ mOutAccount + "的资金"
                    + transfer_amount + "元转移到"+ mInAccount + "吗?","确定", "取消");
            ((V2JyZJDBView)mV2JyView).setLockJy(true);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // View id 4 is the out-account field and 5 is the in-account field.
            case 4:
                //转出账号
                UIDialogBase.TdxListViewListener mListenerOut = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int which) {
                        // The currency is set before setCurKqzj because setCurKqzj reads the
                        // currency back from the view control.
                        mOutPosition = which;
                        String bz = myhxxList.get(mOutPosition).getCurrencyFlag();
                        ((V2JyZJDBView)mV2JyView).setBzByFlag(bz);
                        //转出账号改变时 重新设置可取资金
                        setCurKqzj();
                        ((V2JyZJDBView)mV2JyView).setAccountOutText(mOutJsonArr, which);
                        try {
                            String outItemStr = (String)mOutJsonArr.get(mOutPosition);
                            //转出为辅账户时，只能转入主账户
                            if (outItemStr.contains("辅")) {
                                mInJsonArr = bankAccountZhuJsonArr;
                                mInList = zhuList;
                            } else {
                                // With ZJDBZRZH set to 1, a main out account can only go to
                                // auxiliary accounts; otherwise the in list is every account
                                // except the one chosen.
                                if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "ZJDBZRZH", 0) == 1) {
                                    mInJsonArr = bankAccountFuJsonArr;
                                    mInList = fuList;
                                } else {
                                    JSONArray tempJsonArr = new JSONArray();
                                    // For example, with accounts A, B and C and B chosen (index
                                    // 1), the in list becomes A, C and the in picker shows A.
                                    for (int i = 0; i < bankAccountJsonArray.length(); i++) {
                                        if(i != mOutPosition) {
                                            tempJsonArr.put(bankAccountJsonArray.get(i));
                                        }
                                    }
                                    mInJsonArr = tempJsonArr;
                                    mTempList.clear();
                                    for (int i = 0; i < myhxxList.size(); i++) {
                                        if(i != mOutPosition) {
                                            mTempList.add(myhxxList.get(i));
                                        }
                                    }
                                    mInList = mTempList;
                                }
                            }
                            // The in list was replaced, so the old in index may no longer exist;
                            // it resets to the first entry.
                            mInPosition = 0;
                            ((V2JyZJDBView)mV2JyView).setAccountInText(mInJsonArr, 0);
                            // KYZJCX defaults to 1, so the 104 funds query is sent unless the
                            // setting turns it off.
                            if(AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "KYZJCX", 1) == 1) {
                                ReqJyZjdbView_104();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The picker receives the display strings as JSON text, and the listener gets back
                // the index of the chosen row.
                mV2JyView.tdxListViewDialog(DIALOG_YHZH_OUT,"转出账号", mOutJsonArr.toString(), "取消", mListenerOut);
                break;
            case 5:
                //转入账号
                UIDialogBase.TdxListViewListener mListenerIn = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int which) {
                        mInPosition = which;
                        ((V2JyZJDBView)mV2JyView).setAccountInText(mInJsonArr, which);
                    }
                };
                mV2JyView.tdxListViewDialog(DIALOG_YHZH_IN,"转入账号", mInJsonArr.toString(), "取消", mListenerIn);
                break;
            default:
                break;
        }
    }

    //922 查询银行信息
    int ReqYhcx_922() {
        // Every request helper returns -1 when CreateFixInfoReqParam gives null; otherwise it
        // returns the sender's result.
        return ReqYhcx922View(this, ServiceLocator.sessionManager.getCurrentSession(), YHCX922,
                CreateFixInfoReqParam());
    }

    private int ReqYhcx922View(Object objRec, String szSessionName, String strSendMark,
                               RequestParams theFixReqParam)
    {
        if (theFixReqParam == null)
            return -1;
        // Fields 125 and 123 are sent empty; fields 132 and 110 depend on the frame Qsid (75 or
        // 111), and 1207 is always "P".
        theFixReqParam.put(125, "");
        theFixReqParam.put(123, "");
        if(Qsid==75)
        {
            theFixReqParam.put(132, mBz);
            theFixReqParam.put(110, "C");
        }
        else if(Qsid==111)
        {
            theFixReqParam.put(110, 6);
        }
        theFixReqParam.put(1207, "P");
        return OnexRequestSender.sendRequest(objRec, szSessionName, 922,
                strSendMark, theFixReqParam);
    }

    //1224可取资金协议
    int ReqYecx_1224() {
        return ReqYecx_1224View(this, ServiceLocator.sessionManager.getCurrentSession(), KZZJCX1224,
                CreateFixInfoReqParam());
    }

    private int ReqYecx_1224View(Object objRec, String szSessionName, String strSendMark,
                                 RequestParams theFixReqParam)
    {
        if (theFixReqParam == null)
            return -1;
        // The reply is tagged KZZJCX1224 and handled with the 1176 reply in OnRecTqlData.
        theFixReqParam.put(110, 5);
        return OnexRequestSender.sendRequest(objRec, szSessionName, 1224,
                strSendMark, theFixReqParam);
    }

    //转账 function:134
    int ReqZz_134() {
        return ReqZz_134View(this, ServiceLocator.sessionManager.getCurrentSession(), ZZ134,
                CreateFixInfoReqParam());
    }
    private int ReqZz_134View(Object objRec, String szSessionName, String strSendMark,
                              RequestParams theFixReqParam) {
        if (theFixReqParam == null)
            return -1;
        // Field 135 is only sent when the password control is not empty.
        String szZcmm = mV2JyView.GetCtrlStrById(V2JyZJDBView.INFO_ZCMM);
        if(!TextUtils.isEmpty(szZcmm)){
            theFixReqParam.put(135, szZcmm); // 划转密码
        }
        // These use the fund accounts and amount that onBtnOkClick stored, so that method must run
        // before this one.
        theFixReqParam.put(228, mOutAccount); // 转出账号
        theFixReqParam.put(229, mInAccount); // 转入账号
        theFixReqParam.put(1107, transfer_amount); // 划转金额
        theFixReqParam.put(110, 6);
        theFixReqParam.put(132, mBz); // 资金币种
        return OnexRequestSender.sendRequest(objRec, szSessionName, 134,
                strSendMark, theFixReqParam);
    }

    //发送104协议 查询可取资金
    int ReqJyZjdbView_104() {
        // Mode and version are passed as null, and nMmflag is not used by ReqJyZjdbView.
        return ReqJyZjdbView(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_ZJYE,
                CreateFixInfoReqParam(), null, "WSWT", mBz, 1, null, null);
    }
    int ReqJyZjdbView(Object objRec, String szSessionName, String strSendMark,
                      RequestParams theFixReqParam, Integer nMmflag,
                      String strCode, String Bz, int czbz, String mode, String version)
    {
        if (theFixReqParam == null)
            return -1;
        // Needs a non-empty myhxxList and a valid mOutPosition; both callers only run after 922
        // has filled the list.
        theFixReqParam.put(121, myhxxList.get(mOutPosition).getFundAccount());
        theFixReqParam.put(132,  Bz);
        theFixReqParam.put(824, czbz);
        theFixReqParam.put(1228, mode);
        theFixReqParam.put(1299, version);
        // Unlike the other requests, 104 goes through the local sendReqJyZjdbView path instead of
        // OnexRequestSender.
        return sendReqJyZjdbView(objRec, szSessionName, 104, strSendMark, theFixReqParam);
    }

    private int  sendReqJyZjdbView(Object objRec, String szSessionName, int nFuncId, String szSendMark, RequestParams reqParam)
    {
        int nRet;
        try {
            // The parameters are packed into a JSON envelope, and sendReqJyZjdb unpacks them at
            // once, so the two methods agree on the keys "sessionname", "funcid", "flagmark" and
            // "sendparam".
            TdxJsonObject theJson = new TdxJsonObject();
            theJson.put("sessionname", szSessionName);
            theJson.put("funcid", nFuncId);
            theJson.put("flagmark", szSendMark);
            theJson.put("sendparam",reqParam.getParams());
            nRet = sendReqJyZjdb(objRec,theJson);

        } catch (JSONException e) {
            e.printStackTrace();
            nRet = -1;
        }

        return nRet;
    }
    private int  sendReqJyZjdb(Object objRec,TdxJsonObject theJson)
    {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");
        if(null == theSendJson) {
            return -1;
        }

        // The JIXCommon is bound to the session's IX cache before the structure for the function
        // id is created; if creation fails, nothing is sent.
        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);

        if (!theJIXCommon.createStructToNodeWriteById(nFuncId))
            return -1;

        theJIXCommon.initBuffer();

        // Each key must be a numeric field id; a key that does not parse, or a value that cannot
        // be read, makes the request return -1 before anything is sent.
        Iterator<?> it = theSendJson.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                String value = theSendJson.getString(key);
                int nKey = Integer.parseInt(key);
                theJIXCommon.setItemValueById(nKey,value);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            } catch(Exception ex){
                ex.printStackTrace();
                return -1;
            }
        }

        // The buffer is closed with end-of-line and end-of-record markers, then sent under the
        // name "ts_newonex." plus the function id, for example "ts_newonex.104".
        theJIXCommon.addEol();
        theJIXCommon.setEor();
        return theTdxSessionMgrProtocol.SendX5BridgeData(
                szSessionName,
                "ts_newonex." + nFuncId,
                theJIXCommon.getIXCommonPtr(),
                szSendMak,objRec);
    }

    int ReqKzzjcx_1176() {
        return ReqKzzj_1176(this, ServiceLocator.sessionManager.getCurrentSession(), KZZJCX1176,
                CreateFixInfoReqParam());
    }

    private int ReqKzzj_1176(Object objRec, String szSessionName, String strSendMark,
                              RequestParams theFixReqParam)
    {
        if (theFixReqParam == null)
            return -1;
        // Field 110 is 7 here, 5 for 1224, and 6 for 134.
        theFixReqParam.put(110, 7);
        return OnexRequestSender.sendRequest(objRec, szSessionName, 1176,
                strSendMark, theFixReqParam);
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
        Log.e("",szResult);
        // Replies are routed by send mark; a mark not listed here is left to the base class.
        if (YHCX922.equals(szSendMark)) {
            int errNo = theJIXComm.getReturnNo();
            int result_len = theJIXComm.getTotalReturn();
            if (errNo == 0) { // success
                // Rows are read in order, with moveNext after each one, including rows that are
                // skipped.
                theJIXComm.moveToFirst();
                myhxxList.clear();
                zhuList.clear();
                fuList.clear();
                bankAccountJsonArray = new JSONArray();
                bankAccountFuJsonArr = new JSONArray();
                bankAccountZhuJsonArr = new JSONArray();
                // All six collections are rebuilt from scratch, so a second 922 reply replaces the
                // earlier lists instead of adding to them.
                for (int i = 0; i < result_len; i++) {
                    String fundAccount = theJIXComm.getItemValueFromId(121);//资金账号
                    String bankName = theJIXComm.getItemValueFromId(1102);//银行名称

                    String mainAccountFlag = theJIXComm.getItemValueFromId(246);//主账号（0辅，其他主）
                    String kyzj = theJIXComm.getItemValueFromId(mCfgZjdbForZJDB);    //可用资金
                    String bz = theJIXComm.getItemValueFromId(132); //币种
                    String yhdm = theJIXComm.getItemValueFromId(1101); //银行代码
                    // Field 246 equal to "0" becomes the auxiliary marker "辅"; any other value
                    // becomes the main marker "主".
                    if (mainAccountFlag.equals("0")) {
                        mainAccountFlag = "辅";
                    } else {
                        mainAccountFlag = "主";
                    }
                    TradeAccountInfo yhxx = new TradeAccountInfo();
                    yhxx.setUserInfo(bankName);
                    yhxx.setFundAccount(fundAccount);
                    yhxx.setCurrencyFlag(bz);
                    yhxx.setMainAccountFlag(mainAccountFlag);
                    yhxx.setAvailableFunds(kyzj);
                    yhxx.setUserCode(yhdm);
                    // The display string is the marker, a dash, the fund account and the bank
                    // name, for example "主-123456BankX"; the out picker and the in-list rule both
                    // read the marker.
                    String jsonStr = mainAccountFlag + "-" + fundAccount + bankName;
                    // With ZJGJDBZHXS set to 1, rows whose currency is not "0" are left out of
                    // every list.
                    if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "ZJGJDBZHXS", 0) == 1 && !bz.equals("0")) {
                        //配置为1时跳过币种不为0的账号
                        theJIXComm.moveNext();
                        continue;
                    } else {
                        myhxxList.add(yhxx);
                        bankAccountJsonArray.put(jsonStr);
                        if (mainAccountFlag.equals("辅")) {
                            bankAccountFuJsonArr.put(jsonStr);
                            fuList.add(yhxx);
                        } else {
                            zhuList.add(yhxx);
                            bankAccountZhuJsonArr.put(jsonStr);
                        }
                        theJIXComm.moveNext();
                    }
                }
                // The pickers keep mOutPosition and mInPosition from earlier selections; only an
                // out-account change resets the in index.
                if (myhxxList.size() != 0) {
                    if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "ZJDBZRZH", 0) == 1) {
                        // Under ZJDBZRZH, the in list is chosen from the type of the current out
                        // account, the same rule the out picker applies.
                        if(myhxxList.get(mOutPosition).getMainAccountFlag().equals("主")){
                            mInJsonArr = bankAccountFuJsonArr;
                            mInList = fuList;
                        }else{
                            mInJsonArr = bankAccountZhuJsonArr;
                            mInList = zhuList;
                        }
                    } else {
                        mInList = myhxxList;
                        mInJsonArr = bankAccountJsonArray;
                    }
                    mOutJsonArr = bankAccountJsonArray;
                    ((V2JyZJDBView)mV2JyView).setAccountInText(mInJsonArr, mInPosition);
                    ((V2JyZJDBView)mV2JyView).setAccountOutText(mOutJsonArr, mOutPosition);
                    ((V2JyZJDBView)mV2JyView).setBzByFlag(myhxxList.get(mOutPosition).getCurrencyFlag()  );
                    ((V2JyZJDBView)mV2JyView).setTextKqzj(myhxxList.get(mOutPosition).getAvailableFunds());
                    //请求可转资金（1176/1224)
                    if (mStrCfgKzzjcxFunc.equals("1176")) {
                        ReqKzzjcx_1176();
                    } else if (mStrCfgKzzjcxFunc.equals("1224")) {
                        ReqYecx_1224();
                    }
                    //发送104 查询可取资金
                    if(AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "KYZJCX", 1) == 1) {
                        ReqJyZjdbView_104();
                    }
                }
            }
        } else if (ZZ134.equals(szSendMark)) {
            int errNo = theJIXComm.getReturnNo();
            // The loading dialog shown when the transfer was confirmed is closed whether or not
            // the transfer succeeded.
            dissmissDialog();
            if (errNo == 0) { // success
                theJIXComm.moveToFirst();
                String resultInfo = theJIXComm.getItemValueFromId(149);//返回
                // The Java literal "\\r\\n" matches the text backslash-r-backslash-n, so escaped
                // line breaks in the result become real line breaks.
                resultInfo = resultInfo.replace("\\r\\n","\n");
                mV2JyView.tdxMessageBox(DIALOG_TS_ZZJG, "提示",
                        resultInfo,"确定",null);
                // After a successful transfer, the account lists and balances are fetched again.
                ReqYhcx_922();
            }
        } else if (FLAG_ZJYE.equals(szSendMark)) { // 查可取资金回来
            int errNo = theJIXComm.getReturnNo();
            if (errNo == 0) { // success
                theJIXComm.moveToFirst();
                // Only the first row of the 104 reply is read.
                String balance = theJIXComm.getItemValueFromId(mCfgZjdbForZJDB);//可用资金
                ((V2JyZJDBView)mV2JyView).setTextKqzj(balance);
            }
        } else if (KZZJCX1176.equals(szSendMark) || KZZJCX1224.equals(szSendMark)) {
            int nErrNo = theJIXComm.getReturnNo();
            int nRetNo = theJIXComm.getTotalReturn();
            if (nErrNo == 0) {
                theJIXComm.moveToFirst();
                mKzzjYhxxList.clear();
                // Rows are addressed through moveToLine from 1 to nRetNo.
                for (int n = 1; n < nRetNo + 1; n++) {
                    theJIXComm.moveToLine(n);
                    String fundAccount = theJIXComm.getItemValueFromId(121);//资金账号
                    String bz = theJIXComm.getItemValueFromId(132); //币种
                    String kyzj = theJIXComm.getItemValueFromId(mCfgZjdbForZJDB); //可用资金
                    String yhdm = theJIXComm.getItemValueFromId(1101); //银行代码
                    // For 1176 the funds field is mCfgKqzjFor1176 instead of mCfgZjdbForZJDB.
                    if(szSendMark.equals(KZZJCX1176)) {
                        kyzj = theJIXComm.getItemValueFromId(mCfgKqzjFor1176);    //可用资金
                    }
                    // With no bank list, the method returns in the middle of the loop, so the
                    // cache keeps only the rows already added.
                    if(myhxxList == null || myhxxList.size() == 0) return;

                    // A row that matches both the selected out account and its currency updates
                    // the shown funds at once; every row is still cached for setCurKqzj.
                    if(fundAccount.equals(myhxxList.get(mOutPosition).getFundAccount()) && bz.equals(myhxxList.get(mOutPosition).currencyFlag)){
                        ((V2JyZJDBView)mV2JyView).setBzByFlag(myhxxList.get(mOutPosition).getCurrencyFlag());
                        ((V2JyZJDBView)mV2JyView).setTextKqzj(kyzj);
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
    }

    @Override
    public int onNotify(int nMsgId, tdxParam param) {
        switch (nMsgId) {
            case 1342177283:{
                if(param != null){
                    // Parameter 0 is the dialog id and parameter 1 the pressed button: 1 runs the
                    // dialog's action and 2 only unlocks the trade button.
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if(DoFlag == 1) {
                        switch (DialogId) {
                            case DIALOG_TS_ZZJG:
                                ((V2JyZJDBView)mV2JyView).clearEditText();
                                ((V2JyZJDBView)mV2JyView).setLockJy(false);
                                break;
                            case 8192:
                                ((V2JyZJDBView)mV2JyView).setLockJy(false);
                                break;
                            case DIALOG_TS_ZZ:
                                // Confirming the transfer sends 134 and shows a loading dialog,
                                // which the 134 reply closes.
                                ReqZz_134();
                                showLoadingDialog("划转中...");
                                break;
                            default:
                                break;
                        }
                    } else if (DoFlag == 2) {
                        ((V2JyZJDBView)mV2JyView).setLockJy(false);
                    }
                }
            }
            break;
            default:
                break;
        }

        // Every message, handled or not, is passed on to the base class.
        return super.onNotify(nMsgId, param);
    }
    //按当前币种和转出账号设置可取资金
    void setCurKqzj() {
        // The currency is taken from the view control, so the caller must set it before this runs.
        String curBz = mV2JyView.GetCtrlStrById(V2JyZJDBView.INFO_BZ);
        if (myhxxList.size() != 0){
            String curZh = myhxxList.get(mOutPosition).getFundAccount();
            String curYhmc =  myhxxList.get(mOutPosition).getUserInfo();


            TradeAccountInfo curYhxx = myhxxList.get(mOutPosition);
            // num holds the last index passed without a match; it ends at size-1 only when the
            // loop finishes without a break, and then "0" is shown.
            int num = -1;
            if (mKzzjYhxxList.size() != 0) {
                // For example, with three cached rows and a match at index 1, the loop breaks with
                // num 0 and the matched funds stay; with no match, num ends at 2 and "0" is shown.
                for (int i = 0; i < mKzzjYhxxList.size(); i++) {
                    if (curBz.equals(mKzzjYhxxList.get(i).getCurrencyFlag())&&getJudgeEqual(curYhxx,mKzzjYhxxList.get(i))) {
                        ((V2JyZJDBView)mV2JyView).setTextKqzj(mKzzjYhxxList.get(i).getAvailableFunds());
                        break;
                    }
                    num = i;
                }
                if (num == mKzzjYhxxList.size() - 1) {
                    ((V2JyZJDBView)mV2JyView).setTextKqzj("0");
                }
            } else {
                // Without 1176 or 1224 data, the row is matched by currency, fund account and bank
                // name against the 922 list.
                for (int i = 0; i < myhxxList.size();i++){
                    if((myhxxList.get(i).getCurrencyFlag().equals(curBz))&&
                            (myhxxList.get(i).getFundAccount().equals(curZh))&&
                            (myhxxList.get(i).getUserInfo().equals(curYhmc))
                    )
                    {
                        ((V2JyZJDBView)mV2JyView).setTextKqzj(myhxxList.get(i).getAvailableFunds());
                        break;
                    }
                    num = i;
                }
                if(num == myhxxList.size() -1) {
                    ((V2JyZJDBView)mV2JyView).setTextKqzj("0");
                }
            }

        }
    }

    private boolean getJudgeEqual(TradeAccountInfo curYhxx, TradeAccountInfo yhxxFromList) {
        boolean judgeEqual = false;
        // 1176 rows match on fund account alone; 1224 rows also match on bank code when the row
        // has one. With any other setting, nothing matches.
        if (mStrCfgKzzjcxFunc.equals("1176")) {
            judgeEqual = (yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount()));
        } else if (mStrCfgKzzjcxFunc.equals("1224")) {
            if(yhxxFromList.getUserCode().isEmpty()) {
                judgeEqual = (yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount()));
            }else {
                judgeEqual = (yhxxFromList.getFundAccount().equals(curYhxx.getFundAccount()) && yhxxFromList.getUserCode().equals(curYhxx.getUserCode()));
            }
        }
        return judgeEqual;
    }
}
