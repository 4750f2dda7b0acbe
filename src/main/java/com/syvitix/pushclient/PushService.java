/*
 * Wraps a session-manager protocol object and a native library so an app can log in to a server,
 * send named requests and turn incoming push payloads into notifications or stored records. A
 * caller constructs it, calls initialize or initializeWithMode, then setListener, and only after
 * that the login and request methods. initializeWithMode starts the native side and creates the
 * notification helper and the protocol object. setListener and the login and request methods call
 * the protocol object without a null check. Every request builder packs its arguments into a
 * JsonObjectWrapper and sends it under the current sessionName, which the login and switch methods
 * change. Protocol callbacks come back through adapters installed by setListener, and native
 * messages arrive through the handler field.
 */
package com.syvitix.pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxDyzxdatabase.DyzxInfo;
import com.syvitix.tdxDyzxdatabase.DyzxMsgDao;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.NotificationHelper;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService {
    /**
     * Static, so it is shared by every instance. initPaths overwrites it when the marker file is
     * absent, and initializeWithMode uses it as the default root when debug mode is off.
     */
    protected static String dataRootPrefix = "/data/data/";
    /**
     * Static as well. initPaths always rebuilds it from the card path, and it serves as the debug
     * root and as the default cache root in initializeWithMode.
     */
    protected static String sdcardRootPrefix = "/sdcard/Android/";
    private PushListener listener;
    /**
     * Defaults to 200 unless the two-argument constructor supplies another value. It is passed to
     * every ConnSession and LoginServer call.
     */
    private int siteId = 200;
    /**
     * Holds the session that every request method sends under. It starts as "yht_session_nm" and
     * is reassigned by switchToSmSession, switchSession and loginNmSession. The private login
     * method never changes it.
     */
    private String sessionName = "yht_session_nm";
    private String pendingSessionName = "";
    private Context mContext;
    /**
     * Stays null until initializeWithMode runs. handlePushMessage calls it for every message whose
     * type is not "4".
     */
    private NotificationHelper msgCenter = null;
    /**
     * Stays null until initializeWithMode creates it. connectSession and quitSession check for
     * null, but the login and request methods and setListener do not.
     */
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol = null;
    /**
     * login increments it only for mode 1 when the current session is not "yht_session_nm". Each
     * such login gets a fresh name, for example "yht_session_sm1" and then "yht_session_sm2".
     */
    private int sessionCounter = 0;
    /**
     * When set to 1, handlePushMessage stores messages of type 2 and 3 in the database. Any other
     * value turns storage off.
     */
    private int dyzxMode = 0;
    private DyzxMsgDao dyzxDbManager = null;
    /**
     * Created empty by initPaths. It collects every non-empty message ID that handlePushMessage
     * accepts and is used to drop repeats. This class adds entries but never removes them.
     */
    private ArrayList<String> recentMsgIds = null;

    static {
        // Runs once, when the class is first initialised, so the native Initialize and
        // nativeHandleOnMessage methods are bound before any instance uses them. If the library
        // cannot be found, loading throws UnsatisfiedLinkError.
        System.loadLibrary("pushclient");
    }

    /**
     * Keeps the default siteId of 200. initPaths runs here, so the path prefixes and the duplicate
     * list are ready before initialize or any push arrives.
     */
    public PushService(Context context) {
        mContext = context;
        initPaths();
    }

    /**
     * Same as the one-argument constructor, except that nSiteId replaces 200 for every later
     * connect and login.
     */
    public PushService(Context context, int nSiteId) {
        mContext = context;
        siteId = nSiteId;
        initPaths();
    }

    /**
     * Returns true only if the marker file "TdxPad.bj" exists under the hard-coded
     * "/data/data/<package>/user/" directory. When it does, initPaths leaves dataRootPrefix at its
     * default.
     */
    protected boolean testPrivateDir() {
        String strTdxRootDir = "/data/data/" + mContext.getPackageName() + "/user/";
        String strBjTxt = strTdxRootDir + "TdxPad.bj";
        return MarketUtil.isPathExists(strBjTxt);
    }

    private void initPaths() {
        // Context.getDir creates or returns a directory named "app_" plus the given name inside
        // the app's data directory. Cutting at the last slash leaves the data directory itself, so
        // "/data/user/0/pkg/app_" becomes "/data/user/0/pkg".
        String strTdxRootDir = mContext.getDir("", Context.MODE_PRIVATE).getPath();
        strTdxRootDir = strTdxRootDir.substring(0, strTdxRootDir.lastIndexOf("/"));
        // The prefix is replaced only when the marker is missing. It then becomes the data
        // directory with a trailing slash, for example "/data/user/0/pkg/", and initializeWithMode
        // later appends the package name and "/user/" to it.
        if (!testPrivateDir()) {
            dataRootPrefix = strTdxRootDir + "/";
        }
        sdcardRootPrefix = MarketUtil.getSdCardPath() + "/Android/";
        // A new empty list per instance, so duplicate detection never spans instances.
        recentMsgIds = new ArrayList<>();
    }

    /**
     * Only the value 1 has an effect, in handlePushMessage. It can be changed at any time and
     * applies to the next message.
     */
    public void setDyzxMode(int nFlag) {
        dyzxMode = nFlag;
    }

    public tdxSessionMgrProtocol getSessionProtocol() {
        return mTdxSessionMgrProtocol;
    }

    /**
     * Does nothing before initializeWithMode has created the protocol object. It uses the
     * configured siteId with an empty string and 0 for the other two arguments.
     */
    public void connectSession() {
        if (mTdxSessionMgrProtocol != null) {
            mTdxSessionMgrProtocol.ConnSession(siteId, "", 0);
        }
    }

    /**
     * Always quits "yht_session_nm", whatever the current name is, then points later requests at
     * "yht_session_sm". It does not connect or log in to that session.
     */
    public void switchToSmSession() {
        quitSession("yht_session_nm");
        sessionName = "yht_session_sm";
    }

    /**
     * Quits the session that is current before the switch, then renames. The new session is
     * neither connected nor logged in here.
     */
    public void switchSession(String szSessionName) {
        quitSession(sessionName);
        sessionName = szSessionName;
    }

    /**
     * A null name is ignored. An empty name quits the current sessionName, and any other name is
     * quit as given. The whole call is skipped before initialisation.
     */
    public void quitSession(String szSession) {
        MarketUtil.logError("", "==MSG==QuiteSession==" + szSession);
        if (mTdxSessionMgrProtocol != null) {
            if (szSession != null) {
                if(szSession.isEmpty()){
                    mTdxSessionMgrProtocol.QuiteSession(sessionName);
                }else{
                    mTdxSessionMgrProtocol.QuiteSession(szSession);
                }
            }
        }
    }

    /**
     * Quits and reselects "yht_session_nm", then logs in to it. The login fields travel as JSON
     * text stored under the single key "tdx_attach". The method returns LoginServer's code, or -1
     * if building the JSON throws. Only code 1 is logged as success.
     */
    public int loginNmSession(String szZh, String szMachineInfo, String ptoken) {
        int rc = 0;
        quitSession("yht_session_nm");
        sessionName = "yht_session_nm";
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        JsonObjectWrapper ATTACHIXComm = null;
        try {
            aJosnIXComm.putObject("LoginType", "99");
            aJosnIXComm.putObject("MobileMachineInfo", szMachineInfo);
            aJosnIXComm.putObject("PTYPE", "3");
            aJosnIXComm.putObject("PTOKEN", ptoken);
            aJosnIXComm.putObject("SSOMode", "2");
            // The OID is empty until a successful login result stores one through the login
            // adapter installed by setListener.
            String strOid = mContext.getSharedPreferences("SHARED_YHTINFO",
                    Context.MODE_PRIVATE).getString("KEY_OID", "");
            aJosnIXComm.putObject("OID", strOid);
            aJosnIXComm.putObject("CHANNEL", "2");
            ATTACHIXComm = new JsonObjectWrapper();
            // The inner object is serialised to a string before it is put, so the server receives
            // a JSON string value rather than a nested object.
            ATTACHIXComm.putObject("tdx_attach", aJosnIXComm.getJsonObject().toString());
            // This throws NullPointerException if initializeWithMode has not created the protocol
            // object yet.
            rc = mTdxSessionMgrProtocol.LoginServer(siteId, "yht_session_nm", ATTACHIXComm.getJsonObject().toString());
            if (rc == 1) {
                MarketUtil.logError("", "==MSG==Suc=NM=" + rc);
            } else {
                MarketUtil.logError("", "==MSG==Fail=NM=" + rc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rc = -1;
        }

        return rc;
    }

    /**
     * Mode 1. Each of the four public wrappers puts its second argument into login's szToken slot
     * and passes empty strings for strPwd and szYzm, so that value is always sent under "Token".
     * Only the mode number differs between them.
     */
    public int loginByToken(String strZh, String szToken, String strParamEx, String pToken) {
        return login(strZh, "", szToken, "", strParamEx, pToken, 1);
    }

    /**
     * Mode 2. The second argument reaches the server as "Token", with LoginType "1" and
     * EncryptType "1".
     */
    public int loginByPassword(String strZh, String strPwd, String strParamEx, String pToken) {
        return login(strZh, "", strPwd, "", strParamEx, pToken, 2);
    }

    /**
     * Mode 3. The second argument is again sent as "Token", with LoginType "3".
     */
    public int loginByYzm(String strZh, String szYzm, String strParamEx, String pToken) {
        return login(strZh, "", szYzm, "", strParamEx, pToken, 3);
    }

    /**
     * Mode 4, which maps to LoginType "5" in login.
     */
    public int loginByTokenAlt(String strZh, String szToken, String strParamEx, String pToken) {
        return login(strZh, "", szToken, "", strParamEx, pToken, 4);
    }

    /**
     * Builds two objects. The attach object always carries PTYPE, the stored OID, PTOKEN "-1" and
     * CHANNEL. The main object carries Token plus fields chosen by the mode. The attach object is
     * then embedded in the main one as a string. This method never changes sessionName, so later
     * requests still go to the current session.
     */
    private int login(String strMsgZh, String strPwd, String szToken, String szYzm, String strParamEx, String pToken, int LoginMode) {
        int rc = 0;
        JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
        JsonObjectWrapper AttachIXComm = new JsonObjectWrapper();
        try {
            String strOid = mContext.getSharedPreferences("SHARED_YHTINFO",
                    Context.MODE_PRIVATE).getString("KEY_OID", "");
            AttachIXComm.putObject("PTYPE", "3");
            AttachIXComm.putObject("OID", strOid);
            AttachIXComm.putObject("PTOKEN", "-1");
            AttachIXComm.putObject("CHANNEL", "2");
            aJosnIXComm.putObject("Token", szToken);
            // Mode to LoginType: 1 gives "2", 2 gives "1", 3 gives "3", 4 gives "5" and 5 gives
            // "2". Modes 2 and 3 also send the account under InputZH with InputZHLB "340" and
            // SSOMode "2". An unknown mode adds no LoginType at all.
            switch (LoginMode) {
                case 1://token
                    AttachIXComm.putObject("LoginType", "2");
                    break;
                case 2://password
                    AttachIXComm.putObject("LoginType", "1");
                    AttachIXComm.putObject("EncryptType", "1");
                    aJosnIXComm.putObject("InputZH", strMsgZh);
                    aJosnIXComm.putObject("InputZHLB", "340");
                    aJosnIXComm.putObject("SSOMode", "2");
                    break;
                case 3://Yzm
                    AttachIXComm.putObject("LoginType", "3");
                    aJosnIXComm.putObject("SSOMode", "2");
                    aJosnIXComm.putObject("InputZH", strMsgZh);
                    aJosnIXComm.putObject("InputZHLB", "340");
                    break;
                case 4:
                    AttachIXComm.putObject("LoginType", "5");
                    break;
                case 5:
                    AttachIXComm.putObject("LoginType", "2");
                    aJosnIXComm.putObject("SSOMode", "9");
                    break;
                default:
                    break;
            }
            // Caller extras are merged after the mode fields and before "tdx_attach" is put, so
            // any key from strParamEx is written later than the mode-specific fields.
            mergeParamEx(aJosnIXComm, strParamEx);
            aJosnIXComm.putObject("tdx_attach", AttachIXComm.getJsonObject().toString());
            Log.d("XXF", "==实名a===" + LoginMode);
            // Modes 1 and 5 pick their target from the current sessionName. While it is
            // "yht_session_nm", they log in to "yht_session_sm". Otherwise they bump
            // sessionCounter and use a numbered name, so after switchToSmSession the first mode-1
            // login goes to "yht_session_sm1".
            if (LoginMode == 5 || LoginMode == 1) {
                if (sessionName.equals("yht_session_nm")) {
                    rc = mTdxSessionMgrProtocol.LoginServer(siteId, "yht_session_sm", aJosnIXComm.getJsonObject().toString());
                } else {
                    sessionCounter++;
                    String nszSessionName = "yht_session_sm" + sessionCounter;
                    rc = mTdxSessionMgrProtocol.LoginServer(siteId, nszSessionName, aJosnIXComm.getJsonObject().toString());
                }
            } else {
                // Modes 2, 3 and 4 always log in to the fixed name "yht_session_sm".
                rc = mTdxSessionMgrProtocol.LoginServer(siteId, "yht_session_sm", aJosnIXComm.getJsonObject().toString());
            }
            if (rc == 1) {
                MarketUtil.logError("", "==MSG==Suc=SM=" + rc);
            } else {
                MarketUtil.logError("", "==MSG==Fail=SM=" + rc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the payload is reported as -1 and nothing is sent.
            rc = -1;
        }
        return rc;
    }

    /**
     * Parses strParamEx as one JSON object and copies each top-level key as a string via
     * optString. Nested values become their JSON text, so {"a":1,"b":{"c":2}} adds a="1" and
     * b="{\"c\":2}". Null or empty input is skipped. Malformed JSON is printed and ignored, so the
     * login still goes ahead without extras.
     */
    protected void mergeParamEx(JsonObjectWrapper theJosnIXComm, String strParamEx) {
        if ((theJosnIXComm != null) && (strParamEx != null) && (!strParamEx.isEmpty())) {
            try {
                JSONObject theParamJson = new JSONObject(strParamEx);
                Iterator<String> set = theParamJson.keys();
                while (set.hasNext()) {
                    String strKey = set.next();
                    String strValue = theParamJson.optString(strKey);
                    theJosnIXComm.putObject(strKey, strValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the pattern the request methods below share. Each puts its fields, sends
     * toJsonArrayString under sessionName with a command name, the send mark and the receiver
     * object, and returns SendTqlData's code. It returns 0 if building the JSON throws.
     */
    public int sendClientPmContent(String szSendMark, String szMsgID, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("msg_id", szMsgID);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.ClientPMContent", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Sends only an empty r_account, so the request names no account of its own.
     */
    public int getSubColumns(String szSendMark, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:GetSubColumns", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * szLmId must be JSON array text such as "[\"101\",\"102\"]", which is sent as a real array
     * under "columns". Anything else makes the JSONArray constructor throw, so 0 is returned and
     * nothing is sent.
     */
    public int queryMsgCount(String szSendMark, String szLmId, String szTotal, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            JSONArray theLmId = new JSONArray(szLmId);
            theJsonIXComm.putObject("columns", theLmId);
            theJsonIXComm.putObject("total", szTotal);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:QueryMsgCount", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int delColumn(String szSendMark, String szColId, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("col_id", szColId);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:DelColumn", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int setReadFlag(String szSendMark, String szMsgID, String szReadFlag, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("msg_id", szMsgID);
            theJsonIXComm.putObject("read_flag", szReadFlag);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.SetReadFlag", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * count, column, pos and read are always sent. "post" is added only when szPost is non-null
     * and non-empty.
     */
    public int queryColumnMessages(String szSendMark, String szCount, String szPos, String szRead, String szCategory, Object theRecObj, String szPost) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("count", szCount);
            theJsonIXComm.putObject("column", szCategory);
            theJsonIXComm.putObject("pos", szPos);
            theJsonIXComm.putObject("read", szRead);
            if (szPost != null && !szPost.isEmpty()) {
                theJsonIXComm.putObject("post", szPost);
            }
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.1022", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * The caller's JSON text goes out unchanged, with no wrapping and no exception handling. It
     * uses the same command name as subscribeColumn but lets the caller build the payload.
     */
    public int subscribe(String szSendMark, String szJsonParam, Object theRecObj) {
        return mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:Subscribe", szJsonParam, szSendMark, theRecObj);
    }

    /**
     * Builds the CMS:Subscribe payload from separate arguments, always with an empty r_account.
     */
    public int subscribeColumn(String szSendMark, String szColid, String szSubscribe, String szComment, String szSeq, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("col_id", szColid);
            theJsonIXComm.putObject("subscribe", szSubscribe);
            theJsonIXComm.putObject("comment", szComment);
            theJsonIXComm.putObject("seq", szSeq);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:Subscribe", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int getColumns(String szSendMark, String szBeginPos, String szPageSize, String szStatusFilter, String szSimpleInfo, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("begin_pos", szBeginPos);
            theJsonIXComm.putObject("page_size", szPageSize);
            theJsonIXComm.putObject("status_filter", szStatusFilter);
            theJsonIXComm.putObject("simple_info", szSimpleInfo);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:GetColumns", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * strZcWay 0 sends YZM and APASD. Any other value sends YZM, AUTOLOGIN 1 and MACHINEID
     * instead, and strPwd is not sent. BTYPE and ATYPE are put as integers here. The method
     * returns the send code, or 0 when building the JSON throws.
     */
    public int registerAccount(String szSendMark, String strAcc,String strPwd, String szYzm, Object theRecObj, int strZcWay,String strMachineid) {
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putInt("BTYPE", 300);
            theJsonIXComm.putInt("ATYPE", 340);
            theJsonIXComm.putObject("AID", strAcc);
            if (strZcWay == 0){
                theJsonIXComm.putObject("YZM", szYzm);
                theJsonIXComm.putObject("APASD", strPwd);
            }else{
                theJsonIXComm.putObject("YZM", szYzm);
                theJsonIXComm.putInt("AUTOLOGIN",1);
                theJsonIXComm.putObject("MACHINEID",strMachineid);
            }
            return mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.register_account", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same BTYPE and ATYPE integers as registerAccount and sends the account and password
     * under AID and APASD.
     */
    public int checkPassword(String szSendMark, String strAID, String strPwd, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putInt("BTYPE", 300);
            theJsonIXComm.putInt("ATYPE", 340);
            theJsonIXComm.putObject("AID", strAID);
            theJsonIXComm.putObject("APASD", strPwd);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.check_password", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * All six string arguments are sent as given, including empty or null ones. No field is
     * optional.
     */
    public int changePassword(String szSendMark, String strAID, String strOPwd, String strNPwd, String strXGFS, String strYZM, String strYZZH, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putInt("BTYPE", 300);
            theJsonIXComm.putInt("ATYPE", 340);
            theJsonIXComm.putObject("AID", strAID);
            theJsonIXComm.putObject("OPWD", strOPwd);
            theJsonIXComm.putObject("NPWD", strNPwd);
            theJsonIXComm.putObject("XGFS", strXGFS);
            theJsonIXComm.putObject("YZM", strYZM);
            theJsonIXComm.putObject("YZZH", strYZZH);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.change_password", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * The new password goes under APASD, the same key registerAccount uses, together with the
     * machine info under MACHINEID.
     */
    public int resetPassword(String szSendMark, String strAID, String strNPwd, String strYZM,String macInfo, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putInt("BTYPE", 300);
            theJsonIXComm.putInt("ATYPE", 340);
            theJsonIXComm.putObject("AID", strAID);
            theJsonIXComm.putObject("APASD", strNPwd);
            theJsonIXComm.putObject("YZM", strYZM);
            theJsonIXComm.putObject("MACHINEID",macInfo);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.reset_password", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * PHONE and FUNCID are always sent. TYPE is added only when it is non-null and non-empty.
     */
    public int requestYzm(String szSendMark, String szPhoneNo, Object theRecObj, String funId, String type) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("PHONE", szPhoneNo);
            theJsonIXComm.putObject("FUNCID", funId);
            if(type != null && !type.isEmpty()){
                theJsonIXComm.putObject("TYPE",type);
            }
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.new_yzm", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * ATYPE is sent here as the string "340", and BFLAG is always "1".
     */
    public int checkYzm(String szSendMark, String szPhoneNo, String szYzm, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("ATYPE", "340");
            theJsonIXComm.putObject("AID", szPhoneNo);
            theJsonIXComm.putObject("YZM", szYzm);
            theJsonIXComm.putObject("BFLAG", "1");
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL:check_yzm", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Note the mapping. szSID is sent as BD_LOGININFO and szNiceName as BD_SID, while BD_BTYPE is
     * always "0". The other arguments go to the BD_ key matching their name.
     */
    public int connectAccount(String szSendMark, String szQSID, String szSID, String szATYPE, String szZH, String szPSWD, String szLOGINYYB, String szREALYYB, String szOPT, String szNiceName, String szAccList, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("BD_QSID", szQSID);
            theJsonIXComm.putObject("BD_BTYPE", "0");
            theJsonIXComm.putObject("BD_ATYPE", szATYPE);
            theJsonIXComm.putObject("BD_AID", szZH);
            theJsonIXComm.putObject("BD_LOGININFO", szSID);
            theJsonIXComm.putObject("BD_PSWD", szPSWD);
            theJsonIXComm.putObject("BD_LOGINYYB", szLOGINYYB);
            theJsonIXComm.putObject("BD_REALYYB", szREALYYB);
            theJsonIXComm.putObject("OPT", szOPT);
            theJsonIXComm.putObject("BD_SID", szNiceName);
            theJsonIXComm.putObject("BD_ACCLIST", szAccList);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.connect_account", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * BTYPE is fixed at the string "300". The other three values come from the caller.
     */
    public int getZhConnect(String szSendMark, String szAID, String szATYPE, String szQSID, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("BTYPE", "300");
            theJsonIXComm.putObject("ATYPE", szATYPE);
            theJsonIXComm.putObject("AID", szAID);
            theJsonIXComm.putObject("QSID", szQSID);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.cget_zh_connect", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Sends one stock's code, set code and name along with both sub_flag and unsub_flag exactly as
     * supplied.
     */
    public int stockSubscribe(String szSendMark, String szCode, String szSetCode, String szName, String subFlag, String unsubFlag,
                              Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("stock_code", szCode);
            theJsonIXComm.putObject("set_code", szSetCode);
            theJsonIXComm.putObject("stock_name", szName);
            theJsonIXComm.putObject("sub_flag", subFlag);
            theJsonIXComm.putObject("unsub_flag", unsubFlag);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:StockSubscribe",
                    theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int getStockSubscribes(String szSendMark, String szFlag, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("flag", szFlag);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:GetStockSubscribes", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * A raw pass-through like subscribe, but to CMS:Subscribe2.
     */
    public int subscribe2(String szSendMark, String szJsonParam, Object theRecObj) {
        return mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:Subscribe2", szJsonParam, szSendMark, theRecObj);
    }

    public int getSubColumns2(String szSendMark, String szColFrom, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("col_from", szColFrom);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:GetSubColumns2", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }


    /**
     * Sends only the message ID under "msg_id".
     */
    public int delMsg(String szSendMark, String szMsgId, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("msg_id", szMsgId);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:ClientDelMsg", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Same as getColumns, plus r_account and col_from.
     */
    public int getColumns2(String szSendMark, String szBeginpos, String szPagesize, String szStatusFilter,
                           String szColfrom, String szSimpleInfo, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("r_account", "");
            theJsonIXComm.putObject("begin_pos", szBeginpos);
            theJsonIXComm.putObject("page_size", szPagesize);
            theJsonIXComm.putObject("status_filter", szStatusFilter);
            theJsonIXComm.putObject("col_from", szColfrom);
            theJsonIXComm.putObject("simple_info", szSimpleInfo);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS:GetColumns2", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }


    /**
     * The value is sent under the key "flat" exactly as spelled here.
     */
    public int loginRedirect(String szSendMark, String szFlat, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("flat", szFlat);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "ThdLogin:LoginRedirectJSON", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int callBackJson(String szSendMark, String szAccessToken, String szOpenId, String szFlat, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("accessToken", szAccessToken);
            theJsonIXComm.putObject("openId", szOpenId);
            theJsonIXComm.putObject("flat", szFlat);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "ThdLogin:CallBackJSON", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * SysSource, TimeOut and Reserve are always sent as empty strings.
     */
    public int applySso(String szSendMark, String szTDXID, String szYYB, String szZHLB, String szSSOMode, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("TDXID", szTDXID);
            theJsonIXComm.putObject("YYB", szYYB);
            theJsonIXComm.putObject("ZHLB", szZHLB);
            theJsonIXComm.putObject("SSOMode", szSSOMode);
            theJsonIXComm.putObject("SysSource", "");
            theJsonIXComm.putObject("TimeOut", "");
            theJsonIXComm.putObject("Reserve", "");
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "SSO:applysso", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Sends an empty wrapper. No field is put, so there is no JSONException to catch.
     */
    public int applySn(String szSendMark, Object theRecObj) {
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        return mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.apply_sn", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
    }

    public int tryBind(String szSendMark, String szPHONEID, String szMACHINEID, String szBusiType, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("PHONEID", szPHONEID);
            theJsonIXComm.putObject("MACHINEID", szMACHINEID);
            theJsonIXComm.putObject("BUSITYPE", szBusiType);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.try_bind", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * The argument order differs from most request methods: the send mark and receiver come after
     * the data fields.
     */
    public int jyzhZtcx(String szZhType, String szTradeacc, String szQsid, String szSendMark, Object theRecObj) {
        int rc = 0;
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("TYPE", szZhType);
            theJsonIXComm.putObject("TRADEACC", szTradeacc);
            theJsonIXComm.putObject("QSID", szQsid);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.jyzh_ztcx", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Sends the single argument under "in_u_no".
     */
    public int getUserProductBat(String szPhoneL2ZH, String szSendMark, Object theRecObj) {
        int rc = 0;
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("in_u_no", szPhoneL2ZH);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "Level2.GetUserProductBat",
                    theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int readColumnFlag(String szSendMark, String szColumnId, String szReadFlag, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("column", szColumnId);
            theJsonIXComm.putObject("read_flag", szReadFlag);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.1019", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * MsgId is sent as the payload text itself, and the created wrapper is not used. Because the
     * catch is for Exception, any exception thrown by SendTqlData, including one raised before
     * initialisation, is swallowed and 0 is returned.
     */
    public int queryCms1018(String szSendMark, String MsgId, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.1018", MsgId, szSendMark, theRecObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Both values are sent as strings under the upper-case keys POS and COUNT.
     */
    public int queryCms1036(String szSendMark, String szPos, String szCount, Object theRecObj) {
        int rc = 0;
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("POS", szPos);
            theJsonIXComm.putObject("COUNT", szCount);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "CMS.1036", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * TOKENTYPE is always "TDXSSO". As with jyzhZtcx, the send mark and receiver follow the data
     * arguments.
     */
    public int jyzhBd(String szZhType, String szTradeacc, String szQsid, String szPhone, String szYybid, String szLoginInfo,
                       String szAccList, String szSendMark, String szToken, String szOpt, Object theRecObj) {
        int rc = 0;
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("TYPE", szZhType);
            theJsonIXComm.putObject("ACCOUNT", szTradeacc);
            theJsonIXComm.putObject("QSID", szQsid);
            theJsonIXComm.putObject("TOKENTYPE", "TDXSSO");
            theJsonIXComm.putObject("TOKEN", szToken);
            theJsonIXComm.putObject("RYYB", szYybid);
            theJsonIXComm.putObject("LOGININFO", szLoginInfo);
            theJsonIXComm.putObject("ACCLIST", szAccList);
            theJsonIXComm.putObject("OPT", szOpt);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.jyzh_bd", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * The caller's identifier is sent under the key "DataID".
     */
    public int queryCloudDetail(String szUrlId, String szSendMark, Object theRecObj) {
        int rc = 0;
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("DataID", szUrlId);
            rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "SHARE:queryclouddetail", theJsonIXComm.toJsonArrayString(), szSendMark, theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    //直接发送tql命令
    public int sendTql(String szTqlName, String szJsonParam, String szSendMark, Object theRecObj) {
        // The payload text is passed on untouched, so the caller must supply it in the form the
        // named command expects. The protocol's code is returned unchanged.
        int rc = 0;
        rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, szTqlName, szJsonParam, szSendMark, theRecObj);
        return rc;
    }

    //直接发送包头结构请求
    public int sendStructTql(String szTqlName, String strStructID, byte[] retdata, String szSendMark, Object theRecObj) {
        int rc = 0;
        // The protocol turns the struct ID and bytes into an int handle. JIXCommon wraps that
        // handle, and its pointer is what the by-JIXComm send receives, instead of JSON text.
        int nCIXCommPtr = mTdxSessionMgrProtocol.CreateStructToNodeRead(strStructID, retdata);
        JIXCommon theJIXComm = new JIXCommon(nCIXCommPtr);
        rc = mTdxSessionMgrProtocol.SendTqlDataByJIXComm(sessionName, szTqlName, theJIXComm.getIXCommonPtr(), szSendMark, theRecObj);
        return rc;
    }

    //发送Taapi请求
    public int sendTaapiRequest(String szTaapiServiceName, String szJsonParam, Object RevObj, Object objServiceInfo){
        int rc = 0;
        // Replies reported by the protocol reach the listener through the Taapi adapter that
        // setListener installs.
        rc = mTdxSessionMgrProtocol.SendTaapiServiceReq(sessionName, szTaapiServiceName, szJsonParam, RevObj, objServiceInfo);
        return rc;
    }

    //初始化自选资讯数据库
    public int initDyzxDb(String tdxId) {
        // Registers a new DAO globally in AppManager and creates the table for tdxId.
        // handlePushMessage later reads the DAO back from AppManager, not from this class's
        // fields. The method always returns 0.
        DyzxMsgDao mSertdxDyzxDBManager = new DyzxMsgDao(mContext);
        AppManager.getInstance().setDyzxManager(mSertdxDyzxDBManager);
        if (AppManager.getInstance().getDyzxManager() != null) {
            AppManager.getInstance().getDyzxManager().createTable(tdxId);
        }
        return 0;
    }

    //推送消息
    public int handlePushMessage(String szCont) {
        // Returns 0 for null content, for content that fails parsing and for a repeated message
        // ID. Any other message returns 1, whether it becomes a root-view notify or a
        // notification.
        if (szCont == null) {
            return 0;
        }
        int rc = 0;
        String szOpen = "";
        String msgOtherID = "";
        String msgOtherType = "";
        String szTitle = "";
        String szSource = "";
        String szAbstract = "";
        String szMsgID = "";
        String szLmId = "";
        String szType = "";
        String szSign = "";
        String szCategory = "";
        String szKeyboarder = "";
        String szOther = "";
        try {
            // The message ID comes from the "content" key. A missing "type" defaults to "0", which
            // triggers the message-count query further down.
            JSONObject jsCont = new JSONObject(szCont);
            szTitle = jsCont.optString("title", "");
            szSource = jsCont.optString("source", "");
            szAbstract = jsCont.optString("abstract", "");
            szMsgID = jsCont.optString("content", "");
            szLmId = jsCont.optString("column", "");
            szType = jsCont.optString("type", "0");
            szSign = jsCont.optString("sign", "");
            szCategory = jsCont.optString("category", "");
            szKeyboarder = jsCont.optString("keyboarder", "");
            szOther = jsCont.optString("other", "");
            // In storage mode the type must be an integer string. A non-numeric type throws
            // NumberFormatException, and the catch below drops the whole message with 0.
            if (dyzxMode == 1) {
                int szTheType = Integer.parseInt(szType);
                if (szTheType == 2 || szTheType == 3) {
                    //插入数据库
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The send time is the local receive time at minute precision in the
                    // "yyyy-MM-dd HH:mm" pattern, not a time taken from the payload.
                    String strSendTime = dateFormat.format(new Date());
                    DyzxInfo theDyzxInfo = new DyzxInfo(strSendTime, szLmId, szTitle, szAbstract,
                            szSource, szSign, szMsgID, szCategory, szKeyboarder, szType, szOther, "0", "","","","");
                    // The insert happens before "other" is parsed and before the duplicate check.
                    // A repeated type 2 or 3 message is therefore stored again, and one with
                    // malformed "other" is stored but not notified.
                    if (AppManager.getInstance().getDyzxManager() != null) {
                        AppManager.getInstance().getDyzxManager().insert(theDyzxInfo);
                    }
                }
            }

            if (szOther != null && !szOther.isEmpty()) {
                // "receiver" is read with optString and parsed again, so it works whether the
                // payload holds it as a nested object or as JSON text. For example
                // {"OPEN":"x","receiver":{"ID":"7","TYPE":"1"}} yields ID "7" and TYPE "1".
                JSONObject jsOther = new JSONObject(szOther);
                szOpen = jsOther.optString("OPEN", "");
                String szReceiver = jsOther.optString("receiver", "");
                if (szReceiver != null && !szReceiver.isEmpty()) {
                    JSONObject jsReceiver = new JSONObject(szReceiver);
                    msgOtherID = jsReceiver.optString("ID", "");
                    msgOtherType = jsReceiver.optString("TYPE", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        //消息去重
        if (recentMsgIds != null) {
            // A linear scan over every ID seen so far. Empty IDs are never added to the list, so
            // messages with an empty ID never count as duplicates and are always delivered.
            for (int i = 0; i < recentMsgIds.size(); i++) {
                if (szMsgID != null && recentMsgIds.get(i) != null
                        && szMsgID.equals(recentMsgIds.get(i))) {
                    return 0;
                }
            }
            if (szMsgID != null && !szMsgID.isEmpty()) {
                recentMsgIds.add(szMsgID);
            }
        }

        // Type "4" goes only to the root view's SendNotify with the raw content. No notification
        // is shown, and nothing happens if there is no root view.
        if (szType.equals("4")) {
            if (AppManager.getInstance().getRootView() != null) {
                AppManager.getInstance().getRootView().SendNotify(
                        1342177452, 0, szCont, 0);
            }
            rc = 1;
        } else {

            // Type "0" also asks the root view to refresh its message count before the
            // notification is shown like any other type.
            if (szType.equals("0")) {
                if (AppManager.getInstance().getRootView() != null) {
                    AppManager.getInstance().getRootView().QueryMsgCount();
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("tdxmsg_msgID", szMsgID);
            bundle.putString("tdxmsg_msgtype", szType);
            bundle.putString("tdxmsg_msgtitle", szTitle);
            bundle.putString("tdxmsg_msgAbstract", szAbstract);
            bundle.putString("tdxmsg_msgOtherID", msgOtherID);
            bundle.putString("tdxmsg_msgOtherType", msgOtherType);
            bundle.putString("tdxmsg_msgOpen", szOpen);
            // This call sits outside the try block and needs initializeWithMode to have created
            // msgCenter. Before that, it throws NullPointerException to the caller.
            msgCenter.showMessageNotification(bundle);
            rc = 1;

        }

        // Every path that reaches this point returns 1, whichever branch ran.
        return 1;
    }

    //初始化
    public void initialize(String szVersionInfo, String szRootPath, String szCachPath) {
        // Shorthand that passes in-service flag 1 and turns debug paths off.
        initializeWithMode(szVersionInfo, szRootPath, szCachPath, 1, false);
    }

    public void initializeWithMode(String szVersionInfo, String szRootPath, String szCachPath, int nbInService, boolean bDebugMode) {
        // An empty or null root falls back to a prefix plus package plus "/user/". Debug mode uses
        // the card prefix and otherwise the data prefix, so the default data prefix and package
        // "pkg" give "/data/data/pkg/user/".
        if (szRootPath == null || szRootPath.isEmpty()) {
            if (bDebugMode) {
                szRootPath = sdcardRootPrefix + mContext.getPackageName() + "/user/";
            } else {
                szRootPath = dataRootPrefix + mContext.getPackageName() + "/user/";
            }
        }
        // The default cache directory is always under the card prefix, for example
        // "<card>/Android/pkg/tmp/", whether debug mode is on or off.
        if (szCachPath == null || szCachPath.isEmpty()) {
            szCachPath = sdcardRootPrefix + mContext.getPackageName() + "/tmp/";
        }
        // The native side receives this instance and m_Handler before the notification helper and
        // protocol object exist. Calling initializeWithMode again replaces both objects, so
        // setListener must then be called again to attach the adapters to the new protocol object.
        Initialize(szVersionInfo, szRootPath, szCachPath, nbInService, PushService.this, m_Handler);
        msgCenter = new NotificationHelper(mContext);
        mTdxSessionMgrProtocol = new tdxSessionMgrProtocol(true);
    }

    /**
     * Mirrors the protocol's six listener interfaces one for one. A single implementation receives
     * everything that the adapters in setListener forward.
     */
    public interface PushListener {
        void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);

        void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);

        void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, Object RevObj, JIXCommon theJIXComm);

        void OnDisConn(String szSessionName);

        void OnConn(String szSessionName, int nReConnFlag);

        void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object RevObj, Object objServiceInfo);
    }

    /**
     * Requires initializeWithMode first, because it dereferences the protocol object. The adapters
     * read the listener field each time they fire. Passing null stops forwarding, but the OID
     * saving in the login adapter keeps working.
     */
    public void setListener(PushListener pushListener) {
        listener = pushListener;
        mTdxSessionMgrProtocol.SetLoginListener(new tdxSessionMgrProtocol.LoginListener() {
            @Override
            public void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
                MarketUtil.logError("", "==MSG==OnLoginReuslt==" + szSessionName + "=ErrFlag=" + nErrFlag);
                // The OID is saved only when both the error flag and the return number are 0.
                // commit writes synchronously, so the value is stored before the listener hears
                // the result, and the next loginNmSession or login sends it.
                if (nErrFlag == 0) {
                    int nErrNo = theJIXComm.getReturnNo();
                    if (nErrNo == 0) {
                        String szOid = theJIXComm.getItemValueFromKey("OID");
                        SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("KEY_OID", szOid);
                        editor.commit();
                    }
                }
                if (listener != null) {
                    listener.onLoginResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                }
            }
        });

        // This adapter and the next three forward their arguments unchanged and do nothing else.
        mTdxSessionMgrProtocol.SetPushDataListener(new tdxSessionMgrProtocol.PushDataListener() {
            @Override
            public void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm) {
                if (listener != null) {
                    listener.onPushData(szSessionName, nPushType, szFuncName, szCont, theJIXComm);
                }
            }
        });

        mTdxSessionMgrProtocol.SetDisconnListener(new tdxSessionMgrProtocol.DisconnListener() {
            @Override
            public void OnDisConn(String szSessionName) {
                if (listener != null) {
                    listener.OnDisConn(szSessionName);
                }
            }
        });

        mTdxSessionMgrProtocol.SetRecListener(new tdxSessionMgrProtocol.RecListener() {

            @Override
            public void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult,
                          String szSendMark, Object RevObj, JIXCommon theJIXComm) {
                if (listener != null) {
                    listener.onRecResult(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, RevObj, theJIXComm);
                }
            }
        });

        mTdxSessionMgrProtocol.SetSessionConnListener(new tdxSessionMgrProtocol.SessionConnListener() {
            @Override
            public void OnConn(String szSessionName, int nReConnFlag) {
                // The connect adapter logs the session name before forwarding, but not the
                // reconnect flag.
                MarketUtil.logError("", "==MSG==Conn==" + szSessionName);
                if (listener != null) {
                    listener.OnConn(szSessionName, nReConnFlag);
                }
            }
        });

        mTdxSessionMgrProtocol.SetSessionTaapiServiceRecListener(new tdxSessionMgrProtocol.TaapiServiceRecListener() {
            @Override
            public void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName,
                          String szSendJsonParam, String szAnsCont,
                          Object RevObj, Object objServiceInfo) {

                // Logs the full sent parameters and the answer content before forwarding, whatever
                // the error flag.
                MarketUtil.logError("", "==MSG==TaapiServiceRec===SendJsonParam="
                + szSendJsonParam+"=AnsCont=" + szAnsCont);
                if (listener != null) {
                    listener.onTaapiServiceRec(nErrFlag, szTaapiServiceName, szSendJsonParam, szAnsCont, RevObj, objServiceInfo);
                }
            }
        });
    }

    /**
     * Receives this instance as the listener and m_Handler, through which native code can post
     * messages back.
     */
    private native void Initialize(String version, String rootPath, String cachePath, int inService, Object listener, Object handler);

    /**
     * Called by m_Handler for each message it handles, with the message's what, arg1, arg2 and
     * obj.
     */
    private native void nativeHandleOnMessage(int what, int arg1, int arg2, Object obj);

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, since
     * field initialisers run during construction. Constructing it on a thread without a Looper
     * throws RuntimeException. Each message is passed to native code before the default handling
     * runs.
     */
    public Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            nativeHandleOnMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
            super.handleMessage(msg);
        }
    };
}
