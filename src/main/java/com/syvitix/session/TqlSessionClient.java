/*
 * Wraps a native session-manager protocol object so the app can log in, switch sessions, send
 * named TQL requests with JSON parameters and react to pushed messages. The constructor calls
 * initCallbacks, which takes the protocol from SessionHolder.instance, creates the notification
 * helper and registers one push listener and one login listener. Login methods build an inner JSON
 * object, serialize it as a string under "tdx_attach" and pass the result to LoginServer. Request
 * methods build a JsonObjectWrapper, convert it with toJsonArrayString and pass it to SendTqlData
 * for the current sessionName, along with the caller's send mark and receiver object. Pushes go to
 * the registered SessionCallback or to handleIncomingMsg, which parses, stores, deduplicates and
 * notifies.
 */
package com.syvitix.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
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

/**
 * Holds one current session name and one native protocol reference per instance, and every send
 * method reads both at call time.
 */
public class TqlSessionClient {
    static {
        // Runs once when the class is first initialized, before any instance exists; if the native
        // library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class cannot be
        // used.
        System.loadLibrary("pushclient");
    }

    /**
     * Session that every send method targets. It starts as "yht_session_nm" and is changed only by
     * loginByPtoken, resetSession and switchSession; doLogin logs into other session names without
     * updating this field.
     */
    private String sessionName = "yht_session_nm";
    private String sessionTag = "";
    private String sessionSecret = "";
    private String sessionOwner = "";

    // 通知栏
    private NotificationHelper msgNotifier = null;

    /**
     * Stays null until initCallbacks runs. Only quitSession checks it for null, so all other
     * methods rely on the constructor having already called initCallbacks.
     */
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol = null;

    private Context mContext=null;

    /**
     * initCallbacks runs before receivedMsgIds is assigned, so the listeners are registered while
     * the list is still null; handleIncomingMsg checks for that and skips the duplicate filter in
     * that window.
     */
    public TqlSessionClient(Context mContext) {
        this.mContext = mContext;
        initCallbacks();

        receivedMsgIds = new ArrayList<String>();
    }
    /**
     * onPush receives pushes whose item value contains "IMS.", onPushOther receives all other
     * pushes in OEM mode, and onLoginResult gets every login result the session holder reports.
     */
    public interface SessionCallback {
        void onPush(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);
        void onPushOther(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);
        void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);
    }

    /**
     * Read at the moment each callback fires, so a listener set after construction still receives
     * later events; while it is null, IMS and OEM pushes and login results are dropped.
     */
    private SessionCallback listener = null;

    /**
     * Quits "yht_session_nm" by its fixed name, whatever sessionName currently holds, and then
     * points sends at "yht_session_sm". For example, if sessionName was "yht_session_sm2", that
     * session is not quit here.
     */
    public void resetSession() {
        quitSession("yht_session_nm");
        sessionName = "yht_session_sm";
    }

    /**
     * Quits the current session before adopting the new name. There is no equality check, so
     * switching to the name already in use quits that session and keeps the same name.
     */
    public void switchSession(String szSessionName) {
        quitSession(sessionName);
        sessionName = szSessionName;
    }

    public String getSessionName() {
        return sessionName;
    }

    /**
     * Logs the request first, then does nothing when either the protocol or the name is null, so
     * calling this before initCallbacks is harmless.
     */
    public void quitSession(String szSession) {
		MarketUtil.logError("","==MSG==QuiteSession=="+ szSession);

        if(mTdxSessionMgrProtocol != null) {
            if (szSession != null)
                mTdxSessionMgrProtocol.QuiteSession(szSession);
        }
    }

    /**
     * Always rebinds to "yht_session_nm": that session is quit first and then chosen again, so
     * repeated calls replace any earlier login under that name. Returns the LoginServer code
     * unchanged, or -1 when building the JSON fails.
     */
    public int loginByPtoken(String szZh, String szMachineInfo, String ptoken) {
        quitSession("yht_session_nm");
        sessionName = "yht_session_nm";
        JsonObjectWrapper loginJson = new JsonObjectWrapper();
        int result;
        try {
            loginJson.putObject("LoginType", "99");
            loginJson.putObject("PTYPE", "3");
            loginJson.putObject("PTOKEN", ptoken);

            loginJson.putObject("SSOMode", "2");

            // Reads the same preferences file and key that doLogin uses, so both login paths send
            // the same stored OID.
            SharedPreferences preference;//登录信息
            // A missing OID is sent as "".
            preference = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String strOid = preference.getString("KEY_OID", "");
            loginJson.putObject("OID", strOid);

            loginJson.putObject("CHANNEL", "2");

            JsonObjectWrapper attachJson = new JsonObjectWrapper();

            // The inner login object is stored as a JSON string, not as a nested object, so the
            // outer payload looks like
            // {"tdx_attach":"{\"LoginType\":\"99\",...}","MobileMachineInfo":"..."}.
            attachJson.putObject("tdx_attach", loginJson.getJsonObject().toString());

            attachJson.putObject("MobileMachineInfo", szMachineInfo);

            // The session name is passed as a literal rather than read from sessionName; the two
            // agree only because the name was set to the same value just before.
            result = mTdxSessionMgrProtocol.LoginServer(200, "yht_session_nm", attachJson.getJsonObject().toString());

            // A code of 1 counts as success only for the log line; the caller gets the raw code in
            // both branches.
            if (result == 1) {
                MarketUtil.logError("", "==MSG==Suc=NM=" + result);
            } else {
                MarketUtil.logError("", "==MSG==Fail=NM=" + result);
            }

        } catch (JSONException e) {
            // -1 marks a failure while building the JSON, which happens before any request is
            // sent.
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Mode 1: the token goes in the "Token" field and the account goes in "InputZH"; the session
     * name is chosen by the counter branch in doLogin.
     */
    public int loginByToken(String strZh, String szToken, String strParamEx, String pToken) {
        return doLogin(strZh, "", szToken, "", strParamEx, pToken, 1);
    }

    /**
     * Mode 2: the password travels in the same "Token" field that the token modes use, and the
     * attach object also gets EncryptType "1".
     */
    public int loginByPassword(String strZh, String strPwd, String strParamEx,String pToken) {
        return doLogin(strZh, "", strPwd, "", strParamEx,pToken, 2);
    }

    /**
     * Mode 3: the verification code also travels in "Token", with the account and the same
     * account-kind value that mode 2 sends.
     */
    public int loginByYzm(String strZh, String szYzm, String strParamEx,String pToken) {
        return doLogin(strZh, "", szYzm, "", strParamEx,pToken, 3);
    }

    /**
     * Mode 4 sets only LoginType "5" in the attach object; apart from the token and any merged
     * extras, no account field is sent.
     */
    public int loginByTokenDirect(String strZh, String szToken, String strParamEx,String pToken) {
        return doLogin(strZh, "", szToken, "", strParamEx, pToken,4);
    }

    /**
     * Builds attachJson with the fields shared by all modes plus a mode-specific LoginType, and
     * loginJson with Token plus mode-specific fields. It then merges the caller's extra JSON,
     * embeds the attach object as a string, and picks a session name. Returns the LoginServer
     * code, or -1 on a JSON error.
     */
    private int doLogin(String strMsgZh, String strPwd, String szToken, String szYzm, String strParamEx,String pToken, int LoginMode)
    {
        JsonObjectWrapper loginJson = new JsonObjectWrapper();
        JsonObjectWrapper attachJson = new JsonObjectWrapper();

        try
        {
            //按本次登录的账号重新生成机器码
            AppManager.getInstance().genMachineInfo(strMsgZh, strMsgZh);

            SharedPreferences preference;//登录信息
            preference = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String strOid = preference.getString("KEY_OID", "");

            attachJson.putObject("PTYPE", "3");
            attachJson.putObject("OID", strOid);
            // Sends a fixed "-1" PTOKEN here, whereas loginByPtoken sends the caller's token.
            attachJson.putObject("PTOKEN","-1");
            attachJson.putObject("CHANNEL", "2");

            loginJson.putObject("Token", szToken);

            // Maps mode to LoginType as follows: 1→"2", 2→"1", 3→"3", 4→"5", 5→"2". Any other mode
            // matches no case, so the request goes out with no LoginType at all.
            switch (LoginMode)
            {
                case 1:
                {
                    attachJson.putObject("LoginType", "2");
                    loginJson.putObject("InputZH", strMsgZh);

                    break;
                }
                case 2:
                {

                    attachJson.putObject("LoginType", "1");
                    attachJson.putObject("EncryptType", "1");

                    loginJson.putObject("InputZH", strMsgZh);
                    loginJson.putObject("InputZHLB", "340");
                    loginJson.putObject("SSOMode", "2");

                    break;
                }
                case 3://手机验证码登录
                {
                    attachJson.putObject("LoginType", "3");

                    loginJson.putObject("SSOMode", "2");

                    loginJson.putObject("InputZH", strMsgZh);
                    loginJson.putObject("InputZHLB","340");

                    break;
                }
                case 4:
                {
                    attachJson.putObject("LoginType", "5");
                    break;
                }
                // Mode 5 mirrors mode 1 but sets SSOMode "9", and it shares mode 1's
                // session-naming branch below.
                case 5:
                {
                    attachJson.putObject("LoginType", "2");
                    loginJson.putObject("InputZH", strMsgZh);
                    loginJson.putObject("SSOMode", "9");
                    break;
                }
            }

            // Merging happens after the mode fields, so caller keys with the same name override
            // them, for example an SSOMode of "2" passed in strParamEx replaces "9". It runs
            // before "tdx_attach" is set, so a caller key with that name is overwritten on the
            // next line.
            mergeParamJson(loginJson, strParamEx);

            loginJson.putObject("tdx_attach", attachJson.getJsonObject().toString());

            loginJson.getJsonObject().toString();

            int rc = 0;

            // For modes 1 and 5, while the current session is "yht_session_nm" the login targets
            // "yht_session_sm"; otherwise each call gets a fresh numbered name. Every other mode
            // always targets "yht_session_sm".
            if ((LoginMode == 5)||(LoginMode == 1))
            {
                if (sessionName.equals("yht_session_nm"))
                {
                    rc = mTdxSessionMgrProtocol.LoginServer(200, "yht_session_sm", loginJson.getJsonObject().toString());
                }
                else
                {
                    // The counter increments before use, so the first numbered name is
                    // "yht_session_sm1" and the next is "yht_session_sm2". After Integer.MAX_VALUE
                    // the counter wraps to negative numbers, giving "yht_session_sm-2147483648".
                    sessionSeq ++;
                    String nszSessionName = "yht_session_sm" + sessionSeq;
                    rc = mTdxSessionMgrProtocol.LoginServer(200, nszSessionName, loginJson.getJsonObject().toString());
                }
            }
            else
            {
                rc = mTdxSessionMgrProtocol.LoginServer(200, "yht_session_sm", loginJson.getJsonObject().toString());
            }

            if (rc == 1) {
                MarketUtil.logError("", "==MSG==Suc=SM=" + rc);
            } else {
                MarketUtil.logError("", "==MSG==Fail=SM=" + rc);
            }

            return rc;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached only when a JSONException interrupts the build, so no LoginServer call was made.
        return -1;
    }

    //把外部参数json中的键值合并进请求参数
    protected void mergeParamJson(JsonObjectWrapper jsonParams, String strParamEx) {
        // Does nothing for a null wrapper or a null or empty extra string, so callers may pass ""
        // when they have no extras.
        if (jsonParams == null || strParamEx == null || strParamEx.isEmpty())
            return;

        try {
            // Malformed text throws here, before any key is copied, so a bad string merges nothing
            // and the login still goes ahead.
            JSONObject theParamJson = new JSONObject(strParamEx);
            Iterator<String> keys = theParamJson.keys();

            while (keys.hasNext()) {
                String strKey = keys.next();
                // optString turns every value into text: {"n":1} is stored as "1", and a nested
                // object is stored as its JSON text. Key order follows the JSONObject iterator,
                // which has no guaranteed order.
                String strValue = theParamJson.optString(strKey);
                jsonParams.putObject(strKey, strValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请sn
     */
    public int applySn(String szSendMark, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();
        // With nothing added, the wrapper yields the empty-parameter form from toJsonArrayString;
        // no JSON exception is possible, so the native code is returned directly.
        int rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, "PUL.apply_sn", jsonParams.toJsonArrayString(), szSendMark, theRecObj);
        return rc;
    }


    /**
     * Like most request methods below, this returns SendTqlData's code, or 0 when a JSONException
     * stops the build before sending, so a 0 from the protocol looks the same as a build failure.
     */
    public int sendPmContent(String szSendMark, String szMsgID, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("msg_id", szMsgID);
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.ClientPMContent",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public int queryMsgCount(String szSendMark, String szLmId, String szTotal, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // szLmId must be JSON array text such as "[\"1\",\"2\"]"; it is stored as an array
            // value, and invalid text returns 0 without sending anything.
            JSONArray theLmId = new JSONArray(szLmId);
            jsonParams.putObject("columns", theLmId);
            jsonParams.putObject("total", szTotal);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:QueryMsgCount",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //客户端删除消息
    public int deleteClientMsg(String szSendMark, String szMsgId, Object theRecObj) {
        JsonObjectWrapper jsonParams= new JsonObjectWrapper();
        try {
            // The message id string is passed as the whole parameter text, with no wrapping, so
            // the caller must supply text in the form the server expects. The broader catch means
            // any exception from the native call also becomes 0.
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:ClientDelMsg",
                    szMsgId,
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int setReadFlag(String szSendMark, String szMsgID, String szReadFlag, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // "r_account" is always sent as an empty string here and in the other methods that set
            // it.
            jsonParams.putObject("r_account", "");
            jsonParams.putObject("msg_id", szMsgID);
            jsonParams.putObject("read_flag", szReadFlag);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.SetReadFlag",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     *  消息查询(CMS.1022)
     */
    public int queryMsgList(String szSendMark, String szCount, String szPos, String szRead, String szId, Object theRecObj, String szPost) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("count", szCount);
            jsonParams.putObject("column", szId);
            jsonParams.putObject("pos", szPos);
            jsonParams.putObject("read", szRead);

            // "post" is sent only when non-empty, so the server sees the key absent rather than
            // empty.
            if (szPost != null && !szPost.isEmpty())
                jsonParams.putObject("post", szPost);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.1022",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 获取栏目信息
     *
     */
    public int getColumns(String szSendMark, String szBeginPos, String szPageSize, String szStatusFilter, String szSimpleInfo, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // Paging values pass through as the caller's strings with no range checks.
            jsonParams.putObject("begin_pos", szBeginPos);
            jsonParams.putObject("page_size", szPageSize);
            jsonParams.putObject("status_filter", szStatusFilter);
            jsonParams.putObject("simple_info", szSimpleInfo);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:GetColumns",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int queryMsgPage(String szSendMark, String szPos, String szCount, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // These keys are upper case, unlike the lower-case "pos" and "count" that queryMsgList
            // sends.
            jsonParams.putObject("POS", szPos);
            jsonParams.putObject("COUNT", szCount);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.1036",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //注册
    public int registerAccount(String szSendMark, String strAcc, String strPwd, String szYzm, Object theRecObj, int strZcWay, String strMachineid) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // BTYPE and ATYPE go in as integers here, while checkYzm and getConnectAccount send
            // the same kinds of values as strings.
            jsonParams.putInt("BTYPE", 300);
            jsonParams.putInt("ATYPE", 340);

            jsonParams.putObject("AID", strAcc);
            // A registration mode of 0 sends the code with a password. Any other value sends the
            // code with AUTOLOGIN 1 and the machine id, and sends no password.
            if (strZcWay == 0){
                jsonParams.putObject("YZM", szYzm);
                jsonParams.putObject("APASD", strPwd);
            }else{
                jsonParams.putObject("YZM", szYzm);
                jsonParams.putInt("AUTOLOGIN", 1);
                jsonParams.putObject("MACHINEID", strMachineid);
            }


            return mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.register_account",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //修改密码
    public int changePassword(String szSendMark, String strAID, String strOPwd, String strNPwd, String strXGFS, String strYZM, String strYZZH, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {

            jsonParams.putInt("BTYPE", 300);
            jsonParams.putInt("ATYPE", 340);

            // The old and new passwords and the verification fields are all sent together as
            // given; nothing here checks which of them are filled.
            jsonParams.putObject("AID", strAID);
            jsonParams.putObject("OPWD", strOPwd);
            jsonParams.putObject("NPWD", strNPwd);

            jsonParams.putObject("XGFS", strXGFS);
            jsonParams.putObject("YZM", strYZM);
            jsonParams.putObject("YZZH", strYZZH);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.change_password",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //重置密码
    public int resetPassword(String szSendMark, String strAID, String strNPwd, String strYZM, String macInfo, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {

            jsonParams.putInt("BTYPE", 300);
            jsonParams.putInt("ATYPE", 340);

            jsonParams.putObject("AID", strAID);
            // The new password goes under "APASD", the same key that registerAccount uses for the
            // password.
            jsonParams.putObject("APASD", strNPwd);
            jsonParams.putObject("YZM", strYZM);
            jsonParams.putObject("MACHINEID", macInfo);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.reset_password",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 请求短信验证码
     */
    public int requestYzm(String szSendMark, String szPhoneNo, Object theRecObj, String funId, String type) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("PHONE", szPhoneNo);
            jsonParams.putObject("FUNCID", funId);

            // TYPE is added only when non-empty, as with "post" in queryMsgList.
            if (type != null && !type.isEmpty())
                jsonParams.putObject("TYPE", type);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.new_yzm",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 校验验证码
     */
    public int checkYzm(String szSendMark, String szPhoneNo, String szYzm, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("ATYPE", "340");
            jsonParams.putObject("AID", szPhoneNo);
            jsonParams.putObject("YZM", szYzm);
            // The phone number doubles as the account id, and BFLAG is fixed at "1".
            jsonParams.putObject("BFLAG", "1");
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL:check_yzm",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 关联账号
     */
    public int connectAccount(String szSendMark, String szQSID, String szSID, String szATYPE, String szZH, String szPSWD, String szLOGINYYB,
                              String szREALYYB, String szOPT, String szNiceName, String szAccList, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // The parameter-to-key mapping is not one-to-one by name: szSID goes into BD_LOGININFO
            // and szNiceName goes into BD_SID, while BD_BTYPE is fixed at "0".
            jsonParams.putObject("BD_QSID", szQSID);
            jsonParams.putObject("BD_BTYPE", "0");
            jsonParams.putObject("BD_ATYPE", szATYPE);
            jsonParams.putObject("BD_AID", szZH);
            jsonParams.putObject("BD_LOGININFO", szSID);
            jsonParams.putObject("BD_PSWD", szPSWD);
            jsonParams.putObject("BD_LOGINYYB", szLOGINYYB);
            jsonParams.putObject("BD_REALYYB", szREALYYB);
            jsonParams.putObject("OPT", szOPT);
            jsonParams.putObject("BD_SID", szNiceName);
            jsonParams.putObject("BD_ACCLIST", szAccList);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.connect_account",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 查关联账户信息
     */
    public int getConnectAccount(String szSendMark, String szAID, String szATYPE, String szQSID, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // BTYPE is a fixed string here, while the account type and the other ids come from the
            // caller.
            jsonParams.putObject("BTYPE", "300");
            jsonParams.putObject("ATYPE", szATYPE);
            jsonParams.putObject("AID", szAID);
            jsonParams.putObject("QSID", szQSID);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.cget_zh_connect",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 股票订阅
     */
    public int subscribeStock(String szSendMark, String szCode, String szSetCode, String szName, String subFlag, String unsubFlag, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // The sub and unsub flags are passed as strings exactly as given, so the caller
            // decides the subscribe or unsubscribe action.
            jsonParams.putObject("r_account", "");
            jsonParams.putObject("stock_code", szCode);
            jsonParams.putObject("set_code", szSetCode);
            jsonParams.putObject("stock_name", szName);
            jsonParams.putObject("sub_flag", subFlag);
            jsonParams.putObject("unsub_flag", unsubFlag);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:StockSubscribe",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取订阅股票
     */
    public int getStockSubscribes(String szSendMark, String szFlag, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("r_account", "");
            jsonParams.putObject("flag", szFlag);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:GetStockSubscribes",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 使用CMS:Subscribe2 TQL请求订阅栏目，参数为调用方组好的json
     */
    public int subscribeTql(String szSendMark, String szJsonParam, Object theRecObj) {
        // Passes the caller's JSON text through unchanged, with no parsing and no 0 fallback, so
        // any malformed text reaches the native layer.
        int rc = mTdxSessionMgrProtocol.SendTqlData(
                sessionName,
                "CMS:Subscribe2",
                szJsonParam,
                szSendMark,
                theRecObj);
        return rc;
    }


    public int getSubColumns(String szSendMark, String szColFrom, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();
        try {
            jsonParams.putObject("r_account", "");
            // col_from picks the column source in the same way as in getColumns2.
            jsonParams.putObject("col_from", szColFrom);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:GetSubColumns2",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);

            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    //获取栏目查询2
    public int getColumns2(String szSendMark, String szBeginpos, String szPagesize, String szStatusFilter, String szColfrom, String szSimpleInfo, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();
        try {
            // Adds r_account and col_from on top of the getColumns fields and uses a different TQL
            // name.
            jsonParams.putObject("r_account", "");
            jsonParams.putObject("begin_pos", szBeginpos);
            jsonParams.putObject("page_size", szPagesize);
            jsonParams.putObject("status_filter", szStatusFilter);
            jsonParams.putObject("col_from", szColfrom);
            jsonParams.putObject("simple_info", szSimpleInfo);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS:GetColumns2",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);

            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置栏目的已读标志
     */
    public int setColumnRead(String szSendMark, String szColumnId, String szReadFlag, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // The column id and read flag are sent as strings; no format is checked here.
            jsonParams.putObject("column", szColumnId);
            jsonParams.putObject("read_flag", szReadFlag);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.1019",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 根据消息id删除
     */
    public int removeMsg(String szSendMark, String MsgId, Object theRecObj) {
        JsonObjectWrapper jsonParams= new JsonObjectWrapper();
        try {
            // Like deleteClientMsg, the id string is the entire parameter text and any exception
            // turns into 0.
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "CMS.1018",
                    MsgId,
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 登录重定向
     */
    public int loginRedirect(String szSendMark, String szFlat, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // The key is "flat" and the value is passed as given.
            jsonParams.putObject("flat", szFlat);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "ThdLogin:LoginRedirectJSON",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /** 申请sso
     */
    public int applySso(String szSendMark, String szTDXID, String szYYB, String szZHLB, String szSSOMode, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            jsonParams.putObject("TDXID", szTDXID);
            jsonParams.putObject("YYB", szYYB);
            jsonParams.putObject("ZHLB", szZHLB);
            jsonParams.putObject("SSOMode", szSSOMode);
            // These three fields are always sent as empty strings.
            jsonParams.putObject("SysSource", "");
            jsonParams.putObject("TimeOut", "");
            jsonParams.putObject("Reserve", "");

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "SSO:applysso",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 申请绑定
     */
    public int tryBind(String szSendMark, String szPHONEID, String szMACHINEID, String szBusiType, Object theRecObj) {
        JsonObjectWrapper jsonParams = new JsonObjectWrapper();

        try {
            // Both ids and the business type are passed through unchecked.
            jsonParams.putObject("PHONEID", szPHONEID);
            jsonParams.putObject("MACHINEID", szMACHINEID);
            jsonParams.putObject("BUSITYPE", szBusiType);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.try_bind",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public int sendTql(String szTqlName, String szJsonParam, String szSendMark, Object theRecObj) {
        // Generic sender for any TQL name, with the parameter text passed through unchanged.
        int rc = mTdxSessionMgrProtocol.SendTqlData(sessionName, szTqlName, szJsonParam, szSendMark, theRecObj);
        return rc;
    }

    public int sendStructData(String szTqlName, String strStructID,byte[] retdata, String szSendMark, Object theRecObj) {
        // The native side builds a structure from the bytes and returns an int handle. The handle
        // is wrapped and its pointer passed back to SendTqlDataByJIXComm, so the structure must be
        // created before the send.
        int nCIXCommPtr = mTdxSessionMgrProtocol.CreateStructToNodeRead(strStructID, retdata);
        JIXCommon theJIXComm = new JIXCommon(nCIXCommPtr);

        int rc = mTdxSessionMgrProtocol.SendTqlDataByJIXComm(sessionName, szTqlName, theJIXComm.getIXCommonPtr(), szSendMark, theRecObj);

        return rc;
    }

    public int sendTaapi(String szTaapiServiceName, String szJsonParam, Object RevObj, Object objServiceInfo) {
        // Uses a separate native entry point that takes a service name and two caller objects and
        // no send mark; it returns that call's code.
        int rc = mTdxSessionMgrProtocol.SendTaapiServiceReq(sessionName, szTaapiServiceName, szJsonParam, RevObj, objServiceInfo);

        return rc;
    }

    /**
     * 查询交易资金账号开通状态
     */
    public int queryJyzhZt(String szZhType, String szTradeacc, String szQsid, String szSendMark, Object theRecObj) {
        try {
            JsonObjectWrapper jsonParams = new JsonObjectWrapper();
            // TYPE, TRADEACC and QSID are passed through as given.
            jsonParams.putObject("TYPE", szZhType);
            jsonParams.putObject("TRADEACC", szTradeacc);
            jsonParams.putObject("QSID", szQsid);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.jyzh_ztcx",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 查询相关用户权限
     */
    public int queryUserProduct(String szPhoneL2ZH, String szSendMark, Object theRecObj) {
        try {
            JsonObjectWrapper jsonParams = new JsonObjectWrapper();
            // The single field "in_u_no" carries the caller's value.
            jsonParams.putObject("in_u_no", szPhoneL2ZH);
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "Level2.GetUserProductBat",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 查询云端数据
     */
    public int queryCloudDetail(String szUrlId, String szSendMark, Object theRecObj) {
        try {
            JsonObjectWrapper jsonParams = new JsonObjectWrapper();
            // The id goes under "DataID".
            jsonParams.putObject("DataID", szUrlId);
            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "SHARE:queryclouddetail",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 交易资金账号绑定
     */
    public int bindJyzh(String szZhType,
                        String szTradeacc,
                        String szQsid,
                        String szPhone,
                        String szYybid,
                        String szLoginInfo,
                        String szAccList,
                        String szSendMark,
                        String szToken,
                        String szOpt,
                        Object theRecObj) {
        try {
            JsonObjectWrapper jsonParams = new JsonObjectWrapper();
            jsonParams.putObject("TYPE", szZhType);
            jsonParams.putObject("ACCOUNT", szTradeacc);
            jsonParams.putObject("QSID", szQsid);
            // TOKENTYPE is fixed at "TDXSSO", and the token and account details are passed through
            // as given.
            jsonParams.putObject("TOKENTYPE", "TDXSSO");
            jsonParams.putObject("TOKEN", szToken);
            jsonParams.putObject("RYYB", szYybid);
            jsonParams.putObject("LOGININFO", szLoginInfo);
            jsonParams.putObject("ACCLIST", szAccList);
            jsonParams.putObject("OPT", szOpt);

            int rc = mTdxSessionMgrProtocol.SendTqlData(
                    sessionName,
                    "PUL.jyzh_bd",
                    jsonParams.toJsonArrayString(),
                    szSendMark,
                    theRecObj);
            return rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    //已收到的消息，过滤不弹出通知
    private ArrayList<String> receivedMsgIds = null;

    /**
     * Returns 0 for null content, for any parse or number error, and for a repeated message id;
     * otherwise it returns 1 after dispatching. Content is parsed first, optionally stored, then
     * "other" is read, then duplicates are filtered, then type "4" goes to the root view and all
     * other types get a notification.
     */
    public int handleIncomingMsg(String szCont, JIXCommon theJIXComm) {
        if (szCont == null) {
            return 0;
        }

        String szTitle = "";
        String szAbstract = "";
        String szMsgID = "";
        String szOpen ="";
        String szType = "";
        String msgOtherID = "";
        String msgOtherType = "";

        try {
            JSONObject jsCont = new JSONObject(szCont);
            szTitle = jsCont.optString("title", "");
            String szSource = jsCont.optString("source", "");
            szAbstract = jsCont.optString("abstract", "");
            // The message id is taken from the "content" key; it is used both for deduplication
            // and in the notification bundle.
            szMsgID = jsCont.optString("content", "");
            String szLmId = jsCont.optString("column", "");
            // A missing type defaults to "0", so such a message also triggers the message-count
            // refresh further down.
            szType = jsCont.optString("type", "0");
            String szSign = jsCont.optString("sign", "");
            String szCategory = jsCont.optString("category","");
            String szKeyboarder = jsCont.optString("keyboarder","");
            String szOther = jsCont.optString("other", "");

            //资讯来的话需要存储
            if (AppManager.getInstance().getYhtDyzxMode() == 1)
            {
                // This parse runs only in that storage mode. A non-numeric type throws
                // NumberFormatException, which the Exception catch turns into a return of 0 with
                // no notification.
                int szTheType = Integer.parseInt(szType);
                if ((szTheType == 2)||(szTheType == 3))
                {
                    // The stored time is the device's local receive time at minute precision in
                    // year-month-day hour:minute form, not a time taken from the message.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String strSendTime = dateFormat.format(new Date());

                    com.syvitix.tdxDyzxdatabase.DyzxInfo theDyzxInfo = new com.syvitix.tdxDyzxdatabase.DyzxInfo(strSendTime, szLmId, szTitle, szAbstract, szSource, szSign, szMsgID, szCategory, szKeyboarder, szType, szOther, "0", "", "", "", "");
                    // The record is built even when no storage manager exists, but it is inserted
                    // only when one is present.
                    if (AppManager.getInstance().getDyzxManager() != null)
                        AppManager.getInstance().getDyzxManager().insert(theDyzxInfo);
                }
            }


            // "other" and its nested "receiver" are each JSON text inside JSON text. Malformed
            // text throws and returns 0 after storage has already happened, so such a message can
            // be stored without being notified.
            if (szOther != null && !szOther.isEmpty()) {
                JSONObject jsOther = new JSONObject(szOther);
                szOpen = jsOther.optString("OPEN","");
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

        // The linear scan runs after storage, so a repeated message is still inserted above but is
        // not shown again. Empty ids are never added to the list, so messages with an empty id are
        // never filtered as duplicates, and the list grows by one entry for each new id.
        if (receivedMsgIds != null) {
            for (int index = 0; index < receivedMsgIds.size(); index++) {
                if (szMsgID != null && receivedMsgIds.get(index) != null && szMsgID.equals(receivedMsgIds.get(index)))
                    return 0;
            }
            if (szMsgID != null && !szMsgID.isEmpty())
                receivedMsgIds.add(szMsgID);
        }

        // Type "4" is forwarded as raw content with a fixed notify code to the root view and shows
        // no notification; if the root view is null the message is simply dropped.
        if (szType.equals("4")) {
            if (AppManager.getInstance().getRootView() != null)
            {
                AppManager.getInstance().getRootView().SendNotify(1342177452, 0, szCont, 0);
            }
        }else{

            //刷新消息数量
            if (szType.equals("0") && AppManager.getInstance().getRootView() != null) {
                AppManager.getInstance().getRootView().QueryMsgCount();
            }

            // These bundle keys are what the notification helper receives; empty strings stand for
            // any value the content did not supply.
            Bundle bundle = new Bundle();
            bundle.putString("tdxmsg_msgID", szMsgID);
            bundle.putString("tdxmsg_msgtype", szType);
            bundle.putString("tdxmsg_msgtitle", szTitle);
            bundle.putString("tdxmsg_msgAbstract", szAbstract);
            bundle.putString("tdxmsg_msgOtherID", msgOtherID);
            bundle.putString("tdxmsg_msgOtherType", msgOtherType);
            bundle.putString("tdxmsg_msgOpen", szOpen);

            // msgNotifier is created in initCallbacks, which the constructor always runs before
            // any push can reach this method.
            msgNotifier.showMessageNotification(bundle);
        }

        return 1;
    }

    /**
     * Fetches the protocol, creates the notifier and registers two anonymous listeners that hold
     * this instance. The listeners read the listener field each time they fire rather than
     * capturing it once.
     */
    public void initCallbacks() {
        mTdxSessionMgrProtocol= SessionHolder.instance.getProtocol();
        msgNotifier = new NotificationHelper(mContext);

        SessionHolder.instance.addPushListener(new RecCallback.PushListener() {
            @Override
            public int onPush(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm) {
                String szIMS = "";

                if (theJIXComm != null){
                    // The item with this fixed id classifies the push; when theJIXComm is null the
                    // value stays "".
                    szIMS = theJIXComm.getItemValueFromId(5324);
                }
				
                MarketUtil.logError("","==MSG==IMS=="+szIMS+"=PushType="+nPushType+"=FuncName=" + szFuncName);

                //IMS推送消息处理
                if(szIMS != null && szIMS.contains("IMS.")) {
                    // theJIXComm is non-null in this branch, because a null theJIXComm leaves
                    // szIMS as "", which cannot contain "IMS.". The native data fetch runs before
                    // the SessionCallback sees the object.
                    mTdxSessionMgrProtocol.GetCIXCommData(theJIXComm.getIXCommonPtr());
                    theJIXComm.getFuncIdStr();

                    if (listener != null)
                    {
                        listener.onPush(szSessionName,nPushType,szFuncName,szCont,theJIXComm);
                    }
                }
                else
                {
                    // In OEM mode, non-IMS pushes go only to the SessionCallback and bypass
                    // handleIncomingMsg, so they are neither stored, deduplicated nor shown as
                    // notifications here.
                    if (AppManager.getInstance().isOemMode())
                    {
                        if (listener != null)
                        {
                            listener.onPushOther(szSessionName,nPushType,szFuncName,szCont,theJIXComm);
                        }
                    }
                    else
                        handleIncomingMsg(szCont, theJIXComm);
                }
                // Returns 0 in every branch, whatever handleIncomingMsg or the SessionCallback
                // did.
                return 0;
            }
        });

        SessionHolder.instance.addLoginListener(new RecCallback.LoginListener() {
            @Override
            public void onTdxJyLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
                // Login results are only forwarded; this class keeps no login state, and
                // sessionName is not updated here.
                if (listener != null)
                    listener.onLoginResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
            }
        });

    }

    /**
     * Read and incremented only in doLogin's numbered-session branch; resetSession and
     * switchSession leave it unchanged.
     */
    private int sessionSeq = 0;

    /**
     * Replaces any earlier listener; passing null stops forwarding of IMS pushes, OEM pushes and
     * login results.
     */
    public void setListener(SessionCallback l) {
        listener = l;
    }
}
