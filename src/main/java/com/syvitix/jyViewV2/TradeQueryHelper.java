/*
 * Wraps each broker look-up as a JsonMessage: a command name plus ordered int or string
 * parameters, serialised and passed to the view's GetJsonInfo. The raw reply is then returned as
 * is, turned into an int, or parsed into a QsConfig or QsInfo. Failed parses give -1 or null
 * rather than an exception.
 */
package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broker look-ups for the trade login, asked of the core through the view's GetJsonInfo.
 */
public class TradeQueryHelper {

    public static String queryJson(UIViewBase theView, String szJsonParam) {
        return theView.GetJsonInfo(szJsonParam);
    }

    // 券商配置, 见QsConfig的字段
    public static QsConfig getTradeInfoByQsid(UIViewBase theView, int nQsID) {
        // The reply string is handed to QsConfig unchecked, so an empty or unexpected reply is
        // left for QsConfig to handle.
        JsonMessage theMsg = new JsonMessage("JYGETQSCFG");
        theMsg.addIntParam(nQsID);
        return new QsConfig(queryJson(theView, theMsg.toJsonString()));
    }

    // 登录模式列表: [[类型,名称,标志],...]
    public static String getLoginModeByQsid(UIViewBase theView, int nQsID, int nHostType) {
        JsonMessage theMsg = new JsonMessage("JYGETLOGINMODE");
        // Parameter order is part of each command. Here the broker id comes first, while
        // JYGETQSINFO takes the host type first.
        theMsg.addIntParam(nQsID);
        theMsg.addIntParam(nHostType);
        return queryJson(theView, theMsg.toJsonString());
    }

    /**
     * Branch the account belongs to; -1 when the core maps none.
     */
    public static int getYybIdByYhm(UIViewBase theView, String strYhm, int nQsID) {
        JsonMessage theMsg = new JsonMessage("JYGETYYBBYZH");
        theMsg.addStringParam(strYhm);
        theMsg.addIntParam(nQsID);
        try {
            // Whitespace is trimmed before parsing, so " 12\n" gives 12. Any non-numeric reply
            // gives -1.
            return Integer.parseInt(queryJson(theView, theMsg.toJsonString()).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static QsInfo getQsInfoByQsid(UIViewBase theView, int nHostType, int nQsID) {
        JsonMessage theMsg = new JsonMessage("JYGETQSINFO");
        theMsg.addIntParam(nHostType);
        theMsg.addIntParam(nQsID);
        return parseQsInfo(queryJson(theView, theMsg.toJsonString()), nHostType);
    }

    // 该交易类型的第nIndex个券商
    public static QsInfo getQsInfoByIndex(UIViewBase theView, int nHostType, int nIndex) {
        JsonMessage theMsg = new JsonMessage("JYGETQSINFOBYNO");
        theMsg.addIntParam(nHostType);
        theMsg.addIntParam(nIndex);
        return parseQsInfo(queryJson(theView, theMsg.toJsonString()), nHostType);
    }

    /**
     * Reads {"nQsId","szQsmc","nYybId","szYybmc","nBranchNum"}; null when the reply names no
     * broker.
     */
    protected static QsInfo parseQsInfo(String szJson, int nHostType) {
        try {
            JSONObject theJson = new JSONObject(szJson);
            QsInfo theQsInfo = new QsInfo();
            theQsInfo.mQsid = theJson.optInt("nQsId", 0);
            // A missing nQsId, or one of 0 or below, means no broker. For example, {"nQsId":0}
            // returns null even if the other fields are present.
            if (theQsInfo.mQsid <= 0)
                return null;
            // The host type is not read from the reply; the caller's value is stored so the QsInfo
            // records which trade type it was asked for.
            theQsInfo.mHostType = nHostType;
            theQsInfo.qsName = theJson.optString("szQsmc", "");
            theQsInfo.yybId = theJson.optInt("nYybId", 0);
            theQsInfo.yybName = theJson.optString("szYybmc", "");
            theQsInfo.branchNum = theJson.optInt("nBranchNum", 0);
            return theQsInfo;
        } catch (JSONException e) {
            // A reply that is not a JSON object is treated the same as one naming no broker.
            return null;
        }
    }
}
