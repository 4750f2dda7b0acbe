/*
 * Drives a fund-consolidation screen that moves money from an investor's other fund accounts into
 * one chosen main account. A 922 query fills yhxxList and jsonArrayGJZH in step, keeping only main
 * accounts. It may then trigger a 1176 or 1224 query, which fills mKzzjYhxxList, and a 104 balance
 * query. The user picks an account, confirms with OK and a dialog, and onNotify then sends the 132
 * consolidation request; each 132 success re-runs 922. accountPosition is the shared index into
 * both lists, and mZjzh carries the chosen account into the 104 and 132 requests.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.text.TextUtils;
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

/***
 * 资金归集
 *
 */
public class V2JyZjgjController extends V2JyBaseViewCtroller {
    /**
     * Dialog id of the confirmation box from onBtnOkClick; onNotify matches it to send the 132
     * request.
     */
    private static final int DIALOG_TS_GJ = 10;
    private static final int DIALOG_XZYH = 8;
    /**
     * Send marks: each request carries one, and OnRecTqlData uses it to route the reply.
     */
    private static final String YHCX922 = "yhcx922";
    private static final String ZJGJ132 = "zjgj132";
    private static final String ZJGJKZZJCX1176 = "ZJGJKZZJCX1176";
    private static final String ZJGJKZZJCX1224 = "ZJGJKZZJCX1224";
    private static final String FLAG_ZJYE = "zjye";

    /**
     * Index of the selected account, valid for both yhxxList and jsonArrayGJZH because the 922
     * reply fills them in step. It is not reset when the list is refilled.
     */
    private int accountPosition = 0;

    /**
     * Display strings for the account picker. It stays null until the first successful 922 reply,
     * and onViewClick uses that null to refuse opening the dialog.
     */
    private JSONArray jsonArrayGJZH;

    /**
     * Main accounts parsed from the 922 reply, in the same order as jsonArrayGJZH.
     */
    private ArrayList<TradeAccountInfo> yhxxList = new ArrayList<TradeAccountInfo>();

    public V2JyZjgjController(Context context) {
        super(context);
    }

    /**
     * Fund account sent as field 121 in the 104 query and as field 229 in the 132 request. It is
     * set on selection and after each 922 reply.
     */
    private String mZjzh = "";
    /**
     * Transfer-out password, read from the screen in onBtnOkClick only when ZJGJMMYC is 0;
     * otherwise it stays at its last value.
     */
    private String mZcmm = "";
    /**
     * Per-account, per-currency funds from the 1176 or 1224 reply. setCurKqzj prefers this list
     * over yhxxList when it is non-empty.
     */
    private List<TradeAccountInfo> mKzzjYhxxList = new ArrayList<TradeAccountInfo>();
    /**
     * Result column for available funds in a 1224 reply, configured by DYHKQZJFIELD with default
     * 302.
     */
    private int mCfgKqzjField = AppManager.getInstance().getTradeIntConfig(
            ServiceLocator.sessionManager.getCurrentQsId(), "DYHKQZJFIELD", 302);

    /**
     * Result column for available funds in a 1176 reply. It reads the same DYHKQZJFIELD key, but
     * its default is 315.
     */
    private int mCfgKqzjFor1176 = AppManager.getInstance().getTradeIntConfig(
            ServiceLocator.sessionManager.getCurrentQsId(), "DYHKQZJFIELD", 315);

    @Override
    public void onViewClick(View btnView) {
        super.onViewClick(btnView);
        switch (btnView.getId()) {
            // Account picker: selecting row position updates the index, the account number, the
            // currency and the displayed funds.
            case 2: {
                // 选择银行
                UIDialogBase.TdxListViewListener XZYHListener = new UIDialogBase.TdxListViewListener() {
                    @Override
                    public void onItemSelected(int position) {
                        accountPosition = position;
                        // Row position of the dialog maps straight to yhxxList because the dialog
                        // was built from jsonArrayGJZH, which is filled in the same order.
                        mZjzh = yhxxList.get(position).getFundAccount();
                        try {
                            ((V2JyZjgjView) mV2JyView).setBzByFlag(yhxxList.get(accountPosition)
                                    .getCurrencyFlag());
                            ((V2JyZjgjView) mV2JyView)
                                    .setTextGjzh((String) jsonArrayGJZH.get(position));

                            // Refreshes the funds shown from the cached 1176/1224 or 922 data
                            // first. When KYZJCX is 1, the 104 query then overwrites it with a
                            // live balance.
                            setCurKqzj();
                            // 根据配置项来控制
                            if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(),"KYZJCX",1) == 1){
                                ReqJyZjgjView_104();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Before the first 922 reply there is nothing to list, so the user gets a wait
                // message instead of an empty dialog.
                if (jsonArrayGJZH == null) {
                    AppManager.getInstance().ToastTs("正在努力获取中，请稍后...");
                    return;
                }
                mV2JyView.tdxListViewDialog(DIALOG_XZYH,
                        "选择归集账号", jsonArrayGJZH.toString(), "取消", XZYHListener);
                break;
            }
        }
    }

    @Override
    public void onBtnOkClick() {
        super.onBtnOkClick();

        // ZJGJMMYC set to 0 means a transfer-out password is required. An empty entry stops here,
        // so no confirmation appears.
        if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "ZJGJMMYC", 0)==0) {
            mZcmm = mV2JyView.GetCtrlStrById(V2JyZjgjView.ZCMM_TEXT);
            if (TextUtils.isEmpty(mZcmm)) {
                mV2JyView.tdxMessageBox("请输入转出密码");
                ((V2JyZjgjView) mV2JyView).setLockJy(true);
                return;
            }
        }
        // Every branch locks the trade button. onNotify unlocks it on cancel, or when dialog 8192
        // is confirmed.
        if (null == yhxxList || yhxxList.size() == 0) {
            mV2JyView.tdxMessageBox("没有查询到银行信息！");
            ((V2JyZjgjView) mV2JyView).setLockJy(true);
        } else {
            // The confirmation dialog uses id DIALOG_TS_GJ. Only its confirm path in onNotify
            // sends 132, so OK by itself never transfers.
            mV2JyView.tdxMessageBox(DIALOG_TS_GJ, "提示", "您确定将所有资金账号上的资金转移到账号"
                    + yhxxList.get(accountPosition).getFundAccount() + "吗?", "确定", "取消");
            ((V2JyZjgjView) mV2JyView).setLockJy(true);
        }
    }

    /**
     * 银行查询922
     */
    int ReqYhcx_922() {
        // 创建发送数据协议
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        int nRet = ReqYhcx922View(this, ServiceLocator.sessionManager.getCurrentSession(), YHCX922,
                theFixReqParam);
        return nRet;
    }

    /**
     * 发送银行查询请求 922
     *
     * @param objRec       请求返回对象
     * @param szSessionName 会话名
     * @param strSendMark  对应的标志
     * @param theFixReqParam 交易结构请求参数
     * @return 如果参数为空返回-1
     */
    private int ReqYhcx922View(Object objRec, String szSessionName, String strSendMark,
                               RequestParams theFixReqParam) {
        // do/while(false) lets a null request object break out with -1 without nested ifs.
        int nRet = -1;
        do {
            if (theFixReqParam == null)
                break;
            theFixReqParam.put(125, ""); // 营业部代码
            theFixReqParam.put(123, ""); // 席位代码

            theFixReqParam.put(110, "C");
            theFixReqParam.put(1207, "P"); // 币种类别

            // Returns whatever the sender returns; the reply arrives later in
            // OnexRequestSender-independent form through OnRecTqlData with mark yhcx922.
            nRet = OnexRequestSender.sendRequest(objRec, szSessionName, 922, strSendMark, theFixReqParam);
        } while (false);
        return nRet;
    }

    /*
     * 资金归集 zjgj132
     */
    int reqZjgj_132() {
        // 创建发送数据协议
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        // Reply comes back through OnRecTqlData under ZJGJ132, where the loading dialog is
        // dismissed.
        return reqZjgj132View(this, ServiceLocator.sessionManager.getCurrentSession(), ZJGJ132, theFixReqParam);
    }

    private int reqZjgj132View(Object objRec, String szSessionName, String strSendMark,
                               RequestParams theFixReqParam) {
        int nRet = -1;
        do {
            if (theFixReqParam == null)
                break;
            // Without a current user the request is not sent and -1 is returned.
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if (theV2JyUserInfo == null)
                break;
            // Client id is added as field 121 only when the user has no current fund account, or
            // its account string is empty.
            if ((theV2JyUserInfo.currentZjzh == null)
                    || (theV2JyUserInfo.currentZjzh.zjzhAccount.isEmpty())) {
                theFixReqParam.put(121,
                        theV2JyUserInfo.clientId);
            }
            theFixReqParam.put(125, ""); // 营业部代码
            theFixReqParam.put(123, ""); // 席位代码

            theFixReqParam.put(110, "C");
            // Currency is taken from the screen's INFO_BZ control, which the selection handlers
            // set through setBzByFlag.
            theFixReqParam.put(132, mV2JyView.GetCtrlStrById(V2JyZjgjView.INFO_BZ)); // 货币代码
            theFixReqParam.put(1207, "P"); // 币种类别
            theFixReqParam.put(135, mZcmm); // 转出密码
            theFixReqParam.put(229, mZjzh); // 转账账号
            nRet = OnexRequestSender.sendRequest(objRec, szSessionName, 132, strSendMark, theFixReqParam);
        } while (false);
        return nRet;
    }

    /*
     * 查询资金余额 104
     */
    int ReqJyZjgjView_104() {
        // 创建发送数据协议
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        // Sends 104 with mode and version null and the operation flag 1. The currency comes from
        // the screen, so call it after setBzByFlag.
        int nRet = ReqJyZjgjView(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_ZJYE, theFixReqParam,
                null, "WSWT", mV2JyView.GetCtrlStrById(V2JyZjgjView.INFO_BZ), 1, null, null);
        return nRet;
    }

    /**
     * 查询资金余额
     *
     * @param objRec       请求返回对象
     * @param szSessionName 会话名
     * @param strSendMark  标志
     * @param theFixReqParam 交易结构请求参数
     * @param nMmflag       未使用
     * @param strCode       未使用
     * @param Bz            货币代码
     * @param czbz          操作标志
     * @param mode          发送方式
     * @param version       版本
     * @return 如果参数为空返回-1
     */
    int ReqJyZjgjView(Object objRec, String szSessionName, String strSendMark,
                      RequestParams theFixReqParam, Integer nMmflag, String strCode, String Bz,
                      int czbz, String mode, String version) {
        // nMmflag and strCode are accepted but never written into the request.
        int nRet = -1;
        do {
            if (theFixReqParam == null)
                break;

            // Queries the balance of the account selected in mZjzh; before any selection this is
            // the empty string.
            theFixReqParam.put(121, mZjzh);

            theFixReqParam.put(132, Bz); // 货币代码
            theFixReqParam.put(824, czbz); // 操作标志
            theFixReqParam.put(1228, mode); // 发送方式
            theFixReqParam.put(1299, version); // 版本

            // Goes through the local JSON-to-JIX path below, not OnexRequestSender like the other
            // requests.
            nRet = sendReqJyZjgjView(objRec, szSessionName, 104, strSendMark, theFixReqParam);
        } while (false);
        return nRet;
    }


    /**
     * 发送协议到c++
     *
     * @param objRec       请求返回对象
     * @param szSessionName 会话名
     * @param nFuncId       请求号
     * @param szSendMark   标志
     * @param reqParam       交易结构请求参数
     * @return 发送失败返回-1
     */
    private int sendReqJyZjgjView(Object objRec, String szSessionName, int nFuncId,
                                  String szSendMark, RequestParams reqParam) {
        int nRet = -1;
        do {
            try {
                // Packs the session, function id, mark and parameter map into one JSON object,
                // which sendReqJyZjgj unpacks again.
                TdxJsonObject theJson = new TdxJsonObject();
                theJson.put("sessionname", szSessionName);
                theJson.put("funcid", nFuncId);
                theJson.put("flagmark", szSendMark);
                theJson.put("sendparam", reqParam.getParams());
                // A JSONException while packing becomes -1, the same as a failed send.
                nRet = sendReqJyZjgj(objRec, theJson);
            } catch (JSONException e) {
                e.printStackTrace();
                nRet = -1;
            }

        } while (false);
        return nRet;
    }

    /**
     * 将转换后的json协议通过jni桥传递到底层
     *
     * @param objRec  请求返回对象
     * @param theJson 转换后的json协议
     * @return 发送错误返回-1
     */
    private int sendReqJyZjgj(Object objRec, TdxJsonObject theJson) {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        // Every key of this object must be a numeric field id, because each one is parsed with
        // Integer.parseInt below.
        JSONObject theSendJson = theJson.getJSONObject("sendparam");

        int nRet = -1;
        do {
            if (theSendJson == null)
                break;
            JIXCommon theJIXCommon = new JIXCommon();
            tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
            // Binds the native buffer to the cache of this session before the request structure
            // for nFuncId is created.
            int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
            theJIXCommon.setCache(nPtr);
            // If the function id has no known structure, nothing is sent and -1 is returned.
            boolean bRet = theJIXCommon.createStructToNodeWriteById(nFuncId);
            if (false == bRet)
                break;
            theJIXCommon.initBuffer();
            Iterator<?> iteKeys = theSendJson.keys(); // json对象的全部键值的迭代器
            while (iteKeys.hasNext()) {
                String key = (String) iteKeys.next();
                String value = "";
                try {
                    value = theSendJson.getString(key);
                    // A non-numeric key throws NumberFormatException. The generic catch turns that
                    // into -1, and the half-filled buffer is never sent.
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
            // Closes the single row and then the record; the buffer is only sent after both.
            theJIXCommon.addEol();
            theJIXCommon.setEor();
            // The service name is "ts_newonex." plus the function id, so 104 becomes
            // "ts_newonex.104". The send mark and objRec route the reply back to OnRecTqlData.
            nRet = theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, "ts_newonex."
                    + nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
        } while (false);
        return nRet;
    }

    /**
     * 获取可转代框协议1176
     *
     * @return
     */
    int ReqKzzjcx_1176() {
        // 创建发送数据协议
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        return ReqKzzj_1176(this, ServiceLocator.sessionManager.getCurrentSession(), ZJGJKZZJCX1176, theFixReqParam);
    }

    /**
     * 发送1176 获取可转代框协议
     *
     * @param objRec       返回对象
     * @param szSessionName 会话名
     * @param strSendMark  标志
     * @param theFixReqParam 请求协议
     * @return 如果参数为空返回-1
     */
    private int ReqKzzj_1176(Object objRec, String szSessionName, String strSendMark,
                             RequestParams theFixReqParam) {
        int nRet = -1;
        do {
            if (theFixReqParam == null)
                break;

            // Sets field 110 to 7 for 1176, where 922 and 132 use "C" and 1224 uses 5.
            theFixReqParam.put(110, 7);
            nRet = OnexRequestSender.sendRequest(objRec, szSessionName, 1176, strSendMark, theFixReqParam);
        } while (false);
        return nRet;
    }

    /**
     * 获取可转代框协议1224
     *
     * @return
     */
    int ReqYecx_1224() {
        // 创建发送数据协议
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        int nRet = ReqYecx_1224View(this, ServiceLocator.sessionManager.getCurrentSession(), ZJGJKZZJCX1224,
                theFixReqParam);
        return nRet;
    }

    /**
     * 发送1224 获取可转代框协议
     *
     * @return 如果参数为空返回-1
     */
    private int ReqYecx_1224View(Object objRec, String szSessionName, String strSendMark,
                                 RequestParams theFixReqParam) {
        int nRet = -1;
        do {
            if (theFixReqParam == null)
                break;

            // Sets field 110 to 5 for 1224.
            theFixReqParam.put(110, 5);
            nRet = OnexRequestSender.sendRequest(objRec, szSessionName, 1224, strSendMark, theFixReqParam);
        } while (false);
        return nRet;
    }


    /**
     * 接收交易相关返回数据
     *
     * @param szSessionName 会话名
     * @param szTqlName     TQL名
     * @param nErrFlag      错误标志，0表示成功
     * @param szResult
     * @param szSendMark    标志
     * @param theJIXComm    返回数据
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult,
                             String szSendMark, JIXCommon theJIXComm) {
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
        int errNo;
        int resultLength;

        //银行查询
        if (YHCX922.equals(szSendMark)) {
            // Reply to the 922 bank query. On error code 0 it rebuilds both account lists from
            // scratch.
            errNo = theJIXComm.getReturnNo();
            resultLength = theJIXComm.getTotalReturn();
            if (errNo == 0) {
                // A new array and a cleared list keep the two collections aligned after repeated
                // 922 replies, such as the one after each 132.
                jsonArrayGJZH = new JSONArray();
                yhxxList.clear();
                theJIXComm.moveToFirst();
                for (int i = 0; i < resultLength; i++) {
                    String Yhmc = theJIXComm.getItemValueFromId(1102);// 银行名称
                    String Zjzh = theJIXComm.getItemValueFromId(121);// 资金账号
                    String bz = theJIXComm.getItemValueFromId(132);// 币种
                    String ZFbz = theJIXComm.getItemValueFromId(246);// 1:主 其他:辅
                    String kyzj = theJIXComm.getItemValueFromId(301);//可用资金
                    // getZpBz needs a non-null ZFbz; kept rows always have "1", so their label is
                    // "(主)".
                    String ZFmc = getZpBz(ZFbz);

                    TradeAccountInfo yhxx = new TradeAccountInfo();
                    yhxx.setCurrencyFlag(bz);
                    yhxx.setUserInfo(Yhmc);
                    yhxx.setFundAccount(Zjzh);
                    yhxx.setMainAccountFlag(ZFbz);
                    yhxx.setAvailableFunds(kyzj);

                    // Picker text joins the label, account and bank name, for example "(主)" +
                    // "12345" + the bank name.
                    String jsonStr = ZFmc + Zjzh + Yhmc;
                    // Only rows with ZFbz "1" are kept. When ZJGJDBZHXS is 1, main rows whose
                    // currency is not "0" are skipped as well.
                    if (ZFbz.equals("1")) {// 主账号放到list数组里面,只显示主账号
                        if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "ZJGJDBZHXS", 0) == 1) {
                            if (!bz.equals("0")) {
                                // moveNext is needed before continue, or the cursor would stay on
                                // this row for the next pass.
                                theJIXComm.moveNext();
                                continue;
                            }
                        }
                        yhxxList.add(yhxx);
                        jsonArrayGJZH.put(jsonStr);
                    }
                    theJIXComm.moveNext();
                }


                // DYHKZZJCX picks the follow-up funds query: "1176", "1224", or none for any other
                // value.
                if (AppManager.getInstance().getTradeStringConfig(mV2JyView.GetCurJyQsID(), "DYHKZZJCX", "").equals("1176")) {
                    ReqKzzjcx_1176();
                } else if (AppManager.getInstance().getTradeStringConfig(mV2JyView.GetCurJyQsID(), "DYHKZZJCX", "").equals("1224")) {
                    ReqYecx_1224();
                }

                try {

                    // jsonArrayGJZH.get can throw JSONException, which is why this block is
                    // wrapped.
                    if (yhxxList.size() != 0) {
                        ((V2JyZjgjView) mV2JyView).setBzByFlag(yhxxList.get(accountPosition)
                                .getCurrencyFlag());
                        ((V2JyZjgjView) mV2JyView)
                                .setTextGjzh((String) jsonArrayGJZH.get(accountPosition));

                        ((V2JyZjgjView) mV2JyView).setTextKqzj(yhxxList.get(accountPosition).getAvailableFunds());
                        // mZjzh is set from the entry at accountPosition.
                        mZjzh = yhxxList.get(accountPosition).getFundAccount();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 根据配置项来控制
                if (AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "KYZJCX", 1) == 1) {
                    ReqJyZjgjView_104();
                }

            }
        }

        // 资金归集
        if (ZJGJ132.equals(szSendMark)) {
            // Dismisses the loading dialog opened in onNotify, whether the request succeeded or
            // not.
            dissmissDialog();
            String resultInfo = theJIXComm.getItemValueFromId(149);
            // Turns literal backslash-r-backslash-n text in the message into real newlines so the
            // box shows line breaks.
            resultInfo = resultInfo.replace("\\r\\n", "\n") ; //修复\r\n 不被解析为回车
            // On failure no message is shown here, and nothing is cleared or re-queried.
            if (nErrFlag == 0) {
                if (resultInfo.length() > 0) {
                    mV2JyView.tdxMessageBox(resultInfo);
                } else {
                    mV2JyView.tdxMessageBox("资金归集已完成！");
                }

                ((V2JyZjgjView)mV2JyView).clearEditText(); // 清空

                // 重新查一次银行信息
                ReqYhcx_922();
            }
        }
        // 查询资金
        else if (FLAG_ZJYE.equals(szSendMark)) {
            // Balance from the 104 reply is read from field 302 of the first row only.
            errNo = theJIXComm.getReturnNo();
            if (errNo == 0) {
                theJIXComm.moveToFirst();
                String balance = theJIXComm.getItemValueFromId(302);
                ((V2JyZjgjView) mV2JyView).setTextKqzj(balance);
            }
        }else if (ZJGJKZZJCX1176.equals(szSendMark) || ZJGJKZZJCX1224.equals(szSendMark)){
            // 1176 and 1224 replies share one parser; only the funds column differs.
            int nErrNo = theJIXComm.getReturnNo();
            int nRetNo = theJIXComm.getTotalReturn();
            if (nErrNo == 0){
                theJIXComm.moveToFirst();
                // Cleared before the loop, so an early return below leaves it empty.
                mKzzjYhxxList.clear();
                // Rows are addressed 1 to nRetNo through moveToLine, so 3 results visit rows 1, 2
                // and 3.
                for (int row = 1;row < nRetNo +1;row++){
                    theJIXComm.moveToLine(row);
                    String fundAccount = theJIXComm.getItemValueFromId(121);//资金账号
                    String bz = theJIXComm.getItemValueFromId(132);//币种
                    //可用资金列id由配置项决定（1176 与 1224 各自配置）
                    String kyzj = theJIXComm.getItemValueFromId(mCfgKqzjFor1176);//可用资金
                    // For 1224, the column read before is replaced by the mCfgKqzjField column.
                    if (szSendMark.equals(ZJGJKZZJCX1224)){
                        kyzj = theJIXComm.getItemValueFromId(mCfgKqzjField);//可用资金
                    }

                    //容错处理
                    if (null == yhxxList || yhxxList.size() == 0){
                        return;
                    }
                    // Only the row matching both the selected account and its currency updates the
                    // screen. Every row is still cached for setCurKqzj.
                    if (fundAccount.equals(yhxxList.get(accountPosition).getFundAccount())
                            && bz.equals(yhxxList.get(accountPosition).currencyFlag)){
                        ((V2JyZjgjView) mV2JyView).setBzByFlag(yhxxList.get(accountPosition).getCurrencyFlag());
                        ((V2JyZjgjView) mV2JyView).setTextKqzj(kyzj);
                    }

                    TradeAccountInfo yhxx = new TradeAccountInfo();
                    yhxx.setAvailableFunds(kyzj);
                    yhxx.setCurrencyFlag(bz);
                    yhxx.setFundAccount(fundAccount);
                    mKzzjYhxxList.add(yhxx);

                }
            }

        }
    }

    /**
     * 通知消息
     */
    @Override
    public int onNotify(int msgid, tdxParam param) {
        switch (msgid) {
            case 1342177283: {
                if (null == param) {
                    break;
                }

                // Parameter 0 carries the dialog id and parameter 1 the button: 1 means confirm
                // and 2 means cancel.
                int DialogId = Integer.valueOf(param.getParamByNo(0));
                int DoFlag = Integer.valueOf(param.getParamByNo(1));
                // 确定
                if (DoFlag == 1) {
                    switch (DialogId) {
                        case DIALOG_TS_GJ: {
                            // Sends 132 first, then shows the loading dialog that the ZJGJ132
                            // reply dismisses.
                            reqZjgj_132();
                            showLoadingDialog("归集中...");
                            break;
                        }
                        case 8192: {
                            ((V2JyZjgjView) mV2JyView).setLockJy(false);
                            break;
                        }

                        default:
                            break;
                    }
                } else if (DoFlag == 2) {
                    ((V2JyZjgjView) mV2JyView).setLockJy(false);
                }
                break;
            }
        }
        // The base class still gets every message, including those handled here.
        return super.onNotify(msgid, param);
    }


    /**
     * 判断是否为主辅帐户
     *
     * @param bz
     * @return
     */
    private String getZpBz(String bz) {
        // "1" means main and any other value auxiliary; a null bz throws.
        return bz.equals("1") ? "(主)" : "(辅)";
    }

    /**
     * Shows the available funds of the selected account in the current INFO_BZ currency. It uses
     * the cached 1176/1224 rows if any exist, and the 922 rows if not.
     */
    void setCurKqzj() {
        String curBz = mV2JyView.GetCtrlStrById(V2JyZjgjView.INFO_BZ);
        if (yhxxList.size() != 0) {
            String curZh = yhxxList.get(accountPosition).getFundAccount();
            String curYhmc = yhxxList.get(accountPosition).getUserInfo();
            int num = -1;
            //容错处理(根据1176/1224协议获取资金账号币种下的可用资金)
            if (mKzzjYhxxList.size() != 0) {
                for (int i = 0; i < mKzzjYhxxList.size(); i++) {
                    if (mKzzjYhxxList.get(i).getCurrencyFlag().equals(curBz)
                            && mKzzjYhxxList.get(i).getFundAccount().equals(curZh)) {
                        ((V2JyZjgjView) mV2JyView).setTextKqzj(mKzzjYhxxList.get(i)
                                .getAvailableFunds());
                        break;
                    }
                    // num is updated only after a failed match. A full pass with no match leaves
                    // num at size - 1, while a break leaves it lower.
                    num = i;
                }
                // Example with 3 rows: no match gives num = 2, so "0" is shown. A match at row 2
                // breaks with num = 1, so the matched funds stay.
                if (num == mKzzjYhxxList.size() - 1) {
                    ((V2JyZjgjView) mV2JyView).setTextKqzj("0");
                }

                //根据922协议获取主辅帐户对应的币种、资金账号、可用资金
            } else {
                // The 922 fallback also requires the bank name to match, because the same account
                // and currency can appear under more than one bank.
                for (int i = 0; i < yhxxList.size(); i++) {
                    if (yhxxList.get(i).getCurrencyFlag().equals(curBz)
                            && yhxxList.get(i).getFundAccount().equals(curZh)
                            && yhxxList.get(i).getUserInfo().equals(curYhmc)) {
                        ((V2JyZjgjView) mV2JyView).setTextKqzj(yhxxList.get(i).getAvailableFunds());
                        break;
                    }
                    num = i;
                }
                // The same no-match test as above: "0" is shown only when every row was checked
                // and none matched.
                if (num == yhxxList.size() - 1) {
                    ((V2JyZjgjView) mV2JyView).setTextKqzj("0");
                }
            }


        }

    }

}
