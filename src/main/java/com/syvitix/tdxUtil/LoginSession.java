/*
 * Holds five login fields and converts them to and from a JSON string keyed QSID, DLZH, ZHLB, JYLX
 * and LOGINYYB, so toJsonString output reads back through the string constructor.
 */
package com.syvitix.tdxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSession {
    public  String loginAccount = "";
    public  int qsid=0;
    public  int accountType=0;
    public  int tradeType=0;
    public  int loginBranch=0;
    public LoginSession(){
    }

    public LoginSession(String szSID){
        try {
            // Missing keys keep their defaults of 0 or "". Text that is not a JSON object is
            // logged and leaves every field at its default.
            JSONObject jsSID = new JSONObject(szSID);
            this.qsid = jsSID.optInt("QSID", 0);
            this.loginAccount = jsSID.optString("DLZH", "");
            this.accountType = jsSID.optInt("ZHLB", 0);
            this.tradeType = jsSID.optInt("JYLX", 0);
            this.loginBranch = jsSID.optInt("LOGINYYB", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String toJsonString(){
        JSONObject jsSID = new JSONObject();

        try {
            jsSID.put("QSID", this.qsid);
            jsSID.put("DLZH", this.loginAccount);
            jsSID.put("ZHLB", this.accountType);
            jsSID.put("JYLX", this.tradeType);
            jsSID.put("LOGINYYB",this.loginBranch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsSID.toString();
    }
}
