/*
 * Loads the user's stock subscriptions, then asks a second service for per-stock settings and
 * merges both replies into one list handed to a listener. requestSubscribes sends the first query;
 * its reply comes back through OnRecTqlData, which picks a handler by the send mark.
 * handleSubscribeResult clears and refills the shared list and then sends request 5102, tagged
 * with a second mark. The 5102 reply marks matching entries and appends unknown stocks before the
 * listener receives the list. Error paths in both handlers also pass the current list to the
 * listener.
 */
package com.syvitix.yht;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.MessageSource;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgItem;

import java.util.ArrayList;

public class StockSubscribeManager extends RecCallback{

    private App myApp = null;
    /**
     * Shared by both reply handlers and reused across requests; only the subscribe reply clears
     * it, so 5102 rows merge into or append to what that reply loaded.
     */
    private ArrayList<MsgItem> mGgInfoList = null;
    /**
     * Stays null until setListener is called; every notification checks for null first.
     */
    private MessageSource.OnMessagesListener listener;

    public StockSubscribeManager(Context context) {
        // The cast assumes the application object is an App, otherwise construction throws
        // ClassCastException.
        myApp = (App) context.getApplicationContext();
        mGgInfoList = new ArrayList<MsgItem>(0);
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult,
                             String szSendMark,
                             JIXCommon theJIXComm) {
        // On a transport-level error the converted result text is toasted and the listener gets
        // the list unchanged.
        if (nErrFlag == 0) {
            // Reply marks must equal the strings sent in requestSubscribes and
            // handleSubscribeResult; any other mark reaches only the super call.
            if (szSendMark.equals("SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES")) {
                handleSubscribeResult(theJIXComm);
            } else if (szSendMark.equals("SM_UISETGGTXVIEW_CMSGETSSVR5102")) {
                int nReturnNo = theJIXComm.getReturnNo();
                // A server-side error still notifies the listener, and the return also skips the
                // super call at the end.
                if (nReturnNo != 0) {
                    AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
                    if (null != listener) {
                        listener.onMessages(mGgInfoList);
                    }
                    return;
                }
                int nNum = theJIXComm.getTotalReturn();
                theJIXComm.moveToFirst();
                // Rows are addressed from 1 to nNum inclusive.
                for (int i1 = 1; i1 <= nNum; i1++) {
                    // 移动到第 i 行
                    boolean nFlag = true; // 列表中尚无该股票
                    theJIXComm.moveToLine(i1);
                    String szGpdm = theJIXComm.getItemValueFromId(1001); // 代码
                    int szGpsc = theJIXComm.getItemFlagValueFromId(1002); // 市场
                    float szSc = parseValue(theJIXComm.getItemValueFromId(1003));
                    float szXc = parseValue(theJIXComm.getItemValueFromId(1004));
                    float szZf = parseValue(theJIXComm.getItemValueFromId(1005));
                    float szDf = parseValue(theJIXComm.getItemValueFromId(1006));
                    // Linear search on both code and market, so the same code in two markets gives
                    // two separate entries.
                    for (int j = 0; j < mGgInfoList.size(); j++) {
                        if (szGpdm.equals(mGgInfoList.get(j).code)
                                && szGpsc == mGgInfoList.get(j).mSetCode) {
                            nFlag = false;
                            // hasFlag is only ever set here, never cleared, so a true from earlier
                            // stays. For example, values "0", "x", "1.5", "0" parse to 0, 0, 1.5,
                            // 0, which sets hasFlag.
                            if (mGgInfoList.get(j).mFlag != 0 || szSc > 0 || szXc > 0 || szZf > 0|| szDf > 0){
                                mGgInfoList.get(j).hasFlag = true;
                            }
                            break;
                        }
                    }
                    // A stock absent from the subscription list is added with an empty id and
                    // mFlag 0, so only the four parsed values can set hasFlag.
                    if (nFlag) {
                        MsgItem info = new MsgItem();
                        info.code = szGpdm;
                        info.mSetCode = szGpsc;
                        info.id = "";
                        info.mName = theJIXComm.getItemValueFromId(1011); // 名称
                        info.mFlag = 0;
                        if (info.mFlag != 0 || szSc > 0 || szXc > 0 || szZf > 0|| szDf > 0){
                            info.hasFlag = true;
                        }
                        mGgInfoList.add(info);
                    }
                }

                if (null != listener) {
                    listener.onMessages(mGgInfoList);
                }
            }
        } else {
            AppManager.getInstance().ToastTs(
                    AppManager.getInstance().convertToTraditional(szResult));
            if (null != listener) {
                listener.onMessages(mGgInfoList);
            }
        }
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
    }

    public void handleSubscribeResult(JIXCommon theJIXComm) {
        try {
            int nReturnNo = theJIXComm.getReturnNo();
            theJIXComm.getNextPageId();
            if (nReturnNo != 0) {
                AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
                if (null != listener) {
                    listener.onMessages(mGgInfoList);
                }
            } else {
                int nNum = theJIXComm.getTotalReturn();
                theJIXComm.moveToFirst();
                // Clearing before refilling keeps the list to the latest reply only.
                mGgInfoList.clear();
                // With no rows the listener is told now, yet 5102 is still sent below, so it is
                // notified a second time when that reply arrives.
                if (0 == nNum){
                    if (null != listener) {
                        listener.onMessages(mGgInfoList);
                    }
                }
                for (int i1 = 1; i1 <= nNum; i1++) {
                    // 移动到第 i 行
                    theJIXComm.moveToLine(i1);
                    String theId = theJIXComm.getItemValue("id");
                    String theCode = theJIXComm.getItemValue("stock_code");
                    int theSetCode = theJIXComm.getItemLongValueFromKey("set_code");
                    String theName = theJIXComm.getItemValue("stock_name");
                    int theFlag = theJIXComm.getItemLongValueFromKey("flag");
                    mGgInfoList.add(new MsgItem(theId,theCode,theSetCode,theName,theFlag));
                }
                // 请求 5102 查询订阅股票的提醒设置
                JIXCommon JIXComm = new JIXCommon();
                JIXComm.initBuffer();
                JIXComm.createStructToNodeWriteById(5102);
                // The request is keyed by the account's tdxId; registering this object routes the
                // reply back to OnRecTqlData under the 5102 mark.
                JIXComm.setItemValueById(1000, AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
                JIXComm.addEol();
                JIXComm.setEor();
                AppManager.getInstance().getMsgZxManager().sendStructRequest("PDataSvc.5102",JIXComm,"SM_UISETGGTXVIEW_CMSGETSSVR5102",
                        AppManager.getInstance().getMsgZxManager().registerRequest(this));
            }
        }catch (Exception e1){
            e1.printStackTrace();
            if (null != listener) {
                listener.onMessages(mGgInfoList);
            }
        }
    }

    public void requestSubscribes() {
        // 未建立连接时不请求
        if (null == AppManager.getInstance().getMsgZxManager().getActiveService()) {
            return;
        }
        String szFlag = "-1";
        try {
            // This mark routes the reply to handleSubscribeResult.
            AppManager.getInstance().getMsgZxManager().queryStockSubscribes("SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES", szFlag,
                    AppManager.getInstance().getMsgZxManager().registerRequest(this));
        } catch (Exception e) {
            // A failure is only logged; the listener is not called, so a caller waiting on
            // onMessages gets nothing.
            e.printStackTrace();
        }
    }

    public void setListener(MessageSource.OnMessagesListener listener) {
        this.listener = listener;
    }

    /**
     * Text that does not parse as a float becomes 0, which the callers treat as not positive.
     */
    private static float parseValue(String szValue) {
        try {
            return Float.parseFloat(szValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
