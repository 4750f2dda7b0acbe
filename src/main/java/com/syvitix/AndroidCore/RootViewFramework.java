package com.syvitix.AndroidCore;

import android.content.Context;

import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 根视图框架
 * 
 */
public class RootViewFramework extends RootView {
    // ///////////////////////////变量////////////////////////////////////
    private boolean mbYhtLoginState = false;
    private HashMap<String, SyncOperCallback> mSelfStockSyncListenerMap;
    private LoadingDialog mSyncLoadingDialog;

    /**
     * getInstance 获取当前的RootViewFramework实例
     */
    public static RootViewFramework getInstance() {
        // Null unless the current root view is a RootViewFramework.
        RootView theRootView = AppManager.getInstance().getRootView();
        if (theRootView != null && theRootView instanceof RootViewFramework) {
            theRootView = (RootViewFramework) theRootView;
        } else {
            theRootView = null;
        }

        return (RootViewFramework) theRootView;
    }

    /**
     * 构造函数
     */
    public RootViewFramework(Context context) {
        super(context);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // In non-OEM mode the UI-side sync messages are handled. In OEM mode only sync results are
        // routed to callbacks. Either way the message then goes on to RootView.onNotify.
        if (!AppManager.getInstance().isOemMode()) {
            switch (nMsgID) {
            case MSG_SETCURFWSESSIONNAME:
                tdxParam theParam = new tdxParam();
                theParam.setTdxParam(0, 3,
                        AppManager.getInstance().getMsgZxManager().getUserId());
                OnViewNotify(MSG_SETCURFWSESSIONNAME, theParam);
                break;
            case 268464176: {
                // Cancels the loading dialog 1000 ms later. Does nothing if the dialog was never
                // created.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSyncLoadingDialog != null) {
                            mSyncLoadingDialog.cancel();
                        }
                    }
                }, 1000);
            }
                break;
            case 268464177: {
                String szTipInfo = param.getParamByNo(1);
                // Null or empty tip text leaves the current dialog message in place.
                if (szTipInfo != null && !szTipInfo.isEmpty()) {
                    if (mSyncLoadingDialog != null) {
                        mSyncLoadingDialog.setMessage(szTipInfo);
                    }
                }
            }
                break;
            }
        } else {
            switch (nMsgID) {
            case MSG_ZXGSYNCOVER:
                // An unparsable error number becomes 0.
                int nErrNo = NumberParser.parseIntOrDefault(
                        param.getParamByNo(0), 0);
                String szErrMsg = param.getParamByNo(1);
                String szListenerKey = param.getParamByNo(2);
                // The key is the callback's toString() stored by SetSyncOper. Each callback fires
                // once and is then removed.
                if (mSelfStockSyncListenerMap != null
                        && mSelfStockSyncListenerMap
                                .containsKey(szListenerKey)) {
                    SyncOperCallback theListener = mSelfStockSyncListenerMap
                            .get(szListenerKey);
                    if (theListener != null) {
                        theListener.onResult(nErrNo, szErrMsg);
                        mSelfStockSyncListenerMap.remove(szListenerKey);
                    }
                }
                break;
            }
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void OnYhtStateChangeSimple(boolean bLoginState, String szSessionName) {
        // Slot 0 is the login flag "1"/"0", slot 1 the session name, slot 2 the current auto-sync
        // flag.
        tdxParam theParam = new tdxParam();
        if (bLoginState) {
            theParam.setTdxParam(0, 0, "1");
        } else {
            theParam.setTdxParam(0, 0, "0");
        }
        theParam.setTdxParam(1, 3, szSessionName);
        theParam.setTdxParam(2, 0, ""
                + GetCurAutoSyncFlag());
        OnViewNotify(MSG_SETYHTLOGINSTATSIMPLE, theParam);
    }

    @Override
    public void OnYhtStateChange(boolean bLoginState, String szRightEx,
                                 String szToken, String szParam) {
        // Recorded even when SUPPORTSSHQ is 0 and nothing is forwarded. SetAutoSyncFlag,
        // SetSyncOper and GetZxgLastSyncTime read it.
        mbYhtLoginState = bLoginState;
        int nSupportSSHQ = AppManager.getInstance().getHqIntConfig("SUPPORTSSHQ", 0);
        if (nSupportSSHQ != 0) {
            // Null rights become an empty string. Token and param are passed on unchanged.
            if (null == szRightEx) {
                szRightEx = "";
            }

            tdxParam theParam = new tdxParam();
            if (bLoginState) {
                theParam.setTdxParam(0, 0, "1");
            } else {
                theParam.setTdxParam(0, 0, "0");
            }
            theParam.setTdxParam(1, 3, szRightEx);
            theParam.setTdxParam(2, 3, szToken);
            theParam.setTdxParam(3, 3, szParam);
            theParam.setTdxParam(
                    4,
                    3,
                    AppManager.getInstance().getMsgZxManager().getZhInfo().account);
            int nCurAutoSyncFlag = GetCurAutoSyncFlag();
            theParam.setTdxParam(5, 0, "" + nCurAutoSyncFlag);
            OnViewNotify(MSG_SETYHTLOGINSTAT, theParam);
        }
    }

    @Override
    public void SetAutoSyncFlag(int nFlag) {
        PreferenceStore theSharedRef = new PreferenceStore(mContext);
        // Any non-zero flag is stored as 1. The preference is always written; the notify and toast
        // happen only while logged in.
        if (nFlag == 0) {
            theSharedRef.setInt("tdxAutoSync", 0);
        } else {
            theSharedRef.setInt("tdxAutoSync", 1);
        }
        if (mbYhtLoginState) {
            tdxParam theParam = new tdxParam();
            if (nFlag == 0) {
                theParam.setTdxParam(0, 0, "0");
                AppManager.getInstance().ToastTs("自动同步功能已关闭");
            } else {
                theParam.setTdxParam(0, 0, "1");
                AppManager.getInstance().ToastTs("自动同步功能已开启");
            }
            OnViewNotify(MSG_SETSYNCDATAFLAG, theParam);
        }
    }

    @Override
    public int SetSyncOper(String strOperType, String strOperKind,
                           RootView.SyncOperCallback l) {
        return SetSyncOper(strOperType, strOperKind, 0, l);
    }

    @Override
    public int SetSyncOper(String strOperType, String strOperKind,
                           int nMergeFlag, RootView.SyncOperCallback l) {
        // Returns -1 for a missing op type and -2 when logged out outside OEM mode. Otherwise it
        // returns the root view's result.
        int nRet = -1;
        if (strOperType == null || strOperType.isEmpty()) {
            return nRet;
        }
        if (strOperKind == null) {
            strOperKind = "";
        }
        if (!mbYhtLoginState && !AppManager.getInstance().isOemMode()) {
            return -2;
        }
        if (l != null) {
            if (mSelfStockSyncListenerMap == null) {
                mSelfStockSyncListenerMap = new HashMap<>();
            }
            // Keyed by toString(), so registering the same callback twice keeps one entry. The key
            // is also sent in slot 3 so the 8261 result can find it.
            mSelfStockSyncListenerMap.put(l.toString(), l);
        }
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 3, strOperType);
        theParam.setTdxParam(1, 3, strOperKind);
        if (AppManager.getInstance().getMsgZxManager() != null) {
            theParam.setTdxParam(2, 3, AppManager
                    .getInstance().getMsgZxManager().getUserId());
        } else {
            theParam.setTdxParam(2, 3, "");
        }
        if (null != l) {
            theParam.setTdxParam(3, 3, l.toString());
        } else {
            theParam.setTdxParam(3, 3, "");
        }
        theParam.setTdxParam(4, 3, AppManager
                .getInstance().getMsgZxManager().getSyncParam());
        // Any positive merge flag is sent as "1".
        if (nMergeFlag > 0) {
            theParam.setTdxParam(5, 0, "1");
        } else {
            theParam.setTdxParam(5, 0, "0");
        }

        nRet = OnViewNotify(MSG_SETSYNCOPER, theParam);

        // The loading dialog is used only when the root view accepted the request (positive
        // result) outside OEM mode. It is created once and reused.
        if (nRet > 0 && !AppManager.getInstance().isOemMode()) {
            if (mSyncLoadingDialog == null) {
                mSyncLoadingDialog = new LoadingDialog(mContext,
                        "正在同步数据,请稍后...");
            }
            mSyncLoadingDialog.setText("正在同步数据,请稍后...");
            if (strOperType.equals("DownAllData")) {
                mSyncLoadingDialog.showDelayed(3000);
            } else {
                mSyncLoadingDialog.showDelayed(3000);
            }
        }

        return nRet;
    }

    @Override
    public String GetZxgLastSyncTime() {
        String szRet = "";
        // Returns an empty string when logged out, without querying.
        if (!mbYhtLoginState) {
            return szRet;
        }
        JsonMessage theMsg = new JsonMessage("GetLastSyncTime");
        szRet = AppManager.getInstance().getRootView()
                .GetJsonInfo(theMsg.toJsonString());
        return szRet;
    }

    @Override
    public void ResolverQueryMsgCount(JIXCommon theJIXComm) {
        int nReturnNo = theJIXComm.getReturnNo();
        int nNum = theJIXComm.getTotalReturn();
        // A non-zero return number leaves the counts and list unchanged.
        if (nReturnNo == 0) {
            theJIXComm.moveToFirst();
            int curLmCount;
            String colid;
            int szUnReadCount = 0;
            ArrayList<AppManager.ColumnEntry> szList = new ArrayList<AppManager.ColumnEntry>();
            // Rows are read 1..nNum. The total is the sum of unread_count, e.g. rows of 3 and 5
            // give 8.
            for (int i = 1; i <= nNum; i++) {
                theJIXComm.moveToLine(i);
                curLmCount = theJIXComm.getItemFlagValueFromKey("unread_count");
                colid = theJIXComm.getItemValueFromKey("col_id");
                szList.add(new AppManager.ColumnEntry(colid, curLmCount));
                szUnReadCount += curLmCount;
            }
            AppManager.getInstance().setCustomCount(szUnReadCount);
            AppManager.getInstance().setNreadList(szList);
            if (AppManager.getInstance().getViewManager() != null
                    && AppManager.getInstance().getViewManager().getCurrentView() != null) {
                AppManager
                        .getInstance()
                        .getViewManager()
                        .getCurrentView()
                        .SendNotify(1342177447, 0, 0, 0);
            }
            AppManager.getInstance().requestFromModules("Push_Notification",
                    "" + szUnReadCount, this);// 所有未读消息总数
        }
    }

    @Override
    public void QueryMsgCount() {
        // Does nothing without the tdxXXZXModule page. The root view is never given InitView, so
        // it takes the global host as InitView would.
        if (mAppCoreInterface == null)
            mAppCoreInterface = AppManager.getInstanceAsHost();
        if (mAppCoreInterface != null) {
            DataService theXXZXModule = mAppCoreInterface
                    .getPage("tdxXXZXModule");
            if (theXXZXModule != null) {
                theXXZXModule.requestWithCallback("QueryMsgCount", "",
                        null);
            }
        }
    }

    @Override
    protected void ChangeToolBarGrzxStat() {
        // Requires mUITopBar to be a UIPhoneTopBarV2; any other type throws ClassCastException.
        if (((UIPhoneTopBarV2) mUITopBar).mGrzxViewBase != null) {
            JsonMessage theMsg = new JsonMessage("refreshExitYhtView");
            ((UIPhoneTopBarV2) mUITopBar).mGrzxViewBase.SendCallBackMsg(theMsg
                    .getJson());
        }
    }
}
