/*
 * Loads a session user's shareholder account list from the trading server and reports completion
 * as a JSON string through a registered callback. queryShareholders looks up the session's
 * JyUserInfo and sends request 1122 marked "gdcx_1122". The reply arrives in OnRecTqlData, which
 * routes it by send mark to parseGdxx. parseGdxx clears and refills the user's gdInfoList, then
 * either finishes or, when frame config GGTGDINFOCX is 1 and the host type is 0, sends a second
 * 1122 request whose rows parseGgtGdxx merges in. setCallback must be called before querying,
 * because notifyResult drops results while no callback is set.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.jylogin.RecCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GdxxQuery extends RecCallback {

    private Context mContext;
    private App myApp;
    /**
     * Set by queryShareholders and read by queryGgtShareholders and both parse methods; those
     * later steps run only after a successful lookup, so they assume it is non-null.
     */
    private JyUserInfo mV2JyUserInfo;

    public GdxxQuery(Context context) {
    	mContext = context;
        myApp = (App) mContext.getApplicationContext();
    }

    public void queryShareholders(String szSessionName) {
        mV2JyUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
        // An unknown session ends the query at once with errCode -1 and an empty message, and no
        // request is sent.
        if (mV2JyUserInfo == null) {
            notifyResult(-1, "");
            return;
        }

        // Field 120 carries the client id and 134 the session password; the send mark "gdcx_1122"
        // is what OnRecTqlData uses to route the reply to parseGdxx.
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(120, mV2JyUserInfo.clientId);
        aV2ReqParam.put(134, mV2JyUserInfo.getPassword(mContext));
        WebRequestSender.sendRequest(this,
        	mV2JyUserInfo.sessionName,
            1122,
            "gdcx_1122", aV2ReqParam);
    }

    /**
     * Second stage, reached only from parseGdxx: the same request with field 361 set to "1",
     * marked "ggtgdcx_1122" so its reply goes to parseGgtGdxx, which appends to the list instead
     * of replacing it.
     */
    private void queryGgtShareholders() {
        RequestParams aV2ReqParam = new RequestParams();
        aV2ReqParam.put(120, mV2JyUserInfo.clientId);
        aV2ReqParam.put(134, mV2JyUserInfo.getPassword(mContext));
        aV2ReqParam.put(361, "1");
        WebRequestSender.sendRequest(this,
        	mV2JyUserInfo.sessionName,
            1122,
            "ggtgdcx_1122", aV2ReqParam);
    }

    /**
     * A transport error (nErrFlag != 0) reports szResult and a negative return number reports the
     * server message, both with errCode -1; replies with any other send mark are ignored and
     * produce no callback.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        //回调
        if (nErrFlag != 0) {
            notifyResult(-1, szResult);
            return;
        }
        else {
            int nReturnNo = theJIXComm.getReturnNo();
            if (nReturnNo < 0) {
                notifyResult(-1, theJIXComm.getErrmsg());
                return;
            }
            if (szSendMark.equalsIgnoreCase("gdcx_1122")) {
                parseGdxx(theJIXComm);
            } else if (szSendMark.equalsIgnoreCase("ggtgdcx_1122")) {
                parseGgtGdxx(theJIXComm);
            }
        }
    }

    private void parseGdxx(JIXCommon theJIXComm) {
        int nGdxxNum = theJIXComm.getTotalReturn();
        theJIXComm.moveToFirst();
        ArrayList<JyUserInfo.GdInfo> gdInfos = mV2JyUserInfo.gdInfoList;

        // Earlier entries are discarded so that a repeated query replaces the list rather than
        // growing it.
        if (gdInfos != null || gdInfos.size() != 0) {
            gdInfos.clear();
        }

        for (int i = 1; i < nGdxxNum + 1; i++) {
            theJIXComm.moveToLine(i);

            JyUserInfo.GdInfo aJyGdxx = mV2JyUserInfo.newGdInfo();

            aJyGdxx.gdAccount = theJIXComm.getItemValueFromId(123);
            aJyGdxx.gdCode = theJIXComm.getItemValueFromId(124);
            aJyGdxx.domain = theJIXComm.getItemLongValueFromId(125);
            aJyGdxx.gdNote2 = theJIXComm.getItemValueFromId(121);
            aJyGdxx.gdNote1 = theJIXComm.getItemValueFromId(173);
            aJyGdxx.gdStatus = theJIXComm.getItemLongValueFromId(246);
            aJyGdxx.gdHolderType = theJIXComm.getItemValueFromId(1213);
            // setDomain stores the domain again and also fills domainName from it, e.g. domain 1
            // gives "沪A".
            aJyGdxx.setDomain(aJyGdxx.domain);

            // A row is kept when the host type is 1, or when field 281 is anything but 1; e.g.
            // with host type 0, a row whose field 281 is 1 is dropped.
            int nXyBs = theJIXComm.getItemLongValueFromId(281);
            if (mV2JyUserInfo.mHostType == 1 || nXyBs != 1) {
                mV2JyUserInfo.addGdInfo(aJyGdxx);
            }
        }
        // With GGTGDINFOCX = 1 and host type 0, completion is deferred: the callback fires only
        // after the second reply has been parsed.
        if (AppManager.getInstance().getFrameIntConfig("GGTGDINFOCX", 0) == 1 && mV2JyUserInfo.mHostType == 0) {
            queryGgtShareholders();
        } else {
            // 如果没有查询到补齐股东信息
            if (mV2JyUserInfo.getGdInfoCount() == 0) {
                // The placeholder has domain 0 and gdStatus -1, and addGdInfo also makes it the
                // current mGdInfo, so callers can rely on at least one entry after success.
                JyUserInfo.GdInfo aJyGdxx = mV2JyUserInfo.newGdInfo();
                mV2JyUserInfo.addGdInfo(aJyGdxx);
            }
           notifyResult(0, theJIXComm.getErrmsg());
        }
    }

    private void parseGgtGdxx(JIXCommon theJIXComm) {
        int nGdxxNum = theJIXComm.getTotalReturn();
        theJIXComm.moveToFirst();
        for (int i = 1; i < nGdxxNum + 1; i++) {
            theJIXComm.moveToLine(i);

            JyUserInfo.GdInfo aJyGdxx = mV2JyUserInfo.newGdInfo();

            aJyGdxx.gdAccount = theJIXComm.getItemValueFromId(123);
            aJyGdxx.gdCode = theJIXComm.getItemValueFromId(124);
            aJyGdxx.domain = theJIXComm.getItemLongValueFromId(125);
            aJyGdxx.gdNote2 = theJIXComm.getItemValueFromId(121);
            aJyGdxx.gdNote1 = theJIXComm.getItemValueFromId(173);
            aJyGdxx.gdStatus = theJIXComm.getItemLongValueFromId(246);
            aJyGdxx.gdHolderType = theJIXComm.getItemValueFromId(1213);
            aJyGdxx.setDomain(aJyGdxx.domain);

            int nXyBs = theJIXComm.getItemLongValueFromId(281);
            if (mV2JyUserInfo.mHostType == 1 || nXyBs != 1) {

                // A row is skipped when an entry with the same account and domain already exists,
                // either from the first stage or from earlier in this reply; e.g. account A in
                // domain 1 is added once even if both replies carry it.
                boolean nIsAddGdinfo = true;
                for (int j = 0; j < mV2JyUserInfo.getGdInfoCount(); j++) {
                    JyUserInfo.GdInfo nJyGdxx = mV2JyUserInfo.getGdInfoAt(j);
                    if (nJyGdxx != null && aJyGdxx.gdAccount.equals(nJyGdxx.gdAccount) && aJyGdxx.domain == nJyGdxx.domain) {
                        nIsAddGdinfo = false;
                        break;
                    }
                }
                if (nIsAddGdinfo) {
                    mV2JyUserInfo.addGdInfo(aJyGdxx);
                }
            }
        }

        // 如果没有查询到补齐股东信息
        if (mV2JyUserInfo.getGdInfoCount() == 0) {
            JyUserInfo.GdInfo aJyGdxx = mV2JyUserInfo.newGdInfo();
            mV2JyUserInfo.addGdInfo(aJyGdxx);
        }

        notifyResult(0, theJIXComm.getErrmsg());
    }

    /**
     * Sends {"errCode":n,"result":msg}; a null message becomes "", and nothing is sent when no
     * callback is registered.
     */
    private void notifyResult(int nErrorCode, String szError) {
        if (szError == null) {
            szError = "";
        }
        JSONObject jsobj = new JSONObject();
        if (resultCallback != null) {
            try {
                jsobj.put("errCode", nErrorCode);
                jsobj.put("result", szError);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            resultCallback.onResult(jsobj.toString());
        }
    }

    public interface GdxxCallback {
        void onResult(String jsonRes);
    }

    /**
     * Set through setCallback; while it is null, every notifyResult call does nothing.
     */
    private GdxxCallback resultCallback;

    public void setCallback(GdxxCallback callback) {
        resultCallback = callback;
    }

}
