package com.syvitix.jyViewV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.IntentLauncher;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.Logger;
import com.syvitix.javaControl.TxtFileUtil;
import com.syvitix.jyView.JyLoginHelper;
import com.syvitix.jyView.UIJyXzDlzhView;
import com.syvitix.jyView.UIJyXzZhlxView;
import com.syvitix.jyView.UIJyXzqsView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.jyViewV2.CfgDefine.QsConfig.LoginMode;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.jyuser.UserRecordStore.UserRecord;
import com.syvitix.jylogin.RecCallback.LoginListener;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jylogin.TqlSendQueue;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.BrokerNames;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.StockRecord;
import com.syvitix.toolbar.UIBottomBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginListener so the session layer can deliver login results; the constructor
 * registers it with SessionHolder and onExitView removes it. mV2JyView, mContext and
 * mtdxSessionMgrProtocol are not declared here and come from V2JyBaseViewCtroller.
 */
public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements LoginListener {

    /**
     * Control ids are offsets from 0x2000, so VID_YYB is 8193. onViewClick switches on v.getId(),
     * so these values must equal the ids the view gives its controls. VID_YZFS (+5) is declared
     * after VID_ZHLX and VID_QSID (+6) but every value is still distinct.
     */
    public static final int VID_BASE = 0x2000;
    public static final int VID_YYB = VID_BASE+1;           //营业部
    public static final int VID_EDYHM = VID_BASE+2;         //用户名
    public static final int VID_EDYHMM = VID_BASE+3;        //用户密码
    public static final int VID_ZHLX = VID_BASE+4;          //帐户类型
    public static final int VID_QSID = VID_BASE+6;          //券商
    public static final int VID_YZFS = VID_BASE+5;          //验证方式
    public static final int VID_TXMM = VID_BASE+7;          //通讯密码

    /**
     * The plain flags are state keys passed to mV2JyView.SetViewInfo (FLAG_LOGIN while waiting,
     * FLAG_ERR on failure, FLAG_LOGINSUC and FLAG_DISMISSDLG at the end). The flags with a number
     * suffix are send marks: a request is tagged with one, and OnRecTqlData matches the same
     * string to pick the handler, so sender and handler must use the same constant.
     */
    public final static String FLAG_TRUE = "TRUE";
    public static final String FLAG_FALSE = "FALSE";
    public final static String FLAG_ERR = "log_err";
    public final static String FLAG_LOGINSUC = "log_suc";
    private final static String FLAG_CHECK_ID_CARD = "CHECK_ID_CARD";
    public static final String FLAG_GDCX = "gdcx_1122";
    public static final String FLAG_GGTGDCX = "ggtgdcx_1122";
    public static final String FLAG_SJWTCX = "sjwtcx_170";
    public static final String FLAG_DZHYCX = "dzhycx_1154";
    public static final String FLAG_XGXYQSTS = "xgxyqsts_140";
    public final static String FLAG_XYJYLLXXCX = "XyjyLlxx_3254";
    private final static String FLAG_APPLYSSO = "apply_sso_5010";
    public final static String FLAG_LOGIN = "log_ing";
    public final static String FLAG_DISMISSDLG = "dismissdlg";
    /**
     * Prefix for the retry session opened when the server rejects the entrustment method;
     * onTdxJyLoginResult checks startsWith(KEY_WTKT) on success to send the 170 query instead of
     * continuing the normal login flow.
     */
    public final static String KEY_WTKT = "__@TdxWtkt@:";

    /**
     * Ids handed to tdxMessageBox; ProcessDialogClick receives the id back with the pressed button
     * and switches on these values, so each dialog id needs a matching case there or its click is
     * ignored.
     */
    public static final int YW_BASE = 0x4000;
    public static final int DIALOG_FXTS = YW_BASE + 1;//风险提示
    public static final int DIALOG_FXCP = YW_BASE + 2; //风险测评
    public static final int DIALOG_FXTSNOCP = YW_BASE + 3;//风险提示(无风险测评)
    public static final int DIALOG_XGXYTS = YW_BASE + 4;
    /**
     * DLG_YDLTS is used for the already-logged-in notice in loginJy; its click is handled in
     * ProcessDialogClick.
     */
    public static final int DLG_BASE = 0x001000;
    public static final int DLG_XZQS = DLG_BASE + 1;
    public static final int DLG_XZZHLX = DLG_BASE + 2;
    public static final int DLG_XZYHM = DLG_BASE + 3;
    public static final int DLG_YDLTS = DLG_BASE + 4;

    /**
     * Message ids sent to mV2JyView.onNotify by SetYhm, SetZhlx, SetQsInfo and SetYyb to update
     * the displayed login fields.
     */
    public static final int MSG_BASE = 0x3000;
    public static final int LOGINMSG_SETYHM = MSG_BASE + 1;
    public static final int LOGINMSG_SETZHLX = MSG_BASE + 2;//帐户类型
    public static final int LOGINMSG_SETQSINFO = MSG_BASE + 3;
    public static final int LOGINMSG_SETYYB = MSG_BASE + 4;

    /**
     * Current broker and branch selection. It stays null until SetLoginInfo or ChooseQs sets it;
     * loginJy refuses to run while it is null or its mQsid is 0, and the success path reads its
     * mQsid and yybId.
     */
    private QsInfo mTdxCurSelQsInfo = null;
    /**
     * Local store of saved login records, loaded once in the constructor; getLocalUser and
     * ChooseYhm query it by current broker id and host type.
     */
    private UserRecordStore mTdxUserRecored = null;
    /**
     * Broker trade configuration rebuilt on every loginJy call; the result handlers and retries
     * read mCurLoginMode.mType and getSiteByHostType from it, so it must be set before a login
     * reply is processed.
     */
    private QsConfig mQsTradeInfo = null;
    /**
     * mstrYhm, mstrYhmm and mstrTxmm are captured when the OK button is pressed; mstrYhm may be
     * replaced by the completed value from GetFullZjzh. They are reused by retries, ReqGdxx,
     * ReqGgtGdxx and ReqXyjyLlxx long after the click.
     */
    private String mstrYhm = "";
    private String mstrYhmm = "";
    private String mstrTxmm = "";
    /**
     * Selects the login call and the reply parser: 4 and 2 have their own paths, 99 skips the
     * mstrYhmm check and changes the site id, and every other value uses the default path. It is
     * set from onNotify, OnSetBundle and IntentLauncher account info.
     */
    private int mHostType = 0;
    /**
     * Read from the bundle key "loginaction"; any non-zero value makes GetFirstUserRecored return
     * null, so no saved account is filled in automatically.
     */
    private int mLoginAction = 0;//0-自动填充存储过的第一个用户
    /**
     * Account type chosen by the user or taken from a record; GetCurV2QsTradeInfoByQsID applies it
     * onto the fresh config when not null, and SetLoginInfo resets it to null before filling the
     * fields again.
     */
    private LoginMode mCurLoginMode = null;
    /**
     * Record built from the bundle in OnSetBundle; onViewCreated fills the screen from it, and
     * host type 99 reapplies it before login and uses its loginType in ReqGdxx.
     */
    private UserRecord mInitUserInfo = null;
    /**
     * Text from field 149 of the login reply; LoginSuc shows it once after login when
     * POPALERTAFTERLOGIN is 0.
     */
    private String mstrRetInfo = "";
    /**
     * Session waiting for the result of a web page opened by ProcessSjwtktcx or ProcessDzhyCx; the
     * 1342177405 and 1342177406 notifications either drop it or continue with ReqGdxx, and clear
     * it afterwards.
     */
    private String mstrSjwtktSession = "";
    /**
     * Guards against opening a second risk notice dialog while one is open; ProcessDialogClick
     * clears it on either button.
     */
    private boolean mbFxtsDlgShown = false;
    /**
     * Session key built in loginJy; onTdxJyLoginResult ignores any result whose session name does
     * not contain it.
     */
    private String mstrCurSessionName = "";
    /**
     * Set through SetUseTxmmFlag; when true onBtnOkClick requires the VID_TXMM field and loginJy
     * adds it as "tdx_txmm".
     */
    private boolean mbUseTxmm = false;

    /**
     * Read from config XYJYZKQ; when 1 and the user's host type is 1, ProcessGdcx adds a default
     * credit entry and sends the 3254 request.
     */
    private int mIsXyZkq = 0;           //是否开启信用折扣券
    /**
     * True between the "Enter2FaAuthView" and "Quit2FaAuthView" messages from the 2FA view; while
     * set in mode one, failed results keep their session and communication errors are not shown.
     */
    private boolean mbIn2FACheckStat = false;
    /**
     * Set after a code request was accepted through "Set2FAAuthMode"; the next successful login
     * result is then treated as the reply to that request rather than as a login.
     */
    private boolean mbInReqYzmStat = false;

    /**
     * mCfgBindPhone and mCfgRemenberZh come from JYZHBDPHONE and JYACCOUNTREMAIND; when
     * mCfgBindPhone is 0 or mCfgRemenberZh is 1, linked accounts are merged into the chooser and
     * the SSO request may be sent after login.
     */
    private int mCfgBindPhone;
    /**
     * From POPALERTAFTERLOGIN; only 0 lets LoginSuc show mstrRetInfo.
     */
    private int mPopaleRtafterLogin = 0;
    /**
     * Shared send queue from SessionHolder used for the host type 2 JSON requests; replies return
     * to OnRecTqlData with the mark given to sendTql.
     */
    protected TqlSendQueue mCtpSendList;
    private int mCfgRemenberZh;

    /**
     * Registers as login listener first, then loads the saved records and reads four frame configs
     * once; config changes made later are not seen by this instance.
     */
    public V2JyLoginViewCtroller(Context theContext) {
        super(theContext);
        SessionHolder.instance.addLoginListener(this);
        mTdxUserRecored = new UserRecordStore();
        mTdxUserRecored.loadRecords();
        mCtpSendList = SessionHolder.instance.getSendQueue();
        mCfgBindPhone = AppManager.getInstance().getFrameIntConfig("JYZHBDPHONE", 0);
        mCfgRemenberZh = AppManager.getInstance().getFrameIntConfig("JYACCOUNTREMAIND", 0);
        mIsXyZkq = AppManager.getInstance().getFrameIntConfig("XYJYZKQ", 0);
        mPopaleRtafterLogin = AppManager.getInstance().getFrameIntConfig("POPALERTAFTERLOGIN", 0);
    }

    /**
     * Builds the broker config for nQsID, then parses the login-mode JSON for nQsID and nHostType
     * into it, so the config's current mode starts from that list. A mode chosen earlier through
     * ChooseZhlx or a record replaces it.
     */
    private QsConfig GetCurV2QsTradeInfoByQsID(int nQsID,
                                                                 int nHostType) {
        QsConfig theV2QsTradeInfo = TradeQueryHelper.getTradeInfoByQsid(mV2JyView, nQsID);
        String szJsLoginMode = TradeQueryHelper.getLoginModeByQsid(mV2JyView, nQsID, nHostType);
        theV2QsTradeInfo.parseLoginModes(szJsLoginMode);
        if (mCurLoginMode != null) {
            theV2QsTradeInfo.setCurLoginMode(mCurLoginMode);
        }
        return theV2QsTradeInfo;
    }

    /**
     * Only login types 8 and 9 are completed: a "JYGETFULZJZH" message carrying qsid, yybId,
     * zjzhMaxLen, the type and the typed value goes through TradeQueryHelper.queryJson, and its
     * answer replaces strYhm. Any other type, for example 50, returns strYhm unchanged.
     */
    private String GetFullZjzh(String strYhm, QsConfig theQsInfo,
                               QsInfo theYybInfo) {
        if (theQsInfo.mCurLoginMode.mType == 8 || theQsInfo.mCurLoginMode.mType == 9) {
            JsonMessage theMsg = new JsonMessage("JYGETFULZJZH");
            theMsg.addIntParam(theYybInfo.mQsid);
            theMsg.addIntParam(theYybInfo.yybId);
            theMsg.addIntParam(theQsInfo.zjzhMaxLen);
            theMsg.addIntParam(theQsInfo.mCurLoginMode.mType);
            theMsg.addStringParam(strYhm);
            strYhm = TradeQueryHelper.queryJson(mV2JyView, theMsg.toJsonString());
        }
        return strYhm;
    }

    /**
     * The login-mode list is a JSON array whose entries are arrays; the first entry becomes the
     * shown default through SetZhlx. An empty array leaves the account-type field as it was, and a
     * parse error is only printed.
     */
    public void SetLoginMode(int nQsID, int nHostType) {
        String szJsLoginMode = TradeQueryHelper.getLoginModeByQsid(mV2JyView, nQsID, nHostType);
        try {
            JSONArray theJsonArray = new JSONArray(szJsLoginMode);
            // theJsonArray is never null after a successful constructor call, so only the length
            // test decides whether a default is shown.
            if (theJsonArray != null && theJsonArray.length() > 0) {
                LoginMode loginMode = new LoginMode(
                        theJsonArray.getJSONArray(0));
                SetZhlx(loginMode.mType, loginMode.loginName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order (account, mstrYhmm unless host type 99, VID_TXMM when
     * enabled, then VID_YZFS) and stops at the first failure with focus on that control. Only
     * after all pass does it either show the risk text or call loginJy.
     */
    @Override
    public void onBtnOkClick() {
        super.onBtnOkClick();
        mstrYhm = mV2JyView.GetCtrlStrById(VID_EDYHM);
        mstrYhmm = mV2JyView.GetCtrlStrById(VID_EDYHMM);
        // Reset on each click so a value typed for an earlier attempt is not sent when mbUseTxmm
        // is false.
        mstrTxmm = "";
        // An empty account gets a toast and focus; no login request is made.
        if (mstrYhm.length() == 0) {
            AppManager.getInstance().showToastSimple("请输入用户名.");
            View szYhmCurView = mV2JyView.GetCtrlStrByView(VID_EDYHM);
            SetEditViewQuestFocus(szYhmCurView);
        } else if (mHostType != 99 && mstrYhmm.length() == 0) {
            AppManager.getInstance().showToastSimple("请输入用户密码.");
            View szCurView = mV2JyView.GetCtrlStrByView(VID_EDYHMM);
            SetEditViewQuestFocus(szCurView);
        } else {
            //加通讯密码
            if(mbUseTxmm)
            {
                // Read only when mbUseTxmm is set; an empty or null value stops the click here
                // with a toast and focus.
                mstrTxmm = mV2JyView.GetCtrlStrById(V2JyLoginViewCtroller.VID_TXMM);
                if (mstrTxmm == null || mstrTxmm.isEmpty()) {
                    AppManager.getInstance().showToastSimple("请输入通讯密码.");
                    View szCurView = mV2JyView.GetCtrlStrByView(V2JyLoginViewCtroller.VID_TXMM);
                    SetEditViewQuestFocus(szCurView);
                    return;
                }
            }
            // The VID_YZFS control reports FLAG_FALSE when not satisfied; the click only moves
            // focus to it, with no toast and no login.
            if (mV2JyView.GetCtrlStrById(VID_YZFS).equals(FLAG_FALSE)) {
                View szCurView = mV2JyView.GetCtrlStrByView(VID_YZFS);
                SetEditViewQuestFocus(szCurView);
            } else if (AppManager.getInstance().getFrameIntConfig("DLXSFXTS", 0) == 1) {
                String szFxts = TxtFileUtil.ResolveTxtFile(AppManager.getInstance()
                        .GetUserDataPath() + "user/fxpl.txt");
                // A second click while the dialog is open does nothing, so only one DIALOG_FXTS
                // dialog can be pending.
                if (!mbFxtsDlgShown) {
                    mbFxtsDlgShown = true;
                    mV2JyView.tdxMessageBox(DIALOG_FXTS, "提示", szFxts, "同意",
                            "不同意");
                }
            } else {
                // For host type 99 the screen is refilled from mInitUserInfo, which also rebuilds
                // mTdxCurSelQsInfo, before loginJy reads the selection.
                if(mHostType == 99)
                {
                    SetLoginInfo(mInitUserInfo);
                }
                loginJy();
            }
        }
    }

    /**
     * When the broker's UseMFAYZ trade setting is above 0, opens view 0x53550000 with the current
     * mstrYhm under "username" and listens for its data messages.
     */
    private void ZTMFACheck() {
        int nMFAYZFlag = AppManager.getInstance().getTradeIntConfig(
                mTdxCurSelQsInfo.mQsid, "UseMFAYZ", 0);
        if (nMFAYZFlag > 0) {
            Bundle theData = new Bundle();
            theData.putString("username", mstrYhm);
            AppManager.getInstance().sendOpenView(0x53550000, 2, theData,
                    new ActivityResultHost.OnDataListener() {

                        @Override
                        public void onData(String szMsgId, String strMsg) {
                            if (szMsgId.equals("ZTMFAYZSUC")) {
                            }
                        }
                    });
        }
    }

    /**
     * Builds the login payload from the current selection and fields and starts an asynchronous
     * login; the outcome is delivered later to onTdxJyLoginResult, matched by mstrCurSessionName.
     */
    private void loginJy() {
        // A missing selection or broker id 0 ends with a toast before any config lookup.
        if (mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            AppManager.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        // The config is rebuilt from the selection on every attempt, so a changed broker, host
        // type or chosen account type is picked up; a config whose qsId differs from the selection
        // is rejected.
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(
                mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        if (mQsTradeInfo == null || mQsTradeInfo.qsId != mTdxCurSelQsInfo.mQsid) {
            AppManager.getInstance().ToastTs("登录信息获取失败.");
            return;
        }

        // Completion runs before the branch lookup and the session key, since both use the final
        // mstrYhm.
        mstrYhm = GetFullZjzh(mstrYhm, mQsTradeInfo, mTdxCurSelQsInfo);

        //补全账户后，重新获取营业部id
        int nMapYybid = TradeQueryHelper.getYybIdByYhm(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid);
        // A negative result means no branch mapping for this account, so the branch chosen on
        // screen is kept.
        if(nMapYybid >= 0) {
            mTdxCurSelQsInfo.yybId = nMapYybid;
        }

        // The key combines account, broker id, branch id and host type; if the session manager
        // already holds a user under it, the DLG_YDLTS notice is shown instead of a second login.
        mstrCurSessionName = ServiceLocator.sessionManager.buildSessionKey(mstrYhm,
                mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.yybId, mHostType);
        if (ServiceLocator.sessionManager.findUser(mstrCurSessionName) != null) {
            mV2JyView.tdxMessageBox(DLG_YDLTS, "提示", "用户：" + mstrYhm + "已登录！",
                    "确定", null);
        } else {
            // The payload keys differ per host type: the default path uses tdx_* keys, host type 4
            // uses user_* and broker_id keys, host type 2 uses BrokerID, UserID and Password.
            JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
            try {
                // Every host type except 4 and 2, including 0, 1, 3 and 99, goes through LoginJy.
                if (mHostType != 4 && mHostType != 2) {
                    aJosnIXComm.putObject("tdx_yhm", mstrYhm);
                    aJosnIXComm.putObject("tdx_yhmm", mstrYhmm);
                    if(mbUseTxmm) {
                        aJosnIXComm.putObject("tdx_txmm", mstrTxmm);
                    }
                    aJosnIXComm.putInt("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                    aJosnIXComm.putInt("tdx_yybid", mTdxCurSelQsInfo.yybId);
                    aJosnIXComm.putInt("tdx_qsid", mTdxCurSelQsInfo.mQsid);
                    // Machine info is generated from mstrYhm and view string 4105 of the root
                    // view.
                    aJosnIXComm.putObject("MobileMachineInfo", AppManager.getInstance().genMachineInfo(mstrYhm,
                            AppManager.getInstance().getRootView().GetViewStringInfo(4105)));
                        // The site id normally comes from the config for the host type; host type
                        // 99 always uses 9990.
                        int nSiteId = mQsTradeInfo.getSiteByHostType(mHostType);
                        if(mHostType == 99)
                        {
                            nSiteId = 9990;
                        }
                        //券商53的12位帐号使用单独站点
                        if(mTdxCurSelQsInfo.mQsid == 53)
                        {
                            // For broker 53 a 12-character account keeps the last four digits of
                            // the site and adds 20000, e.g. 1234 becomes 21234 and 31234 also
                            // becomes 21234; tdx_yybid is replaced with 1000, overwriting the
                            // value put above.
                            if(mstrYhm.length() == 12)
                            {
                                nSiteId = nSiteId % 10000 + 20000;
                                aJosnIXComm.putInt("tdx_yybid", 1000);
                            }
                        }

                        // rc 1 only means the request was accepted: the view shows FLAG_LOGIN
                        // until onTdxJyLoginResult arrives. Any other rc shows FLAG_ERR and is
                        // logged with its value.
                        int rc = this.mtdxSessionMgrProtocol.LoginJy(nSiteId,
                                mstrCurSessionName, "", aJosnIXComm.toJsonString());
                        if (rc == 1) {
                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                            Logger.e("mTdxSessionMgrProtocol",
                                    "Conn Suc");
                        } else {
                            mV2JyView.SetViewInfo(FLAG_ERR, null);
                            Logger.e("mTdxSessionMgrProtocol",
                                    "Conn  Faile:" + rc);
                        }
                } else if (mHostType == 4){
                    aJosnIXComm.putObject("@MMAC", AppManager.getInstance().genMachineInfo(mstrYhm,
                    AppManager.getInstance().getRootView().GetViewStringInfo(4105)));
                    aJosnIXComm.putObject("user_id", mstrYhm);
                    aJosnIXComm.putObject("user_password", mstrYhmm);
                    aJosnIXComm.putObject("user_param", "");
                    aJosnIXComm.putInt("broker_id", mTdxCurSelQsInfo.yybId);
                    aJosnIXComm.putInt("user_type", mQsTradeInfo.mCurLoginMode.mType);
                    aJosnIXComm.putObject("user_token", "");
                    aJosnIXComm.putObject("token_type", "0");
                    aJosnIXComm.putObject("other_password", "");
                    aJosnIXComm.putObject("login_session", "");
                    aJosnIXComm.putObject("mac_address", "");
                    aJosnIXComm.putObject("ip_address", "");
                    String strRouteStr = String.format("option_%s:login", mQsTradeInfo.qsAbbr);
                    int rc = this.mtdxSessionMgrProtocol.LoginGGQQ(
                            mQsTradeInfo.getSiteByHostType(mHostType),
                            mstrCurSessionName, strRouteStr, aJosnIXComm.toJsonString());
                    if (rc == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn Suc");
                    } else {
                        mV2JyView.SetViewInfo(FLAG_ERR, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn  Faile:" + rc);
                    }
                } else if (mHostType == 2) {
                    aJosnIXComm.putInt("BrokerID", mTdxCurSelQsInfo.yybId);
                    aJosnIXComm.putObject("UserID", mstrYhm);
                    aJosnIXComm.putObject("Password", mstrYhmm);
                    int rc = this.mtdxSessionMgrProtocol.LoginCTPQH(
                            mQsTradeInfo.getSiteByHostType(mHostType),
                            mstrCurSessionName, aJosnIXComm.toJsonString());
                    if (rc == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn Suc");
                    } else {
                        mV2JyView.SetViewInfo(FLAG_ERR, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn  Faile:" + rc);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a few numeric notifications and then always passes every message on to the base
     * class.
     */
    @Override
    public int onNotify(int messageId, tdxParam param) {
        switch (messageId) {
            // Parameter 0 is parsed as the new host type and the screen is refilled for it; a
            // non-numeric value makes parseInt throw.
            case 268484640:
                if (param != null) {
                    SetHostType(Integer.parseInt(param.getParamByNo(0)));
                }
                break;
            // Drops the session that was waiting for the web page result and shows the error
            // state.
            case 1342177405:
                if (mstrSjwtktSession != null && !mstrSjwtktSession.isEmpty()) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    ServiceLocator.sessionManager.removeSession(mstrSjwtktSession);
                    ServiceLocator.sessionManager.removeSession(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                }
                break;
            // Parameter 0 equal to 1 drops the waiting session; any other value continues the
            // login with the 1122 query, clearing mstrSjwtktSession only if the user is still
            // registered.
            case 1342177406: {
                if (Integer.parseInt(param.getParamByNo(0)) == 1) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    ServiceLocator.sessionManager.removeSession(mstrSjwtktSession);
                    ServiceLocator.sessionManager.removeSession(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                } else {
                    JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.findUser(mstrSjwtktSession);
                    if (theV2JyUserInfo != null) {
                        ReqGdxx(theV2JyUserInfo);
                        mstrSjwtktSession = "";
                    }
                }
                break;
            }
            // An account passed in by IntentLauncher is applied only when its broker id equals the
            // current one; mHostType is set before SetLoginInfo because that method reads it.
            case 1342177450: {
                IntentLauncher theIntentProcess = IntentLauncher.getInstance(mContext);
                if(theIntentProcess.getAccountInfo().mQsid == AppManager.getInstance().getCurQsId()) {
                    UserRecord theUserInfo = UserRecordStore.createRecord();
                    theUserInfo.loginAccount = theIntentProcess.getAccountInfo().mLoginName;
                    theUserInfo.loginType = theIntentProcess.getAccountInfo().mAccountType;
                    theUserInfo.yybId = theIntentProcess.getAccountInfo().mLoginYyb;
                    theUserInfo.qsId = theIntentProcess.getAccountInfo().mQsid;
                    mHostType = theIntentProcess.getAccountInfo().mTradeType;
                    SetLoginInfo(theUserInfo);
                }
                break;
            }
            // Dialog button clicks come in here and are handled by ProcessDialogClick.
            case 1342177283: {
                this.ProcessDialogClick(param);
                break;
            }

        }
        return super.onNotify(messageId, param);
    }

    /**
     * Storing the host type first matters: GetFirstUserRecored and SetLoginInfo both read
     * mHostType.
     */
    private void SetHostType(int nHostType) {
        mHostType = nHostType;
        SetLoginInfo(GetFirstUserRecored(mHostType));
    }

    /**
     * Picks the record to prefill. With mLoginAction non-zero it returns null. Otherwise it takes
     * the first saved record for the host type; in management mode 1 it scans the linked list for
     * the first entry with the same trade type and returns the saved record, or the converted
     * linked entry when none is saved. With no linked match, the saved record is kept only when
     * isMergeAccount() is true, so mode 1 without merging and without a linked match returns null
     * even when records exist.
     */
    public UserRecord GetFirstUserRecored(int nHostType) {
        UserRecord firstLocalUserInfo;
        if(mLoginAction != 0) {
            firstLocalUserInfo = null;
        } else {
            firstLocalUserInfo = getLocalUser(nHostType);
            if (JyLoginHelper.getZhglMode() == 1) {
                ArrayList<StockRecord> userInfos = AppManager.getInstance().getRootView().GetJyGlUserList();
                if (userInfos != null) {
                    for (StockRecord glUserInfo : userInfos) {
                        if (glUserInfo.mTradeType == nHostType) {
                            UserRecord userInfo = UserRecordStore.createRecord();
                            userInfo.loginAccount = glUserInfo.mPriceText;
                            userInfo.yybId = glUserInfo.mVolume;
                            userInfo.qsId = glUserInfo.mQsid;
                            userInfo.customerNo = glUserInfo.mSearchKey;
                            userInfo.hostType = glUserInfo.mTradeType;
                            userInfo.loginType = glUserInfo.mPriceScale;
                            // A saved record takes priority over the linked entry; the loop
                            // returns on the first trade-type match either way.
                            if (firstLocalUserInfo == null) {
                                firstLocalUserInfo = userInfo;
                            }
                            return firstLocalUserInfo;
                        }
                    }
                }
                if (!JyLoginHelper.isMergeAccount()) {
                    firstLocalUserInfo = null;
                }
            }
        }
        return firstLocalUserInfo;
    }

    /**
     * Returns the first saved record for the current broker and nHostType, or null when none
     * exist.
     */
    private UserRecord getLocalUser(int nHostType) {
        ArrayList<UserRecord> arrUserRecored = mTdxUserRecored.findRecords(
                AppManager.getInstance().getCurQsId(), nHostType);

        if (arrUserRecored != null && arrUserRecored.size() > 0) {
           return arrUserRecored.get(0);
        }
        return null;
    }

    /**
     * Clears every displayed field and the chosen account type before refilling, so nothing from
     * the previous selection is left. A record with a usable account fills the fields and builds
     * mTdxCurSelQsInfo from it; otherwise the broker comes from the current broker id or index 0,
     * and the account stays empty.
     */
    private void SetLoginInfo(UserRecord userInfo) {
        ClearLoginCtrl();
        mCurLoginMode = null;
        // The branch label is the host type text plus "交易", e.g. host type 1 gives "信用交易"; host
        // types without a text, such as 4, give just "交易".
        if (userInfo != null && IsDlzhUseful(userInfo.loginAccount)) {
            String szYybJc = GetJyLxSmByJylx(mHostType) + "交易";
            SetYhm(userInfo.loginAccount);
            SetYyb(szYybJc);
            SetQsInfo(BrokerNames.getBrokerName(userInfo.qsId), szYybJc, "");

            // loginType 0 leaves the account-type field cleared to -1 by ClearLoginCtrl. Otherwise
            // mCurLoginMode is built before SetLoginMode shows the list default, and SetZhlx then
            // replaces that default with the record's type, e.g. 9 shows "客户号".
            if (userInfo.loginType != 0) {
                mCurLoginMode = new LoginMode();
                mCurLoginMode.loginFlag = mHostType;
                mCurLoginMode.loginName = GetZhlxName(userInfo.loginType);
                mCurLoginMode.mType = userInfo.loginType;
                SetLoginMode(userInfo.qsId, mHostType);
                SetZhlx(userInfo.loginType, GetZhlxName(userInfo.loginType));
            }
            // The selection is built from the record alone, with branch name set to the host type
            // label and branchNum fixed at 1.
            mTdxCurSelQsInfo = new QsInfo();
            mTdxCurSelQsInfo.mHostType = mHostType;
            mTdxCurSelQsInfo.mQsid = userInfo.qsId;
            mTdxCurSelQsInfo.yybId = userInfo.yybId;
            mTdxCurSelQsInfo.qsName = BrokerNames.getBrokerName(userInfo.qsId);
            mTdxCurSelQsInfo.yybName = szYybJc;
            mTdxCurSelQsInfo.branchNum = 1;
        } else {
            // If no broker is found for the current id or at index 0, mTdxCurSelQsInfo stays null
            // and loginJy will refuse with a toast.
            mTdxCurSelQsInfo = TradeQueryHelper.getQsInfoByQsid(mV2JyView,
                    mHostType, AppManager.getInstance().getCurQsId());
            if (mTdxCurSelQsInfo == null) {
                mTdxCurSelQsInfo = TradeQueryHelper.getQsInfoByIndex(mV2JyView,
                        mHostType, 0);
            }

            if(mTdxCurSelQsInfo != null) {
                SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
                SetYyb(mTdxCurSelQsInfo.yybName);
                SetQsInfo(mTdxCurSelQsInfo.qsName, mTdxCurSelQsInfo.yybName,"");
                // The later SetYyb and SetQsInfo calls replace the labels set just above, so the
                // final branch label is the host type label and the account field is empty.
                String szYybJc = GetJyLxSmByJylx(mHostType) + "交易";
                SetYhm("");
                SetYyb(szYybJc);
                SetQsInfo(BrokerNames.getBrokerName(mTdxCurSelQsInfo.mQsid), szYybJc, "");
            }
        }
    }

    /**
     * The chooser receives the host type as a bit mask, e.g. host type 3 is sent as 8.
     */
    public void ChooseQs() {
        Bundle aData = new Bundle();
        aData.putInt("hosttype", ConverHosttypeMask(mHostType));
        UIJyXzqsView xzqs = new UIJyXzqsView(mContext);
        xzqs.setBundleData(aData);
        xzqs.showDialog();
        xzqs.SetOnChooseListener(new UIJyXzqsView.OnChooseListener() {

            @Override
            public void onChoose(String szType, QsInfo v2SelQsInfo) {
                // A choice clears the fields, replaces the whole selection object and shows the
                // first login mode of the new broker.
                if (v2SelQsInfo != null) {
                    ClearLoginCtrl();
                    mTdxCurSelQsInfo = v2SelQsInfo;
                    SetQsInfo(v2SelQsInfo.qsName, v2SelQsInfo.yybName, szType);
                    SetLoginMode(mTdxCurSelQsInfo.mQsid,
                            mTdxCurSelQsInfo.mHostType);
                }
            }
        });
    }

    /**
     * Needs a broker first; otherwise only a toast is shown.
     */
    public void ChooseYyb() {
        if (mTdxCurSelQsInfo == null) {
            AppManager.getInstance().ToastTs("未选择券商.");
        } else {
            Bundle aData = new Bundle();
            aData.putInt("hosttype", ConverHosttypeMask(mHostType));
            aData.putInt("qsid", mTdxCurSelQsInfo.mQsid);
            UIJyXzyybView xzyyb = new UIJyXzyybView(mContext);
            xzyyb.setBundleData(aData);
            xzyyb.showDialog();
            xzyyb.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
                @Override
                public void onChooseYyb(int nYybID, String szYybmc) {
                    // Updates the branch in place on the current selection and empties the account
                    // field.
                    mTdxCurSelQsInfo.yybId = nYybID;
                    mTdxCurSelQsInfo.yybName = szYybmc;
                    SetYyb(szYybmc);
                    SetYhm("");
                }
            });
        }
    }

    /**
     * Lists saved records for the current broker and host type; when YHT is 1 (its default) and
     * the message center reports a logged-in account, linked accounts are merged in if
     * mCfgBindPhone is 0 or mCfgRemenberZh is 1.
     */
    public void ChooseYhm(View v) {
        ArrayList<UserRecord> userRecoredList = mTdxUserRecored.findRecords(
                AppManager.getInstance().getCurQsId(), mHostType);


        if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1
                && AppManager.getInstance().getMsgZxManager() != null
                && AppManager.getInstance().getMsgZxManager().getZhInfo() != null
                && AppManager.getInstance().getMsgZxManager().isLoggedIn()) {//用于登录页面显示已合并账号
            if (mCfgBindPhone == 0 || mCfgRemenberZh == 1) {
                userRecoredList = mergeUserInfoList(mHostType, userRecoredList);
            }
        }

        // A chosen record goes through SetLoginInfo, which refills every field and rebuilds the
        // selection.
        UIJyXzDlzhView xzDlzh = new UIJyXzDlzhView(mContext);
        xzDlzh.SetUserRecoredList(userRecoredList, mHostType);
        xzDlzh.showDialog();
        xzDlzh.SetOnChooseDlzhListener(new UIJyXzDlzhView.OnChooseDlzhListener() {
            @Override
            public void onChoose(UserRecord userInfo) {
                if (userInfo != null) {
                    SetLoginInfo(userInfo);
                }
            }
        });
    }

    /**
     * Needs a broker first; the chooser gets the same login-mode JSON that SetLoginMode uses.
     */
    public void ChooseZhlx(View v) {
        if (mTdxCurSelQsInfo == null) {
            AppManager.getInstance().ToastTs("未选择券商.");
        } else {
            String strJsonLoginMode = TradeQueryHelper.getLoginModeByQsid(
                    mV2JyView, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
            UIJyXzZhlxView xzZhlx = new UIJyXzZhlxView(mContext);
            xzZhlx.SetLoginModeByJsonString(strJsonLoginMode);
            xzZhlx.showDialog();
            xzZhlx.SetOnChooseZhlxListener(new UIJyXzZhlxView.OnChooseZhlxListener() {

                @Override
                public void onChoose(LoginMode loginMode) {
                    if (loginMode != null) {
                        // The choice is kept in mCurLoginMode so the next
                        // GetCurV2QsTradeInfoByQsID applies it; the account field is emptied.
                        mCurLoginMode = loginMode;
                        SetZhlx(mCurLoginMode.mType, mCurLoginMode.loginName);
                        SetYhm("");
                    }
                }
            });
        }
    }

    /**
     * Routes clicks on the broker, branch, account and account-type controls to their choosers;
     * other ids only reach the base class.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int nId = v.getId();
        switch (nId) {
            case VID_QSID: {
                ChooseQs();
                break;
            }
            case VID_YYB:
                ChooseYyb();
                break;
            case VID_EDYHM:
                ChooseYhm(v);
                break;
            case VID_ZHLX:
                ChooseZhlx(v);
                break;
            default: {

                break;
            }
        }
    }

    /**
     * Reads the account, broker, branch, login type and host type from the bundle. mHostType is
     * always replaced (default 0), while mInitUserInfo is built only for a non-empty account with
     * a non-zero broker id; the screen is filled later in onViewCreated.
     */
    @Override
    @SuppressLint("NewApi")
    public void OnSetBundle(Bundle data) {
        super.OnSetBundle(data);
        if (null != data) {
            String szDlzh = data.getString("yhxxdlzh", "");
            int nQsid = data.getInt("yhxxqsid", 0);
            int nYybid = data.getInt("yhxxyybid", 0);
            int nDllx = data.getInt("yhxxdllx", 0);
            mHostType = data.getInt("yhxxdlfs", 0);
            mLoginAction = data.getInt("loginaction", 0);
            // With FromOther set, the values from IntentLauncher replace the bundle values, but
            // only when its broker id equals the current one.
            boolean bFromOther = data.getBoolean("FromOther",false);
            if(bFromOther) {
                IntentLauncher theIntentProcess = IntentLauncher.getInstance(mContext);
                if(theIntentProcess.getAccountInfo().mQsid == AppManager.getInstance().getCurQsId()) {
                    szDlzh = theIntentProcess.getAccountInfo().mLoginName;
                    nDllx = theIntentProcess.getAccountInfo().mAccountType;
                    nYybid = theIntentProcess.getAccountInfo().mLoginYyb;
                    nQsid = theIntentProcess.getAccountInfo().mQsid;
                    mHostType = theIntentProcess.getAccountInfo().mTradeType;
                }
            }
            if (IsDlzhUseful(szDlzh) && nQsid != 0) {
                UserRecord userInfo = new UserRecord();
                userInfo.loginAccount = szDlzh;
                userInfo.qsId = nQsid;
                userInfo.yybId = nYybid;
                userInfo.hostType = mHostType;
                userInfo.loginType = nDllx;
                mInitUserInfo = userInfo;
            }
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // mInitUserInfo is applied here, once the view exists, rather than in OnSetBundle.
        if (mInitUserInfo != null) {
            SetLoginInfo(mInitUserInfo);
        }
    }

    /**
     * Unregisters the listener 50 ms later on the app handler rather than at once, so a login
     * result delivered within that window still reaches this controller.
     */
    @Override
    public void onExitView() {
        super.onExitView();
        final V2JyLoginViewCtroller ctroller = this;
        AppManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHolder.instance.removeLoginListener(ctroller);
            }
        }, 50);
    }


    @Override
    public void onTdxJyLoginResult(int nErrFlag, String szErrInfo,
                                   int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        // Results of login type 2 are ignored here.
        if (nLoginType == 2) return;
        // The name only has to contain the current key, so a KEY_WTKT-prefixed retry still passes;
        // with mstrCurSessionName still "" every name passes.
        if (!szSessionName.contains(mstrCurSessionName))
            return;
        // A session already registered has been handled, so a repeated result for it is dropped.
        if (ServiceLocator.sessionManager.findUser(szSessionName) != null)
            return;
        if (szSessionName.equals("absssession")) {
            return;
        }

        // The failure path covers a non-zero error flag and a missing selection; the success path
        // below needs the selection.
        if (nErrFlag != 0 || mTdxCurSelQsInfo == null) {
            int nFlag = AppManager.getInstance().getFrameIntConfig("JYSJWTKT", 0);
            // When the error text contains "禁止使用此种委托方式" and JYSJWTKT is above 0, the login is
            // repeated under KEY_WTKT plus the failed name, with the same mstrYhm and mstrYhmm and
            // an attach object {"1206":"0"} passed as a string.
            if (szErrInfo != null && szErrInfo.contains("禁止使用此种委托方式") && nFlag > 0) {
                //以委托开通会话重新登录
                String strKTSessionName = KEY_WTKT + szSessionName;
                JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
                try {
                    JsonObjectWrapper theAttachJosnIXComm = new JsonObjectWrapper();
                    theAttachJosnIXComm.putObject("1206", "0");
                    aJosnIXComm.putObject("tdx_yhm", mstrYhm);
                    aJosnIXComm.putObject("tdx_yhmm", mstrYhmm);
                    aJosnIXComm.putInt("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                    aJosnIXComm.putInt("tdx_yybid", mTdxCurSelQsInfo.yybId);
                    aJosnIXComm.putObject("MobileMachineInfo", AppManager.getInstance().genMachineInfo(mstrYhm,
                            AppManager.getInstance().getRootView().GetViewStringInfo(4105)));
                    aJosnIXComm.putObject("tdx_attach", theAttachJosnIXComm.getJsonObject().toString());
                    int rc = this.mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.getSiteByHostType(mHostType),
                            strKTSessionName, "", aJosnIXComm.toJsonString());
                    if (rc == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn Suc");
                    } else {
                        mV2JyView.SetViewInfo(FLAG_ERR, null);
                        Logger.e("mTdxSessionMgrProtocol", "Conn  Faile:" + rc);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // With no selection the message shows the raw flag, e.g. -3 gives
                // "登录错误,请稍后再试!_系统错误号：-3"; an empty error text gives the same in parentheses;
                // otherwise the server text is shown.
                if (mTdxCurSelQsInfo == null) {
                    AppManager.getInstance().getRootView().tdxMessageBox("登录错误,请稍后再试!"
                            + String.format("_系统错误号：%d", nErrFlag));
                } else if (szErrInfo == null || szErrInfo.isEmpty()) {
                    AppManager.getInstance().getRootView().tdxMessageBox("登录错误,请稍后再试!"
                            + String.format("(_系统错误号：%d)", nErrFlag));
                } else {
                    /***2FA校验状态下的通讯错误不再提示*/
                    if(!mbIn2FACheckStat || !szErrInfo.contains("通讯错误或者客户机错误")) {
                        // During a 2FA check a text containing "通讯错误或者客户机错误" is not shown.
                        AppManager.getInstance().getRootView().tdxMessageBox(szErrInfo);
                    }
                }
                mV2JyView.SetViewInfo(FLAG_ERR, null);
            }
            // The failed session is quit and removed unless a 2FA check runs in mode one, since
            // the 2FA view's callbacks still act on that session.
            if(!mbIn2FACheckStat || !AppManager.getInstance().isModeOne()) {
                this.mtdxSessionMgrProtocol.QuiteSession(szSessionName);
                ServiceLocator.sessionManager.removeSession(szSessionName);
            }
        } else {
            // The transport succeeded but the server returned a non-zero number; the same retry
            // rule applies using getErrmsg, otherwise the error and number are shown, e.g. 5 gives
            // "...(__错误号：5)".
            int nReturnNo = theJIXComm.getReturnNo();
            if (nReturnNo != 0) {
                int nFlag = AppManager.getInstance().getFrameIntConfig("JYSJWTKT", 0);
                String szErrMsg = theJIXComm.getErrmsg();
                if (szErrMsg != null && szErrMsg.contains("禁止使用此种委托方式") && nFlag > 0) {
                    //以委托开通会话重新登录
                    String strKTSessionName = KEY_WTKT + szSessionName;
                    JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
                    try {
                        JsonObjectWrapper theAttachJosnIXComm = new JsonObjectWrapper();
                        theAttachJosnIXComm.putObject("1206", "0");
                        aJosnIXComm.putObject("tdx_yhm", mstrYhm);
                        aJosnIXComm.putObject("tdx_yhmm", mstrYhmm);
                        aJosnIXComm.putInt("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                        aJosnIXComm.putInt("tdx_yybid", mTdxCurSelQsInfo.yybId);
                        aJosnIXComm.putObject("MobileMachineInfo", AppManager.getInstance().genMachineInfo(mstrYhm,
                                AppManager.getInstance().getRootView().GetViewStringInfo(4105)));
                        aJosnIXComm.putObject("tdx_attach", theAttachJosnIXComm.getJsonObject().toString());
                        int rc = this.mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.getSiteByHostType(mHostType),
                                strKTSessionName, "", aJosnIXComm.toJsonString());
                        if (rc == 1) {
                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                            Logger.e("mTdxSessionMgrProtocol", "Conn Suc");
                        } else {
                            mV2JyView.SetViewInfo(FLAG_ERR, null);
                            Logger.e("mTdxSessionMgrProtocol", "Conn  Faile:" + rc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    mV2JyView.tdxMessageBox(szErrMsg
                            + String.format("(__错误号：%d)", nReturnNo));
                }
                // Same session cleanup rule as the failure path above; the method returns without
                // registering a user.
                if(!mbIn2FACheckStat || !AppManager.getInstance().isModeOne()) {
                    this.mtdxSessionMgrProtocol.QuiteSession(szSessionName);
                    ServiceLocator.sessionManager.removeSession(szSessionName);
                }
                return;
            }
            // From here the reply rows are read into a new JyUserInfo named after the session.
            theJIXComm.moveToFirst();
            JyUserInfo thetdxV2JyUserInfo = new JyUserInfo(szSessionName);
            boolean bOpen2FAZcFlag = false;
            String szAuthInfo = "";
            String sz2FAZcOpenUrl = "";
            // Host type 4 reads every row by its "account_type": "9" fills the main user fields,
            // "8" adds a fund account, "37" or "42" a shareholder account, "30" a bank account,
            // and other types are skipped.
            if (mHostType == 4) {
                thetdxV2JyUserInfo.mHostType = mHostType;
                int nTotalNum = theJIXComm.getTotalReturn();
                thetdxV2JyUserInfo.isCredit = true;
                for (int i = 1; i < nTotalNum + 1; i++) {
                    theJIXComm.moveToLine(i);
                    String szAccount_type = theJIXComm.getItemValueFromKey("account_type");
                    if (null == szAccount_type || szAccount_type.isEmpty()) continue;
                    boolean bReadKhhFlag = false;
                    boolean bReadZjzhFlag = false;
                    boolean bReadGddmFlag = false;

                    // The "9" row also stores mstrYhm as branchNo, the selection's broker id and
                    // the current config on the user.
                    if (szAccount_type.equals("9")) {
                        if(bReadKhhFlag) continue;
                        thetdxV2JyUserInfo.clientId = theJIXComm
                                .getItemValueFromKey("account_id");
                        thetdxV2JyUserInfo.operatorNo = theJIXComm
                                .getItemValueFromKey("account_name");
                        thetdxV2JyUserInfo.creditCode = theJIXComm
                                .getItemValueFromKey("account_param");
                        thetdxV2JyUserInfo.creditNote = theJIXComm
                                .getItemValueFromKey("broker_id");
                        thetdxV2JyUserInfo.creditName = theJIXComm
                                .getItemValueFromKey("login_session");
                        thetdxV2JyUserInfo.tradeToken = theJIXComm
                                .getItemValueFromKey("account_data");
                        thetdxV2JyUserInfo.tradeSecret = theJIXComm
                                .getItemValueFromKey("login_message");

                        thetdxV2JyUserInfo.login(mContext,
                                szSessionName, mstrYhmm);
                        thetdxV2JyUserInfo.branchNo = mstrYhm;
                        thetdxV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
                        thetdxV2JyUserInfo.mHostType = mHostType;
                        thetdxV2JyUserInfo.loginState = theJIXComm
                                .getItemLongValueFromKey("broker_id");
                        thetdxV2JyUserInfo.cfgInfo = mQsTradeInfo;
                    }
                    else if (szAccount_type.equals("8")) {
                        // Each "8" row is added with zjzhField6 fixed at 8.
                        if (bReadZjzhFlag) {
                            continue;
                        }
                        JyUserInfo.ZjzhInfo theZjzhInfo = thetdxV2JyUserInfo.newZjzhInfo();
                        theZjzhInfo.zjzhSecondaryName = theJIXComm
                                .getItemValueFromKey("account_name");
                        theZjzhInfo.zjzhAccount = theJIXComm
                                .getItemValueFromKey("account_id");
                        theZjzhInfo.zjzhField11 = theJIXComm
                                .getItemValueFromKey("account_param");
                        theZjzhInfo.zjzhField6 = 8;
                        thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                    }
                    else if (szAccount_type.equals("37")
                            || szAccount_type.equals("42")) {
                        if (bReadGddmFlag) {
                            continue;
                        }
                        // exchange_id is parsed with parseInt, so a missing or non-numeric value
                        // throws here.
                        JyUserInfo.GdInfo theGdInfo = thetdxV2JyUserInfo.newGdInfo();
                        theGdInfo.gdAccount = theJIXComm
                                .getItemValueFromKey("account_id");
                        theGdInfo.domain = Integer.parseInt(theJIXComm
                                .getItemValueFromKey("exchange_id"));
                        theGdInfo.gdRemark = theJIXComm
                                .getItemValueFromKey("trade_unit");
                        theGdInfo.gdExtra = theJIXComm
                                .getItemValueFromKey("account_param");
                        thetdxV2JyUserInfo.addGdInfo(theGdInfo);
                    }
                    else if (szAccount_type.equals("30")) {
                        JyUserInfo.YhInfo theYhINfo = thetdxV2JyUserInfo.newYhInfo();
                        theYhINfo.yhAccount = theJIXComm
                                .getItemValueFromKey("account_id");
                        theYhINfo.yhBranch = theJIXComm
                                .getItemValueFromKey("bank_id");
                        theYhINfo.yhNote = theJIXComm
                                .getItemValueFromKey("bank_name");
                        thetdxV2JyUserInfo.addYhInfo(theYhINfo);
                    } else {
                        continue;
                    }
                }
                // Host type 4 registers the user and reports success at once, with no 1122 query.
                ServiceLocator.sessionManager.addUser(szSessionName, thetdxV2JyUserInfo);
                SetMsgToJniLoginSuc(szSessionName, thetdxV2JyUserInfo);
                LoginSuc();
            } else if (mHostType == 2) {
                thetdxV2JyUserInfo.mHostType = mHostType;
                thetdxV2JyUserInfo.isCredit = true;
                thetdxV2JyUserInfo.login(mContext,
                        szSessionName, mstrYhmm);
                thetdxV2JyUserInfo.branchNo = mstrYhm;
                JyUserInfo.LoginInfo theCTPUserInfo = thetdxV2JyUserInfo.getLoginInfo();

                theCTPUserInfo.loginField4 = theJIXComm
                        .getItemValueFromKey("TradingDay");
                theCTPUserInfo.loginField5 = theJIXComm
                        .getItemValueFromKey("LoginTime");
                theCTPUserInfo.brokerId = theJIXComm
                        .getItemValueFromKey("BrokerID");
                theCTPUserInfo.userId = theJIXComm
                        .getItemValueFromKey("UserID");
                theCTPUserInfo.loginField3 = theJIXComm
                        .getItemValueFromKey("SystemName");
                theCTPUserInfo.loginField6 = theJIXComm
                        .getItemValueFromKey("FrontID");
                theCTPUserInfo.loginField7 = theJIXComm
                        .getItemValueFromKey("SessionID");
                theCTPUserInfo.loginField8 = theJIXComm
                        .getItemValueFromKey("MaxOrderRef");
                theCTPUserInfo.loginField9 = theJIXComm
                        .getItemValueFromKey("SHFETime");
                theCTPUserInfo.loginField10 = theJIXComm
                        .getItemValueFromKey("DCETime");
                theCTPUserInfo.loginField11 = theJIXComm
                        .getItemValueFromKey("CZCETime");
                theCTPUserInfo.loginField12 = theJIXComm
                        .getItemValueFromKey("FFEXTime");
                theCTPUserInfo.loginField13 = theJIXComm
                        .getItemValueFromKey("INETime");
                ServiceLocator.sessionManager.addUser(szSessionName,
                        thetdxV2JyUserInfo);
                QrySettlementInfo(thetdxV2JyUserInfo);
            } else {
                // The 2FA checks and the quote-mode parsing run only in mode one; the fields read
                // after this block apply to every host type other than 4 and 2.
                if (AppManager.getInstance().isModeOne()) {
                    // This result answers a code request, not a login: field 251, when numeric, is
                    // shown as the remaining request count, the dialog is closed and no user is
                    // registered.
                    if (mbInReqYzmStat) {
                        String szTsxx1 = theJIXComm.getItemValueFromId(251);
                        if(szTsxx1 != null && !szTsxx1.isEmpty()) {
                            try {
                                int nRemainCount = Integer.parseInt(szTsxx1);
                                AppManager.getInstance().ToastTs(String.format("验证码剩余请求次数:%d", nRemainCount));
                            }catch (Exception e) {

                            }
                        }
                        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                        return;
                    }

                    // Field 1210 gives the auth mode; field 1211 equal to "1" or "2" means 2FA
                    // registration is needed, with its page address in field 1249.
                    int nAuthMode = theJIXComm.getItemFlagValueFromId(1210);
                    szAuthInfo = theJIXComm.getItemValueFromId(1211);
                    if (null != szAuthInfo && (szAuthInfo.equals("1") || szAuthInfo.equals("2"))) {
                        bOpen2FAZcFlag = true;
                        sz2FAZcOpenUrl = theJIXComm.getItemValueFromId(1249);
                    }

                    // Mode 3 hands off to view 0x53550000 with the address from field 1227 and the
                    // key from field 250. On "ZTMFAYZSUC" the session is asked to log in again and
                    // shows FLAG_LOGIN for the next result; on "ZTMFAYZFAILED" it is quit.
                    if (nAuthMode == 3) {
                        String strUrl = theJIXComm.getItemValueFromId(1227);
                        String strDecodeKey = theJIXComm.getItemValueFromId(250);
                        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                        Bundle theData = new Bundle();
                        theData.putString("username", mstrYhm);
                        theData.putString("mfaurl", strUrl);
                        theData.putString("mfadecodekey", strDecodeKey);
                        AppManager.getInstance().sendOpenView(0x53550000, 2,
                                theData, new ActivityResultHost.OnDataListener() {
                                    @Override
                                    public void onData(String szMsgId, String strMsg) {
                                        if (szMsgId.equals("ZTMFAYZSUC")) {
                                            int rc = SessionHolder.instance.getProtocol().
                                                    SetSessionOpt(szSessionName, "SetZT2FARelogin", "");
                                            if(rc > 0) {
                                                mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                            }
                                        } else if (szMsgId.equalsIgnoreCase("ZTMFAYZFAILED")) {
                                            SessionHolder.instance.getProtocol().QuiteSession(szSessionName);
                                            mV2JyView.SetViewInfo(FLAG_ERR, null);
                                        }
                                    }
                                });
                        return;
                    } else if (nAuthMode == 2 && !bOpen2FAZcFlag) {
                        Bundle theData = new Bundle();
                        String sz2FAUrl = AppManager.getInstance()
                                .getTradeStringConfig(mTdxCurSelQsInfo.mQsid, "2FAURL", "tdx-login-check/index.html");
                        String sz2FATitle = AppManager.getInstance()
                                .getTradeStringConfig(mTdxCurSelQsInfo.mQsid, "2FATitle", "交易验证");
                        String szUserPones = theJIXComm.getItemValueFromId(128);
                        String szUserEmails = theJIXComm.getItemValueFromId(129);
                        String szZjzh = theJIXComm.getItemValueFromId(121);
                        // Builds the page address from the 2FAURL config (default
                        // "tdx-login-check/index.html") and query parameters, e.g.
                        // "tdx-login-check/index.html?authinfo=1&session=S&userphone=P&useremail=E&zjzh=Z".
                        theData.putString("webpage", String.format("%s?authinfo=%s&session=%s&userphone=%s&useremail=%s&zjzh=%s",
                                sz2FAUrl, szAuthInfo, szSessionName, szUserPones, szUserEmails, szZjzh));
                        theData.putString("2FASession", szSessionName);
                        theData.putString("2FATitle", sz2FATitle);
                        AppManager.getInstance().sendOpenView(0x520C0000, 2,
                                theData, new ActivityResultHost.OnDataListener() {
                                    @Override
                                    public void onData(String szMsgId, String strMsg) {
                                        // "Set2FAAuthInfo" re-logs in with the returned auth info
                                        // and waits for a new result; "Set2FAAuthMode" requests a
                                        // code and sets mbInReqYzmStat so the next result is read
                                        // as that reply.
                                        if(szMsgId.equalsIgnoreCase("Set2FAAuthInfo")) {
                                            mbInReqYzmStat = false;
                                            try {
                                                JSONObject theJsonMsg = new JSONObject(strMsg);
                                                String szSession = theJsonMsg.optString("session");
                                                String szAuthInfo = theJsonMsg.optString("authinfo");
                                                int rc = SessionHolder.instance.getProtocol().
                                                        SetSessionOpt(szSession, "SetGGRelogin", szAuthInfo);
                                                if ( rc > 0 ) {
                                                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        else if(szMsgId.equals("Set2FAAuthMode")) {
                                            //请求验证码
                                            try {
                                                // The session name comes from the message's own
                                                // "session" key, and the whole message is passed on
                                                // as the option value.
                                                String szSession = new JSONObject(strMsg).optString("session");
                                                int rc = SessionHolder.instance.getProtocol().
                                                        SetSessionOpt(szSession, "SetGGXZ2FAMode", strMsg);
                                                if ( rc > 0 ) {
                                                    mbInReqYzmStat = true;
                                                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        else if(szMsgId.equalsIgnoreCase("Quit2FaAuthView")) {
                                            // Leaving the 2FA view ends the check; if no user was
                                            // registered for the session it is quit and the error
                                            // state shown.
                                            String szSession = strMsg;
                                            JyUserInfo theV2JysUserInfo = ServiceLocator.sessionManager.findUser(szSession);
                                            mbIn2FACheckStat = false;
                                            if(theV2JysUserInfo == null) {
                                                SessionHolder.instance.getProtocol().QuiteSession(szSession);
                                                mV2JyView.SetViewInfo(FLAG_ERR, null);
                                            }
                                        }
                                        else if(szMsgId.equalsIgnoreCase("Enter2FaAuthView")) {
                                            // Entering the 2FA view changes how later failures are
                                            // shown and whether their session is kept.
                                            mbIn2FACheckStat = true;
                                        }
                                    }
                                });
                        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                        return;
                    }
                    // A value of 1 in field 281 marks the user with errorCode 1.
                    int mstrGgRzrqType = theJIXComm.getItemLongValueFromId(281);
                    if (mstrGgRzrqType == 1) {
                        thetdxV2JyUserInfo.errorCode = 1;

                    }

                    // sessionTag starts from config XGBJFS (default "2034"). If field 1227 has at
                    // least four comma parts, the fourth with every '9' removed replaces it, and
                    // "" falls back to "2034": "a,b,c,2934" gives "234", "a,b,c,99" gives "2034".
                    int defaulBjfs = theJIXComm.getItemLongValueFromId(166);
                    String param = theJIXComm.getItemValueFromId(1227);
                    String szBjfs = AppManager.getInstance().getFrameStringConfig("XGBJFS", "2034");
                    thetdxV2JyUserInfo.sessionTag = szBjfs;
                    ServiceLocator.sessionManager.getConfig().saveBjfs(szBjfs);

                    if (param != null) {
                        // 判断字符串是不是包涵,
                        if (param.contains(",")) {
                            // The -1 limit keeps trailing empty parts, so "a,b,c," still has four
                            // parts and its empty fourth part gives "2034".
                            String paramData[] = param.split(",", -1);
                            if (paramData != null && paramData.length >= 4) {
                                String paramBjfs = paramData[3];
                                String bjfs = paramBjfs.replace("9", "");
                                if (null == bjfs || bjfs.isEmpty()) {
                                    bjfs = "2034";
                                }
                                thetdxV2JyUserInfo.sessionTag = bjfs;
                                ServiceLocator.sessionManager.getConfig().saveBjfs(bjfs);
                                ServiceLocator.sessionManager.getConfig().saveDefaultBjfs(defaulBjfs);
                            }
                        }
                    }
                }
                    // The main user fields come from the first reply row by field id.
                    thetdxV2JyUserInfo.clientName = theJIXComm
                            .getItemValueFromId(125);
                    thetdxV2JyUserInfo.clientId = theJIXComm
                            .getItemValueFromId(120);
                    thetdxV2JyUserInfo.operatorNo = theJIXComm
                            .getItemValueFromId(122);
                    thetdxV2JyUserInfo.tradeAccount = theJIXComm
                            .getItemValueFromId(110);
                    thetdxV2JyUserInfo.zjzhLevel = theJIXComm
                            .getItemLongValueFromId(411);
                    thetdxV2JyUserInfo.lastUpdateTime = theJIXComm
                            .getItemLongValueFromId(190);
                    thetdxV2JyUserInfo.refreshCount = theJIXComm
                            .getItemLongValueFromId(220);
                    thetdxV2JyUserInfo.remark = theJIXComm
                            .getItemValueFromId(221);
                    thetdxV2JyUserInfo.userNo = theJIXComm
                            .getItemLongValueFromId(1212);
                    thetdxV2JyUserInfo.accountPassword = theJIXComm
                            .getItemValueFromId(299);
                    thetdxV2JyUserInfo.extraInfo = theJIXComm
                            .getItemValueFromId(298);
                    thetdxV2JyUserInfo.login(mContext,
                            szSessionName, mstrYhmm);
                    thetdxV2JyUserInfo.branchNo = mstrYhm;
                    thetdxV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
                    thetdxV2JyUserInfo.mHostType = mHostType;
                    thetdxV2JyUserInfo.loginState = mTdxCurSelQsInfo.yybId;
                    thetdxV2JyUserInfo.cfgInfo = mQsTradeInfo;
                    thetdxV2JyUserInfo.isCredit = true;
                    thetdxV2JyUserInfo.yhCode = theJIXComm.getItemValueFromId(1232);
                    thetdxV2JyUserInfo.yhName = theJIXComm.getItemValueFromId(1229);
                    // An empty yhName is replaced by the "请先修改密码" text.
                    if(null == thetdxV2JyUserInfo.yhName || thetdxV2JyUserInfo.yhName.isEmpty())
                    {
                        thetdxV2JyUserInfo.yhName = "请先修改密码";
                    }
                    thetdxV2JyUserInfo.mainGdIndex = theJIXComm.getItemFlagValueFromId(1210);
                    thetdxV2JyUserInfo.userFlag = theJIXComm.getItemLongValueFromId(450);
                    thetdxV2JyUserInfo.tradeNote = theJIXComm.getItemValueFromId(149);
                    // Kept for LoginSuc to show after the login completes.
                    mstrRetInfo = theJIXComm.getItemValueFromId(149);
                    // The user is registered before the fund-account rows are read; the loop below
                    // adds to this same registered object.
                    ServiceLocator.sessionManager.addUser(szSessionName,
                            thetdxV2JyUserInfo);

                    // Row 1 is the main record, so extra fund accounts start at row 2. Rows whose
                    // field 125 is not 8 are skipped; rows with flag 1224 equal to 1 are skipped
                    // unless the reply has exactly two rows.
                    int nTotalNum = theJIXComm.getTotalReturn();
                    for (int i = 2; i < nTotalNum + 1; i++) {
                        theJIXComm.moveToLine(i);
                        JyUserInfo.ZjzhInfo theZjzhInfo = thetdxV2JyUserInfo.newZjzhInfo();

                        theZjzhInfo.zjzhAccount = theJIXComm
                                .getItemValueFromId(120);
                        theZjzhInfo.zjzhSecondaryName = theJIXComm
                                .getItemValueFromId(122);
                        theZjzhInfo.zjzhField4 = theJIXComm
                                .getItemValueFromId(110);
                        theZjzhInfo.zjzhField6 = theJIXComm
                                .getItemLongValueFromId(125);
                        theZjzhInfo.zjzhField5 = theJIXComm
                                .getItemLongValueFromId(411);
                        theZjzhInfo.zjzhFlag = theJIXComm
                                .getItemLongValueFromId(1224);
                        theZjzhInfo.zjzhField9 = theJIXComm
                                .getItemLongValueFromId(500);
                        theZjzhInfo.zjzhType = theJIXComm
                                .getItemLongValueFromId(281);
                        if (theZjzhInfo.zjzhField6 != 8) {
                            continue;
                        }
                        if (nTotalNum != 2 && theZjzhInfo.zjzhFlag == 1) {
                            continue;
                        }
                        // For host types 0 and 3 mode one adds every remaining row. Otherwise rows
                        // with field 500 or field 281 equal to 1 are skipped, and a row whose
                        // account equals mstrYhm becomes the current fund account.
                        if (thetdxV2JyUserInfo.mHostType == 0
                                || thetdxV2JyUserInfo.mHostType == 3) {
                            if (AppManager.getInstance().isModeOne()) {
                                thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                            } else {
                                if (theZjzhInfo.zjzhField9 == 1) {
                                    continue;
                                } else if (theZjzhInfo.zjzhType == 1) {
                                    continue;
                                } else {
                                    thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                                    if (thetdxV2JyUserInfo.branchNo
                                            .equals(theZjzhInfo.zjzhAccount)) {
                                        thetdxV2JyUserInfo
                                                .setCurrentZjzh(theZjzhInfo);
                                    }
                                }
                            }
                        } else if (thetdxV2JyUserInfo.mHostType == 2) {
                            // Host type 2 keeps only rows with field 500 equal to 1, host type 1
                            // only rows with field 281 equal to 1, host type 99 keeps all, and any
                            // other host type adds none.
                            if (theZjzhInfo.zjzhField9 == 1) {
                                thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                            }
                        } else if (thetdxV2JyUserInfo.mHostType == 1) {
                            if (theZjzhInfo.zjzhType == 1) {
                                thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                            }
                        } else if (thetdxV2JyUserInfo.mHostType == 99) {
                            thetdxV2JyUserInfo.addZjzh(theZjzhInfo);
                        }
                    }
                // After a 2FA check in mode one, message 1342177300 is sent to the app handler.
                if(mbIn2FACheckStat && AppManager.getInstance().isModeOne()) {
                    AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
                }

                // A KEY_WTKT retry session goes on to the 170 query with 19 and 0 instead of the
                // shareholder query.
                if (szSessionName.startsWith(KEY_WTKT)) {
                    ReqSjwtktcx(szSessionName, 19, 0);
                } else {
                    // bOpen2FAZcFlag is only set in mode one; when set the login waits on a
                    // registration dialog.
                    if (bOpen2FAZcFlag) {
                        JyUserInfo the2FAJyUserInfo = thetdxV2JyUserInfo;
                        String sz2FAZxUrl = sz2FAZcOpenUrl;
                        // Auth info "1" is optional: the text from field 251, or the 31-day
                        // default, offers "现在注册" and "略过"; skipping continues the login.
                        if(szAuthInfo.equals("1")) {
                            String szTsCont = theJIXComm.getItemValueFromId(251);
                            if(null == szTsCont || szTsCont.isEmpty()) {
                                szTsCont = "请于31天内注册软件保安编码";
                            }
                            mV2JyView.tdxMessageBox(0, "提示", szTsCont, "现在注册", "略过", new UIDialogBase.DialogClickListener() {
                                @Override
                                public void onButtonClick(int nBtnId) {
                                    // Button 1 opens the registration page, which also drops the
                                    // session, so the user must log in again afterwards.
                                    if(nBtnId == 1){
                                        //立即注册
                                        open2FAZcDialog(szSessionName, sz2FAZxUrl);
                                    }
                                    else {
                                        //略过
                                        ContinueLogining(szSessionName, the2FAJyUserInfo);
                                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                    }
                                }
                            });
                            mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                        }
                        else {
                            // Any other auth info value makes registration mandatory: the dialog
                            // has only the register button, and the login cannot continue from it.
                            mV2JyView.tdxMessageBox(0, "提示", "必须以软件保安编码登入，请先注册软件保安编码", "现在注册", null, new UIDialogBase.DialogClickListener() {
                                @Override
                                public void onButtonClick(int nBtnId) {
                                    if(nBtnId == 1){
                                        //立即注册
                                        open2FAZcDialog(szSessionName, sz2FAZxUrl);
                                    }
                                }
                            });
                            mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                        }
                    } else {
                        // Without pending registration the login goes straight on to the next
                        // query.
                        ContinueLogining(szSessionName, thetdxV2JyUserInfo);
                    }
                }
            }
        }
    }

    /**
     * With JYDZHYKT above 0 the 1154 query with 9 runs first, and ProcessDzhyCx decides whether to
     * continue; otherwise the 1122 query is sent directly.
     */
    private void ContinueLogining(String szSessionName, JyUserInfo thetdxV2JyUserInfo) {
        int nFlag = AppManager.getInstance().getFrameIntConfig("JYDZHYKT", 0);
        if(nFlag > 0) {
            ReqDzhyCx(szSessionName, 9);
        }else {
            ReqGdxx(thetdxV2JyUserInfo);
        }
    }

    /**
     * Opens szUrl in an external viewer through ACTION_VIEW, then quits and removes the session
     * and shows the error state.
     */
    private void open2FAZcDialog(String szSessionName, String szUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(szUrl);
        intent.setData(content_url);
        mContext.startActivity(intent);
        mtdxSessionMgrProtocol.QuiteSession(szSessionName);
        ServiceLocator.sessionManager.removeSession(szSessionName);
        mV2JyView.SetViewInfo(FLAG_ERR, null);
    }


    /**
     * First step of the host type 2 chain: its reply under "QrySettlementInfo" leads to
     * SettlementInfoConfirm.
     */
    private void QrySettlementInfo(JyUserInfo thetdxV2JyUserInfo) {
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        try {
            thetdxV2JyUserInfo.loginInfo.fillRequest(aJosnIXComm);
            aJosnIXComm.putObject("BrokerID",
                    thetdxV2JyUserInfo.loginInfo.brokerId);
            aJosnIXComm.putObject("InvestorID",
                    thetdxV2JyUserInfo.loginInfo.userId);
            // TradingDay is the device's current date as an eight-digit yyyyMMdd string.
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMdd");
            String date = sDateFormat.format(new Date());
            aJosnIXComm.putObject("TradingDay", date);
            mCtpSendList.sendTql(thetdxV2JyUserInfo.sessionName,
                    "JSON://CTP.ReqQrySettlementInfo",
                    aJosnIXComm.toJsonString(), "QrySettlementInfo", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends empty InstrumentID, ExchangeID, ExchangeInstID and ProductID; its "QryInstrument"
     * reply loads instruments into sharedHelper and ends the chain with LoginSuc.
     */
    private void QryInstrument(JyUserInfo thetdxV2JyUserInfo) {
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        try {
            thetdxV2JyUserInfo.loginInfo.fillRequest(aJosnIXComm);
            aJosnIXComm.putObject("InstrumentID", "");
            aJosnIXComm.putObject("ExchangeID", "");
            aJosnIXComm.putObject("ExchangeInstID", "");
            aJosnIXComm.putObject("ProductID", "");
            mCtpSendList.sendTql(thetdxV2JyUserInfo.sessionName,
                    "JSON://CTP.ReqQryInstrument",
                    aJosnIXComm.toJsonString(), "QryInstrument", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Its reply under "SettlementInfoConfirm" leads to TestReqQryTradingNotice when the return
     * number is 0.
     */
    private void SettlementInfoConfirm(JyUserInfo thetdxV2JyUserInfo) {
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        try {
            thetdxV2JyUserInfo.loginInfo.fillRequest(aJosnIXComm);
            aJosnIXComm.putObject("BrokerID",
                    thetdxV2JyUserInfo.loginInfo.brokerId);
            aJosnIXComm.putObject("InvestorID",
                    thetdxV2JyUserInfo.loginInfo.userId);
            mCtpSendList.sendTql(thetdxV2JyUserInfo.sessionName,
                    "JSON://CTP.ReqSettlementInfoConfirm",
                    aJosnIXComm.toJsonString(), "SettlementInfoConfirm", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its reply, error or not, leads to QryInstrument.
     */
    private void TestReqQryTradingNotice(JyUserInfo thetdxV2JyUserInfo) {
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        try {
            thetdxV2JyUserInfo.loginInfo.fillRequest(aJosnIXComm);
            aJosnIXComm.putObject("BrokerID",
                    thetdxV2JyUserInfo.loginInfo.brokerId);
            aJosnIXComm.putObject("InvestorID",
                    thetdxV2JyUserInfo.loginInfo.userId);
            mCtpSendList.sendTql(thetdxV2JyUserInfo.sessionName,
                    "JSON://CTP.ReqQryTradingNotice",
                    aJosnIXComm.toJsonString(), "QryTradingNotice", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by szSendMark. A transport error is handled first, then the host type 2
     * chain marks, then the return number and the remaining marks. The chain branches for
     * SettlementInfoConfirm, QryTradingNotice and QryInstrument do not return, so they also reach
     * the return-number check and the final else below.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        int nErrNo;
        String strErrMsg;
        if (nErrFlag != 0) {
            // Errors for the SSO request and the credit list are dropped without any message.
            if (szSendMark.equals(FLAG_APPLYSSO) || szSendMark.equals(FLAG_XYJYLLXXCX)
             ) {
                return;
            }
            // An instrument query error is shown as a toast, but the login still completes.
            if (szSendMark.equals("QryInstrument")) {
                Toast.makeText(mContext, "QryInstrument:" + nErrFlag + ":"
                        + szResult, Toast.LENGTH_LONG).show();
                LoginSuc();
                return;
            }
            // A trading notice error does not stop the chain; it goes on to the instrument query.
            if (szSendMark.equals("QryTradingNotice")) {
                JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager
                        .findUser(szSessionName);
                QryInstrument(theV2JyUserInfo);
                return;
            }
            // Errors on the shareholder and entrustment queries also remove the session; every
            // error that reaches here shows the error state and the result text.
            if (szSendMark.equals(FLAG_GDCX) || szSendMark.equals(FLAG_GGTGDCX)
                    || szSendMark.equals(FLAG_SJWTCX)) {
                ServiceLocator.sessionManager.removeSession(szSessionName);
            }
            mV2JyView.SetViewInfo(FLAG_ERR, null);
            mV2JyView.tdxMessageBox(szResult);
            return;
        }
        // A settlement reply of 0 leads to the confirm request; any other number shows the message
        // and the error state.
        if (szSendMark.equals("QrySettlementInfo")) {
            nErrNo = theJIXComm.getReturnNo();
            if (nErrNo == 0) {
                theJIXComm.moveToFirst();
                theJIXComm.getItemValueFromKey("Content");
                JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager
                        .findUser(szSessionName);
                SettlementInfoConfirm(theV2JyUserInfo);
            } else {
                strErrMsg = theJIXComm.getErrmsg();
                mV2JyView.tdxMessageBox(strErrMsg);
                mV2JyView.SetViewInfo(FLAG_ERR, null);
            }
            return;
        }

        if (szSendMark.equals("SettlementInfoConfirm")) {
            nErrNo = theJIXComm.getReturnNo();
            if (nErrNo != 0) {
                strErrMsg = theJIXComm.getErrmsg();
                mV2JyView.tdxMessageBox(strErrMsg);
                mV2JyView.SetViewInfo(FLAG_ERR, null);
                return;
            }
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager
                    .findUser(szSessionName);
            TestReqQryTradingNotice(theV2JyUserInfo);
        } else if (szSendMark.equals("QryTradingNotice")) {
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager
                    .findUser(szSessionName);
            QryInstrument(theV2JyUserInfo);
        } else if (szSendMark.equals("QryInstrument")) {
            ServiceLocator.sharedHelper.loadInstruments(theJIXComm);
            LoginSuc();
        }
        // Any remaining reply with a non-zero return number shows the error state and message
        // instead of its handler.
        nErrNo = theJIXComm.getReturnNo();
        if (nErrNo != 0) {
            mV2JyView.SetViewInfo(FLAG_ERR, null);
            mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
        } else if (szSendMark.equalsIgnoreCase(FLAG_GDCX)) {
            ProcessGdcx(szSessionName, theJIXComm);
        } else if (szSendMark.equals("dzd_122")) {
            ProcessDZD(theJIXComm);
        } else if (szSendMark.equals("hqzhztbz_140")) {
            ProcessHqzhztbz(theJIXComm);
        } else if (szSendMark.equalsIgnoreCase(FLAG_GGTGDCX)) {
            ProcessGgtGdcx(szSessionName, theJIXComm);
        } else if (szSendMark.equals(FLAG_SJWTCX)) {
            ProcessSjwtktcx(szSessionName, theJIXComm);
        } else if(szSendMark.equals(FLAG_DZHYCX)) {
            ProcessDzhyCx(szSessionName, theJIXComm);
        } else if(szSendMark.equals(FLAG_XGXYQSTS)) {
            ProcessXgxyqstscx(theJIXComm);
        } else if (szSendMark.equals(FLAG_APPLYSSO)) {
            ProcessApplySSO(szSessionName, theJIXComm);
        } else if (szSendMark.equals(FLAG_CHECK_ID_CARD)) {
            // The title comes from field 1284 (default "提示") and the text from field 149; an empty
            // text shows no dialog.
            String szTitle = theJIXComm.getItemValueFromId(1284);
            if (szTitle == null || szTitle.isEmpty())
            {
                szTitle = "提示";
            }
            String szCont = theJIXComm.getItemValueFromId(149);
            if (szCont != null && !szCont.isEmpty())
            {
                AppManager.getInstance().getRootView().tdxMessageBox(8192, szTitle, szCont, "确定", null, 0);
            }
        } else if (szSendMark.equals(FLAG_XYJYLLXXCX)) {
            // Each row becomes a credit entry, added only when field 1227 has a comma with text on
            // both sides. "a,b" gives creditSubAccount "a" and creditField8 "a-b"; "a," splits to
            // one part, because split without a limit drops trailing empty parts, so the row is
            // dropped.
            JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
            if(thetdxV2JyUserInfo != null) {
                int nGdxxNum = theJIXComm.getTotalReturn();
                theJIXComm.moveToFirst();
                for (int i = 1; i < nGdxxNum + 1; i++) {
                    theJIXComm.moveToLine(i);
                    JyUserInfo.CreditInfo aXyZkqInfo = thetdxV2JyUserInfo.newCreditInfo();
                    aXyZkqInfo.creditAccount = theJIXComm.getItemValueFromId(5694);
                    aXyZkqInfo.creditSubAccount = theJIXComm.getItemValueFromId(5702);
                    aXyZkqInfo.creditField3 = theJIXComm.getItemLongValueFromId(5868);
                    aXyZkqInfo.creditField4 = theJIXComm.getItemLongValueFromId(5536);
                    aXyZkqInfo.creditField5 = theJIXComm.getItemLongValueFromId(5704);
                    aXyZkqInfo.creditField6 = theJIXComm.getItemValueFromId(126);
                    aXyZkqInfo.creditField7 = theJIXComm.getItemValueFromId(5860);
                    String szParam = theJIXComm.getItemValueFromId(1227);
                    if (null != szParam && szParam.contains(",")) {
                        String zkqContent1[] = szParam.split(",");
                        if (null != zkqContent1 && zkqContent1.length >= 2) {
                            aXyZkqInfo.creditSubAccount = zkqContent1[0];
                            aXyZkqInfo.creditField8 = zkqContent1[0] + "-" + zkqContent1[1];
                        }
                    }
                    if(null != aXyZkqInfo.creditField8 && !aXyZkqInfo.creditField8.isEmpty()) {
                        thetdxV2JyUserInfo.addCreditInfo(aXyZkqInfo);
                    }
                }
            }
        } else {
            // Marks not handled here are passed to the view with their reply.
            mV2JyView.SetViewInfo(szSendMark, theJIXComm);
        }
    }

    /**
     * Sends request 170 with fields 113 and 114 under FLAG_SJWTCX; an empty session name sends
     * nothing.
     */
    private void ReqSjwtktcx(String szSessionName, int nCzbz, int nCzzb) {
        if (szSessionName == null || szSessionName.isEmpty())
            return;
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(113, nCzbz);
        aV2ReqParam.put(114, nCzzb);
        WebRequestSender.sendRequest(this,
                szSessionName, 170,
                FLAG_SJWTCX, aV2ReqParam);
    }

    /**
     * Field 149 at or below 0 opens the local page and waits for its result through the 1342177405
     * or 1342177406 notifications, switching to the session meanwhile. A positive value shows an
     * error and quits the session.
     */
    private void ProcessSjwtktcx(String szSessionName, JIXCommon theJIXComm) {
        theJIXComm.moveToFirst();
        int nFlag = theJIXComm.getItemLongValueFromId(149);
        if (nFlag <= 0) {
            String szIndexUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/wtfs_sj_fxjss.html";
            mV2JyView.OpenWebViewDialog(7168, "测试一下", szIndexUrl);
            mstrSjwtktSession = szSessionName;
            ServiceLocator.sessionManager.switchSession(mstrSjwtktSession);
        } else {
            AppManager
                    .getInstance()
                    .getRootView()
                    .tdxMessageBox(
                            "手机委托开通查询返回错误，请重新登录交易");
            mtdxSessionMgrProtocol.QuiteSession(szSessionName);
            ServiceLocator.sessionManager.removeSession(szSessionName);
        }

    }

    /**
     * Returns -1 when no user is current, otherwise the result of sending request 322; the reply
     * is handled under FLAG_CHECK_ID_CARD.
     */
    public int ReqLoginCheckIdCard322() {
        int result;
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager
                .getCurrentUser();
        if (theV2JyUserInfo == null) {
            result = -1;
        } else {
            RequestParams aV2ReqParam = ServiceLocator.sessionManager.buildReqParam(ServiceLocator.sessionManager.getCurrentSession(), mContext, AppManager.getInstance().getViewManager().getCurrentView());
            aV2ReqParam.put(362, "");
            result = WebRequestSender.sendRequest(this,
                    theV2JyUserInfo.sessionName, 322,
                    FLAG_CHECK_ID_CARD, aV2ReqParam);
        }
        return result;
    }

    /**
     * Sends request 1154 with field 234 set to nCzbz; an empty session name sends nothing.
     */
    private void ReqDzhyCx(String szSessionName, int nCzbz) {
        if (szSessionName == null || szSessionName.isEmpty())
            return;
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(234, nCzbz);
        WebRequestSender.sendRequest(this,
                szSessionName, 1154,
                FLAG_DZHYCX, aV2ReqParam);
    }

    /**
     * Field 149 above 0 continues to the 1122 query; otherwise a local page is opened and the
     * session waits in mstrSjwtktSession for the same notifications as ProcessSjwtktcx.
     */
    private void ProcessDzhyCx(String szSessionName, JIXCommon theJIXComm) {
        JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
        if(thetdxV2JyUserInfo == null) return;
        theJIXComm.moveToFirst();
        int nFlag = theJIXComm.getItemFlagValueFromId(149);
        if (nFlag > 0) {
            ReqGdxx(thetdxV2JyUserInfo);
        } else {
            mstrSjwtktSession = szSessionName;
            String szIndexUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/dzqmxys_xy.html";
            mV2JyView.OpenWebViewDialog(7168, "测试一下", szIndexUrl);
            ServiceLocator.sessionManager.switchSession(mstrSjwtktSession);
        }
    }

    /**
     * Sends request 1122 with mstrYhm as field 120 and mstrYhmm as field 134; host type 99 with a
     * passed-in record also sends its loginType as field 125.
     */
    private void ReqGdxx(JyUserInfo atdxV2JyUserInfo) {
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(120, mstrYhm);
        aV2ReqParam.put(134, mstrYhmm);
        if(mHostType == 99 && mInitUserInfo != null)
            aV2ReqParam.put(125, mInitUserInfo.loginType);
        WebRequestSender.sendRequest(this,
                atdxV2JyUserInfo.sessionName, 1122,
                FLAG_GDCX, aV2ReqParam);
    }

    /**
     * Same 1122 request as ReqGdxx plus field 361 "1"; its reply is marked FLAG_GGTGDCX and
     * handled by ProcessGgtGdcx.
     */
    private void ReqGgtGdxx(JyUserInfo atdxV2JyUserInfo) {
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(120, mstrYhm);
        aV2ReqParam.put(134, mstrYhmm);
        aV2ReqParam.put(361, "1");

        WebRequestSender.sendRequest(this,
                atdxV2JyUserInfo.sessionName, 1122, FLAG_GGTGDCX,
                aV2ReqParam);
    }

    /**
     * Reads each reply row into a shareholder entry. A row is kept when the user's host type is 1
     * or field 281 is not 1, and its account is not empty.
     */
    public void ProcessGdcx(String szSessionName, JIXCommon theJIXComm) {
        JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
        if (thetdxV2JyUserInfo == null)
            return;
        int nGdxxNum = theJIXComm.getTotalReturn();
        theJIXComm.moveToFirst();
        for (int i = 1; i < nGdxxNum + 1; i++) {
            theJIXComm.moveToLine(i);
            JyUserInfo.GdInfo aJyGdxx = thetdxV2JyUserInfo.newGdInfo();
            aJyGdxx.gdAccount = theJIXComm.getItemValueFromId(123);
            aJyGdxx.gdCode = theJIXComm.getItemValueFromId(124);
            aJyGdxx.domain = theJIXComm.getItemLongValueFromId(125);
            aJyGdxx.gdNote2 = theJIXComm.getItemValueFromId(121);
            aJyGdxx.gdNote1 = theJIXComm.getItemValueFromId(173);
            aJyGdxx.gdStatus = theJIXComm.getItemLongValueFromId(246);
            aJyGdxx.gdHolderType = theJIXComm.getItemValueFromId(1213);
            aJyGdxx.setDomain(aJyGdxx.domain);
            int nXyBs = theJIXComm.getItemLongValueFromId(281);
            if (thetdxV2JyUserInfo.mHostType == 1 || nXyBs != 1) {
                if(aJyGdxx.gdAccount != null && !aJyGdxx.gdAccount.isEmpty()) {
                    // Host type 99 keeps only entries whose gdNote2 equals the current fund
                    // account, so with no current fund account none are kept.
                    if(mHostType == 99) {
                        if(thetdxV2JyUserInfo.currentZjzh != null && TextUtils.equals(aJyGdxx.gdNote2, thetdxV2JyUserInfo.currentZjzh.zjzhAccount)) {
                            thetdxV2JyUserInfo.addGdInfo(aJyGdxx);
                        }
                    } else {
                        thetdxV2JyUserInfo.addGdInfo(aJyGdxx);
                    }
                }
            }
        }
        // The split of ",不使用折扣券" gives "" and "不使用折扣券", so the default entry has an empty sub
        // account; it is added before the 3254 reply adds the real entries.
        if(mIsXyZkq == 1 && thetdxV2JyUserInfo.mHostType == 1) {//信用帐户添加折扣券信息
            JyUserInfo.CreditInfo defaultXyZkqInfo =  thetdxV2JyUserInfo.newCreditInfo();
            String szContent = ",不使用折扣券";
            String zkqContent[] = szContent.split(",");
            if(null != zkqContent && zkqContent.length >= 2) {
                defaultXyZkqInfo.creditSubAccount = zkqContent[0];
                defaultXyZkqInfo.creditField8 = zkqContent[1];
            }
            thetdxV2JyUserInfo.addCreditInfo(defaultXyZkqInfo);
            ReqXyjyLlxx(thetdxV2JyUserInfo);
        }
        // With GGTGDINFOCX 1 and host type 0, success is deferred to ProcessGgtGdcx after a second
        // 1122 query.
        if (AppManager.getInstance().getFrameIntConfig("GGTGDINFOCX", 0) == 1 && thetdxV2JyUserInfo.mHostType == 0) {
            ReqGgtGdxx(thetdxV2JyUserInfo);
        } else {
            // An empty placeholder entry is added when no shareholder account was kept, so the
            // user never has an empty shareholder list.
            if (thetdxV2JyUserInfo.getGdInfoCount() == 0) {
                JyUserInfo.GdInfo aJyGdxx = thetdxV2JyUserInfo.newGdInfo();
                thetdxV2JyUserInfo.addGdInfo(aJyGdxx);
            }

            ProcessLoginSucMsg(szSessionName, thetdxV2JyUserInfo);

            // The SSO request is sent only when YHT is 1, the message center is logged in, the
            // view is a V2JyLoginDialog whose CheckJyzhBd is true, and mCfgBindPhone is 0 or
            // mCfgRemenberZh is 1.
            if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1   //用户通帐号合并逻辑
                    && AppManager.getInstance().getMsgZxManager() != null
                    && AppManager.getInstance().getMsgZxManager().getZhInfo() != null
                    && AppManager.getInstance().getMsgZxManager().isLoggedIn()
                    && mV2JyView instanceof V2JyLoginDialog
                    && ((V2JyLoginDialog) mV2JyView).CheckJyzhBd()
                    && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
                ReqApplySso(thetdxV2JyUserInfo);
            }
        }
    }

    /**
     * Sends request 3254 with mstrYhm, mstrYhmm and fixed values for fields 110, 1207 and 234; its
     * reply fills the credit entries.
     */
    private void ReqXyjyLlxx(JyUserInfo atdxV2JyUserInfo) {
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(120, mstrYhm);
        aV2ReqParam.put(134, mstrYhmm);
        aV2ReqParam.put(110, 32);
        aV2ReqParam.put(1207, 1);
        aV2ReqParam.put(234, 1);
        WebRequestSender.sendRequest(this,
                atdxV2JyUserInfo.sessionName, 3254,
                FLAG_XYJYLLXXCX, aV2ReqParam);
    }

    /**
     * Field 1227 must be a JSON array whose fourth element is itself a JSON array in string form;
     * the first element of that inner array is the token. For example ["a","b","c","[\"tok\"]"]
     * gives "tok".
     */
    private void ProcessApplySSO(String szSessionName, JIXCommon theJIXComm) {
        JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager
                .findUser(szSessionName);
        if (thetdxV2JyUserInfo == null)
            return;
        theJIXComm.moveToFirst();
        String szParam = theJIXComm.getItemValueFromId(1227);
        String applysso = "";
        try {
            JSONArray array = new JSONArray(szParam);
            if(null != array && array.length() >= 4) {
                // A missing fourth element yields "", which the inner JSONArray constructor
                // rejects with a JSONException, so the catch ends the method with no query.
                String szTokenArray = array.optString(3, "");
                JSONArray szArray = new JSONArray(szTokenArray);
                if (null != szArray && szArray.length() > 0) {
                    applysso = szArray.optString(0);
                }
            }
            if (applysso != null && applysso.length() > 0) {
                QueryJyzhBdState(thetdxV2JyUserInfo, applysso);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when a linked entry has the same broker id, trade type, search key equal to
     * clientId and volume equal to loginState. A null list gives false, and a null entry ends the
     * scan with false.
     */
    private boolean JyzhIsBinding(JyUserInfo atdxV2JyUserInfo) {
        ArrayList<StockRecord> mszGlJyZhList = null;
        StockRecord szCurGlUserInfo = null;
        if (AppManager.getInstance().getRootView()!= null ){
            mszGlJyZhList = AppManager.getInstance().getRootView().GetJyGlUserList();
            if(mszGlJyZhList == null){
                return false;
            }
            for(int i = 0; i < mszGlJyZhList.size(); i++){
                szCurGlUserInfo = mszGlJyZhList.get(i);
                if (szCurGlUserInfo == null){
                    return false;
                } else if (szCurGlUserInfo.mQsid == atdxV2JyUserInfo.mQsid
                        && szCurGlUserInfo.mTradeType == atdxV2JyUserInfo.mHostType
                        && szCurGlUserInfo.mSearchKey.equals(atdxV2JyUserInfo.clientId)
                        && szCurGlUserInfo.mVolume == atdxV2JyUserInfo.loginState ){

                    return true;
                }
            }
        }
        return false;
    }
    /**
     * An already linked account sends nothing. Otherwise request 5010 carries clientId, the stored
     * password, "SSO:applysso", "2" and a one-element JSON array of TDXID, SysSource, YYB, ZHLB,
     * Reserve and SSOMode.
     */
    private void ReqApplySso(JyUserInfo atdxV2JyUserInfo) {
        boolean szIsbinding = JyzhIsBinding(atdxV2JyUserInfo);
        if(szIsbinding == false){
            RequestParams aV2ReqParam = new RequestParams();
            aV2ReqParam.put(120, atdxV2JyUserInfo.clientId);
            aV2ReqParam.put(134,
                    atdxV2JyUserInfo.getPassword(mContext));
            aV2ReqParam.put(1202, "SSO:applysso");
            aV2ReqParam.put(1228, "2");
            JSONObject szParam = new JSONObject();
            try {
                szParam.put("TDXID", atdxV2JyUserInfo.clientId);
                szParam.put("SysSource", atdxV2JyUserInfo.mQsid);
                szParam.put("YYB", atdxV2JyUserInfo.userNo);
                String nZHLBFlag = RootView.GetAtypeByZhlb(atdxV2JyUserInfo.mHostType);
                szParam.put("ZHLB", nZHLBFlag);
                szParam.put("Reserve", "");
                szParam.put("SSOMode", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray array = new JSONArray();
            array.put(szParam);
            aV2ReqParam.put(1227, array.toString());
            WebRequestSender.sendRequest(this,
                    atdxV2JyUserInfo.sessionName, 5010,
                    FLAG_APPLYSSO, aV2ReqParam);
        }

    }

    /**
     * The category string is "1020" for host type 0, "1120" for 1 and "1220" for 4, and "" for any
     * other.
     */
    private void QueryJyzhBdState(JyUserInfo thetdxV2JyUserInfo, String applysso) {
        String theZhlb = "";
        int szZhlb = thetdxV2JyUserInfo.mHostType;
        if (szZhlb == 0) {
            theZhlb = "1020";
        } else if (szZhlb == 1) {
            theZhlb = "1120";
        } else if (szZhlb == 4) {
            theZhlb = "1220";
        }
        // The account array starts with [clientName, clientId], then one [field6, account] pair
        // per fund account and one [domain, account] pair per shareholder account, e.g.
        // [["N","C"],["8","F1"],["1","G1"]].
        JSONArray szArray = new JSONArray();
        JSONArray szJyUserInfoArray = new JSONArray();
        szJyUserInfoArray.put(thetdxV2JyUserInfo.clientName);
        szJyUserInfoArray.put(thetdxV2JyUserInfo.clientId);
        szArray.put(szJyUserInfoArray);
        for (int i = 0; i < thetdxV2JyUserInfo.zjzhList.size(); i++) {
            JyUserInfo.ZjzhInfo theZjzhInfo = thetdxV2JyUserInfo.getZjzhAt(i);
            if(null == theZjzhInfo) continue;
            JSONArray theArray = new JSONArray();
            theArray.put("" + theZjzhInfo.zjzhField6);
            theArray.put(theZjzhInfo.zjzhAccount);
            szArray.put(theArray);
        }
        for (int j = 0; j < thetdxV2JyUserInfo.getGdInfoCount(); j++) {
            JyUserInfo.GdInfo theJygdInfo = thetdxV2JyUserInfo.getGdInfoAt(j);
            if (null == theJygdInfo) continue;
            JSONArray theArray = new JSONArray();
            theArray.put("" + theJygdInfo.domain);
            theArray.put(theJygdInfo.gdAccount);
            szArray.put(theArray);
        }
        // The login info carries the broker id, mstrYhm stored as branchNo, the mode type, host
        // type and loginState; a JSON error here only skips the remaining keys.
        JSONObject szLoginInfo = new JSONObject();
        try {
            szLoginInfo.put("QSID", "" + thetdxV2JyUserInfo.mQsid);
            szLoginInfo.put("DLZH", thetdxV2JyUserInfo.branchNo);
            szLoginInfo.put("ZHLB", thetdxV2JyUserInfo.cfgInfo.mCurLoginMode.mType);
            szLoginInfo.put("JYLX", "" + thetdxV2JyUserInfo.mHostType);
            szLoginInfo.put("LOGINYYB", "" + thetdxV2JyUserInfo.loginState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppManager.getInstance()
                .getRootView()
                .QueryJyZhBd(theZhlb, thetdxV2JyUserInfo.clientId,
                        "" + thetdxV2JyUserInfo.mQsid,
                        "" + thetdxV2JyUserInfo.userNo,
                        szLoginInfo.toString(), szArray.toString(), applysso, "1", null, null);
    }

    /**
     * Adds the rows of the second 1122 query to the shareholder list, skipping any whose account
     * and domain already appear from the first query.
     */
    public void ProcessGgtGdcx(String szSessionName, JIXCommon theJIXComm) {
        JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
        if (thetdxV2JyUserInfo == null)
            return;
        int nGdxxNum = theJIXComm.getTotalReturn();
        theJIXComm.moveToFirst();
        for (int i = 1; i < nGdxxNum + 1; i++) {
            theJIXComm.moveToLine(i);
            JyUserInfo.GdInfo aJyGdxx = thetdxV2JyUserInfo.newGdInfo();
            aJyGdxx.gdAccount = theJIXComm.getItemValueFromId(123);
            aJyGdxx.gdCode = theJIXComm.getItemValueFromId(124);
            aJyGdxx.domain = theJIXComm.getItemLongValueFromId(125);
            aJyGdxx.gdNote2 = theJIXComm.getItemValueFromId(121);
            aJyGdxx.gdNote1 = theJIXComm.getItemValueFromId(173);
            aJyGdxx.gdStatus = theJIXComm.getItemLongValueFromId(246);
            aJyGdxx.gdHolderType = theJIXComm.getItemValueFromId(1213);
            aJyGdxx.setDomain(aJyGdxx.domain);
            int nXyBs = theJIXComm.getItemLongValueFromId(281);
            if (thetdxV2JyUserInfo.mHostType == 1 || nXyBs != 1) {
                boolean nIsAddGdinfo = true;
                for (int j = 0; j < thetdxV2JyUserInfo.getGdInfoCount(); j++) {
                    JyUserInfo.GdInfo nJyGdxx = thetdxV2JyUserInfo.getGdInfoAt(j);
                    if (null != nJyGdxx) {
                        if (aJyGdxx.gdAccount.equals(nJyGdxx.gdAccount) && aJyGdxx.domain == nJyGdxx.domain) {
                            nIsAddGdinfo = false;
                            break;
                        }
                    }
                }
                if(nIsAddGdinfo) {
                    thetdxV2JyUserInfo.addGdInfo(aJyGdxx);
                }
            }
        }
        // The same placeholder rule and finishing steps as ProcessGdcx apply, so the login
        // completes here on this path.
        if (thetdxV2JyUserInfo.getGdInfoCount() == 0) {
            JyUserInfo.GdInfo aJyGdxx = thetdxV2JyUserInfo.newGdInfo();
            thetdxV2JyUserInfo.addGdInfo(aJyGdxx);
        }
        ProcessLoginSucMsg(szSessionName, thetdxV2JyUserInfo);
        if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1
                && AppManager.getInstance().getMsgZxManager() != null
                && AppManager.getInstance().getMsgZxManager().getZhInfo() != null
                && AppManager.getInstance().getMsgZxManager().isLoggedIn()
                && (((V2JyLoginDialog) mV2JyView).CheckJyzhBd())
                && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
            ReqApplySso(thetdxV2JyUserInfo);
        }

    }

    /**
     * mstrRetInfo holds escape sequences as literal text; "\\r\\n" is replaced before "\\n" so a
     * literal "\r\n" becomes one line break rather than a stray "\r" plus a break. Then the dialog
     * closes and the view gets FLAG_LOGINSUC.
     */
    private void LoginSuc() {
        if(mstrRetInfo != null && !mstrRetInfo.isEmpty() && mPopaleRtafterLogin == 0) {
            mstrRetInfo = mstrRetInfo.replace("\\r\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\t", "    ");
            mV2JyView.tdxMessageBox(mstrRetInfo,10);
        }
        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
        mV2JyView.SetViewInfo(FLAG_LOGINSUC, null);
    }

    private void SetMsgToJniLoginSuc(String szSesssion,
                                     JyUserInfo theV2JyUserInfo) {
        // The new session is always made current, even when no notice is sent below.
        ServiceLocator.sessionManager.switchSession(szSesssion);
        if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null
                && mTdxCurSelQsInfo != null) {
            // Host type 99 and a missing config, mode or selection skip the notice.
            if(mHostType == 99) return;
            // The notice 16385 carries session, mode type, account, host type mask, branch id,
            // broker id and clientId; with mCfgRemenberZh 1 it is sent only when CheckJyzhBd is
            // true.
            if (mCfgRemenberZh != 1 || ((V2JyLoginDialog)mV2JyView).CheckJyzhBd()) {
                tdxParam param = new tdxParam();
                param.setTdxParam(0, 3, szSesssion);
                param.setTdxParam(1, 0, "" + mQsTradeInfo.mCurLoginMode.mType);
                param.setTdxParam(2, 3, mstrYhm);
                param.setTdxParam(3, 0, "" + ConverHosttypeMask(mHostType));
                param.setTdxParam(4, 0, "0");
                param.setTdxParam(5, 0, "" + mTdxCurSelQsInfo.yybId);
                param.setTdxParam(6, 0, "" + mTdxCurSelQsInfo.mQsid);
                param.setTdxParam(7, 3, theV2JyUserInfo.clientId);
                param.setTdxParam(8, 0, "0");
                mV2JyView.OnViewNotify(16385, param);
            }
        }
    }

    /**
     * Maps host types 0 to 4 to 1, 2, 4, 8 and 16, i.e. 1 shifted left by the type; any other
     * value, such as 99, is returned unchanged.
     */
    public static int ConverHosttypeMask(int nHostType) {
        if (nHostType == 0)
            nHostType = 1;
        else if (nHostType == 1)
            nHostType = 2;
        else if (nHostType == 2)
            nHostType = 4;
        else if(nHostType == 3)
            nHostType = 8;
        else if(nHostType == 4)
            nHostType = 16;
        return nHostType;
    }

    /**
     * Shows the account type by name and number; SetZhlx(-1, "") is what ClearLoginCtrl uses for
     * an empty field.
     */
    public void SetZhlx(int nZhlx, String szZhlx) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szZhlx);
        param.setTdxParam(1, 3, "" + nZhlx);
        mV2JyView.onNotify(LOGINMSG_SETZHLX, param, 0);
    }

    public void SetYhm(String szYhm) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYhm);
        mV2JyView.onNotify(LOGINMSG_SETYHM, param, 0);
    }

    public void SetQsInfo(String strQsmc, String strYybmc, String szType) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, strQsmc);
        param.setTdxParam(1, 3, strYybmc);
        param.setTdxParam(2, 3, szType);
        mV2JyView.onNotify(LOGINMSG_SETQSINFO, param, 0);
    }

    public void SetYyb(String szYybmc) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYybmc);
        mV2JyView.onNotify(LOGINMSG_SETYYB, param, 0);
    }

    /**
     * Resets the broker, branch, account and account-type fields; SetLoginInfo, ChooseQs and other
     * refills call it first.
     */
    public void ClearLoginCtrl() {
        SetQsInfo("", "", "");
        SetYyb("");
        SetYhm("");
        SetZhlx(-1, "");
    }

    /**
     * Host types 0 to 3 have a text; 4, 99 and any other value give "".
     */
    public static String GetJyLxSmByJylx(int nJylx) {
        String s = "";
        switch (nJylx) {
            case 0:
                s = "普通";
                break;
            case 1:
                s = "信用";
                break;
            case 2:
                s = "期货";
                break;
            case 3:
                s = "港股";
                break;
            default: {
                break;
            }
        }
        return s;
    }

    /**
     * Only types 8, 9 and 50 have names; any other type gives "".
     */
    public static String GetZhlxName(int nZhlx) {
        if (nZhlx == 8)
            return "资金账号";
        else if (nZhlx == 9)
            return "客户号";
        else if (nZhlx == 50) {
            return "手机号";
        }
        return "";
    }

    /**
     * True for any non-null, non-empty account text.
     */
    public boolean IsDlzhUseful(String szDlzh) {
        if (szDlzh == null || szDlzh.length() == 0 || szDlzh.isEmpty()) {
            return false;
        }
        return true;
    }


    /**
     * Parameter 0 is the dialog id and parameter 1 the pressed button, 1 for the first and 2 for
     * the second; non-numeric values make valueOf throw. Ids without a case are ignored.
     */
    public void ProcessDialogClick(tdxParam param) {
        if(param != null) {
            int DialogId = java.lang.Integer.valueOf(param.getParamByNo(0));
            int DoFlag = java.lang.Integer.valueOf(param.getParamByNo(1));
            // Confirming the risk notice starts the login that onBtnOkClick held back.
            if(DoFlag == 1) {//确定键
                switch (DialogId) {
                    case DIALOG_FXTS:
                    {//风险提示
                        loginJy();
                        mbFxtsDlgShown = false;
                        break;
                    }
                    // When JYLOGINEDTSFLAG is 1, the existing session for the same key is made
                    // current and the dialog closes.
                    case DLG_YDLTS:
                    {//用户已登录，按配置点击确定后直接进入交易
                        if(AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "JYLOGINEDTSFLAG", 0) == 1){
                            String strUseSession = ServiceLocator.sessionManager.buildSessionKey(mstrYhm,
                                    mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.yybId, mHostType);
                            ServiceLocator.sessionManager.switchSession(strUseSession);
                            ((V2JyLoginDialog)mV2JyView).CloseDialog();
                        }
                        break;
                    }
                    // Both buttons of the assessment prompt complete the login; only the first
                    // opens the assessment page.
                    case DIALOG_FXCP://风险测评
                    {
                        LoginSuc();
                        GoFxpc();
                        break;
                    }
                    // The non-skippable prompt leads to the agreement check when DLXSXGXYQSTS is
                    // 1, otherwise to LoginSuc.
                    case DIALOG_FXTSNOCP://风险提示
                    {
                        if (AppManager.getInstance().getFrameIntConfig("DLXSXGXYQSTS", 0) == 1) {
                            ReqZhztbz140("11", FLAG_XGXYQSTS);
                        } else {
                            LoginSuc();
                        }
                        break;
                    }
                }
            }
            else if(DoFlag == 2) {//取消键
                // Cancelling the risk notice only clears the guard, so the next OK click shows it
                // again.
                switch (DialogId) {
                    case DIALOG_FXTS:
                    {//风险提示
                        mbFxtsDlgShown = false;
                        break;
                    }
                    case DIALOG_FXCP://风险测评
                    {
                        LoginSuc();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs the first enabled post-login check only: account status for host type 0 or 1, then the
     * statement, then the agreement check; with none enabled it calls LoginSuc at once.
     */
    public void ProcessLoginSucMsg(String szSessionName, JyUserInfo theV2JyUserInfo) {
        SetMsgToJniLoginSuc(szSessionName, theV2JyUserInfo);
        JyUserInfo theCurV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (AppManager.getInstance().getFrameIntConfig("DLXSZHZTBZ", 0) == 1 && mHostType == 0) {
            ReqZhztbz140();
        }else if (AppManager.getInstance().getFrameIntConfig("XYDLXSZHZTBZ", 0) == 1 && mHostType == 1) {
            ReqZhztbz140();
        } else if (AppManager.getInstance().getFrameIntConfig("DLXSDZD", 0) == 1) {//登录显示对账单
            ReqDZD122();
        } else if (AppManager.getInstance().getFrameIntConfig("DLXSXGXYQSTS", 0) == 1) {
            ReqZhztbz140("11", FLAG_XGXYQSTS);
        }
        else {
            LoginSuc();
        }
    }



    /**
     * Field 1223 of 0 means no assessment and 3 an expired one; each shows a prompt whose text can
     * come from config, and any other value completes the login.
     */
    public void ProcessHqzhztbz(JIXCommon theJIXComm) {
        theJIXComm.moveToFirst();
        int nBz = theJIXComm.getItemLongValueFromId(1223);
        String szTs;
        if (nBz == 0) {
            //风险测评还未做
            szTs = "尊敬的投资者，您尚未进行风险承受能力等级测评，为了更好的保护您的投资权益，请您尽快完成投资者适当性评估调查，谢谢！";
            String szcfgTs = AppManager.getInstance().getFrameStringConfig("WPCFXTS", "");
            if (!szcfgTs.isEmpty()) {
                szTs = szcfgTs;
            }
            // With FXTSSKIP 0 the prompt offers "开始测评" and "稍后测评" as DIALOG_FXCP; otherwise only
            // "确定" as DIALOG_FXTSNOCP. Either way LoginSuc waits for ProcessDialogClick.
            if (AppManager.getInstance().getFrameIntConfig("FXTSSKIP", 0) == 0) {
                mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", szTs, "开始测评", "稍后测评");
            } else {
                //显示为不可略过的逻辑，按钮上显示“确定”
                mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", szTs, "确定", null);
            }
        } else if (nBz == 3) {
            //风险测评过期
            szTs = "尊敬的投资者，您的风险等级已经过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            String szcfgGqTs = AppManager.getInstance().getFrameStringConfig("GQFXTS", "");
            if (!szcfgGqTs.isEmpty()) {
                szTs = szcfgGqTs;
            }
            if(AppManager.getInstance().getFrameIntConfig("FXTSSKIP", 0) == 0) {
                mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", szTs, "开始测评", "稍后测评");
            } else {
                mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", szTs, "确定", null);
            }

        } else {
            LoginSuc();
        }
    }

    /**
     * Field 1223 of 1 completes the login at once. Any other value shows the text of field 1227;
     * both buttons complete the login, and "现在签署" also opens the address from field 251.
     */
    public void ProcessXgxyqstscx(JIXCommon theJIXComm) {
        int nBz = theJIXComm.getItemLongValueFromId(1223);
        final String szUrl = theJIXComm.getItemValueFromId(251);
        if (nBz != 1) {
            String szTs = theJIXComm.getItemValueFromId(1227);
            mV2JyView.tdxMessageBox(DIALOG_XGXYTS, "提示", szTs, "现在签署", "稍后签署", new UIDialogBase.DialogClickListener() {
                @Override
                public void onButtonClick(int nBtnId) {
                    switch (nBtnId) {
                        case 1:
                            LoginSuc();
                            GoXgxyqs(szUrl);
                            break;
                        case 2:
                            LoginSuc();
                            break;
                    }
                }
            });
        }
        else {
            LoginSuc();
        }
    }

    /**
     * Joins field 149 of rows 1 to 599 with CRLF, skipping empty lines, then calls LoginSuc before
     * showing the text in a "账单" dialog.
     */
    public void ProcessDZD(JIXCommon theJIXComm) {
        String szDzd = "";
        theJIXComm.moveToFirst();
        for (int i = 1; i < 600; i++) {
            theJIXComm.moveToLine(i);
            String szLine = theJIXComm.getItemValueFromId(149);
            if (null != szLine && szLine.length() > 0) {
                szDzd += szLine + "\r\n";
            }
        }
        LoginSuc();
        mV2JyView.tdxMessageBox(0, "账单", szDzd, "确定", null);
    }

    /**
     * Opens the assessment page through V2JyFuncProtocol; FXCPZDYURL replaces the built-in page
     * when not empty.
     */
    public void GoFxpc() {
        String szWebUrl = "jyhtml/works/kfsjj/jjfxcslcp.html";
        String szZdyFxcpUrl = AppManager.getInstance().getFrameStringConfig("FXCPZDYURL", "");
        if(null != szZdyFxcpUrl && szZdyFxcpUrl.length() > 0) {
            szWebUrl = szZdyFxcpUrl;
        }
        Bundle aData = new Bundle();
        aData.putBoolean("fromweb", true);
        aData.putString("name", "风险评测");//获取功能按钮名称
        aData.putString("webpage", szWebUrl);
        aData.putString("param1", "0");//参数：附加参数1
        new V2JyFuncProtocol(mContext).ProcessJyAction("0", szWebUrl,
                aData);
    }

    /**
     * Shows the agreement page at szUrl in its own dialog.
     */
    public void GoXgxyqs(String szUrl) {
        V2JyXgxyqsView xgXyDialog = new V2JyXgxyqsView(mContext);
        Bundle data = new Bundle();
        data.putString("webpage", szUrl);
        xgXyDialog.setBundleData(data);
        xgXyDialog.showDialog();
    }

    /**
     * Removes the current session if there is one, then presses the "SY" bottom bar button.
     */
    public void TcJy() {
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo != null) {
            ServiceLocator.sessionManager.removeSession(theV2JyUserInfo.sessionName);
        }
        //退出后跳转到首页
        UIBottomBar BottomBar = AppManager.getInstance().getViewManager().getBottomBar();
        if (null != BottomBar) {
            BottomBar.OnClickBtn("SY");
        }
    }

    //加通讯密码
    @Override
    public void SetUseTxmmFlag(int nFlag)
    {
        // Any non-zero value enables the VID_TXMM check and the "tdx_txmm" key.
        if(nFlag == 0)
        {
            mbUseTxmm = false;
        }
        else
        {
            mbUseTxmm = true;
        }
    }

    /**
     * Converts linked entries with the given trade type and the current broker id into UserRecord;
     * an empty result is returned as null, so callers only test for null.
     */
    private ArrayList<UserRecord> GetYhtGlzhList(int nHostType) {
        ArrayList<UserRecord> yhtGlList = null;
        ArrayList<StockRecord> szYhtGlZhList = null;
        szYhtGlZhList = AppManager.getInstance().getRootView().GetJyGlUserList();
        if(szYhtGlZhList == null){
            return null;
        } else {
            yhtGlList = new ArrayList<>(0);
            for(int i = 0; i < szYhtGlZhList.size(); i++) {
                if(nHostType == szYhtGlZhList.get(i).mTradeType
                        && szYhtGlZhList.get(i).mQsid == AppManager.getInstance().getCurQsId() ) {
                    StockRecord aJyUserInfo = szYhtGlZhList.get(i);
                    UserRecord userInfo = new UserRecord();
                    userInfo.hostType = aJyUserInfo.mTradeType;
                    userInfo.qsId = aJyUserInfo.mQsid;
                    userInfo.yybId = aJyUserInfo.mVolume;
                    userInfo.loginAccount = aJyUserInfo.mPriceText;
                    userInfo.customerNo = aJyUserInfo.mSearchKey;
                    userInfo.loginType = aJyUserInfo.mPriceScale;
                    yhtGlList.add(userInfo);
                }
            }
            if(yhtGlList .size() == 0) {
                yhtGlList = null;
            }
        }
        return yhtGlList;
    }

    /**
     * Appends each linked account that is not already present, compared by broker id and
     * loginAccount, to the given list, creating it when null. With saved ["A"] and linked
     * ["A","B"] the result is ["A","B"].
     */
    private ArrayList<UserRecord> mergeUserInfoList(int szHostType, ArrayList<UserRecord> szUserRecoredList) {
        ArrayList<UserRecord> yhtGlzhList = GetYhtGlzhList(szHostType);
        if (yhtGlzhList == null) return szUserRecoredList;
        UserRecord szCurYhtGlzh;
        UserRecord szuserRecoredzh;
        for (int i = 0; i < yhtGlzhList.size(); i++) {
            szCurYhtGlzh = yhtGlzhList.get(i);
            boolean szZhequal = false ;
            if (szUserRecoredList != null) {
                for (int j = 0; j < szUserRecoredList.size(); j++) {
                    szuserRecoredzh = szUserRecoredList.get(j);
                    if (szCurYhtGlzh.qsId == szuserRecoredzh.qsId && szCurYhtGlzh.loginAccount.equals(szuserRecoredzh.loginAccount)) {
                        szZhequal = true;
                        break;
                    }
                }
            } else {
                szUserRecoredList = new ArrayList<>();
            }

            if (szZhequal == false) {
                szUserRecoredList.add(szCurYhtGlzh);
            }
        }
        return szUserRecoredList;
    }

    /**
     * Moves focus to the control and, for InputEditText, selects its content on focus; a null view
     * is ignored.
     */
    private void SetEditViewQuestFocus(View view)
    {
        if(view != null) {
            view.requestFocus();
            if(view instanceof InputEditText) {
                ((InputEditText) view).setSelectOnFocus(true);
            }
        }
    }
}
