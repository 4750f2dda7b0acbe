/*
 * Holds one broker's configuration parsed from a JSON object string: display strings, site numbers
 * for quotes and for each trading kind, login requirement flags, and a list of login modes. The
 * constructor fills the scalar fields, and parseLoginModes must be called separately to fill
 * mListLoginMode from a JSON array of arrays. The first mode added becomes mCurLoginMode, and
 * setCurLoginMode lets callers switch it later. getSiteByHostType maps a host-type code to one of
 * the trading site fields, using the same codes that getTradeTypeName turns into names.
 */
package com.syvitix.jyViewV2.CfgDefine;

import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description 券商定义
 */
public class QsConfig {
    //证券分类名称
    public String classificationName = "";
    //券商标志
    public String qsTag = "";
    //券商Id
    public int qsId=0;
    //券商简称
    public String qsAbbr = "";
    //行情站点
    public int hqSite = 0;
    //普通交易站点
    public int ptjySite = 0;
    //信用交易站点
    public int xyjySite = 0;
    //期权交易站点
    public int qqjySite = 0;
    //期货交易站点
    public int qhjySite = 0;
    //OTC交易站点
    public int otcjySite = 0;
    //是否必须输入动态口令
    public int mustDtkl = 0;
    //是否必须输入图形验证码
    public int mustTxmm = 0;
    //资金账号最大长度
    public int zjzhMaxLen = 0;
    //登录模式列表
    public ArrayList<LoginMode> mListLoginMode = new ArrayList<LoginMode>();
    //当前登录模式
    public LoginMode mCurLoginMode = new LoginMode();

    /**
     * Reads each key with a default of 0 or an empty string, so a missing key leaves its field at
     * the initial value. If parsing the JSON text throws JSONException, the trace is printed and
     * every field keeps its default, while mCurLoginMode still has the type 9 set below.
     */
    public QsConfig(String szJson) {
        // Set before parsing so that a config whose login modes are never parsed still reports
        // type 9; addLoginMode replaces this object when the first parsed mode arrives.
        mCurLoginMode.mType=9;//默认登录模式为9
        try {
            TdxJsonObject theJson = new TdxJsonObject(szJson);
            this.classificationName = theJson.optString("szClassificationName", "");
            this.qsTag = theJson.optString("szQsTag", "");
            this.qsId = theJson.optInt("nQsId", 0);
            this.qsAbbr = theJson.optString("szQsJc", "");
            //行情站点
            this.hqSite = theJson.optInt("nHQSite", 0);
            //普通交易站点
            this.ptjySite = theJson.optInt("nPtjySite", 0);
            //信用交易站点
            this.xyjySite = theJson.optInt("nXyjySite", 0);
            //期权交易站点
            this.qqjySite = theJson.optInt("nQqjySite", 0);
            //期货交易站点
            this.qhjySite = theJson.optInt("nQhjySite", 0);
            //OTC交易站点
            this.otcjySite = theJson.optInt("nOtcjySite", 0);
            //是否必须输入动态口令
            this.mustDtkl = theJson.optInt("nMustDTKL", 0);
            //是否必须输入图形验证码
            this.mustTxmm = theJson.optInt("nMustTXMM", 0);
            //资金账号最大长度
            this.zjzhMaxLen = theJson.optInt("nZJZHMaxLen", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps host-type codes 0 to 4 to their trade names; any other code, for example 5 or -1,
     * yields an empty string.
     */
    public static String getTradeTypeName(int nHostType) {
        String szTradeName = "";
        if (nHostType == 0)
            szTradeName = "普通交易";
        else if (nHostType == 1)
            szTradeName = "信用交易";
        else if (nHostType == 2)
            szTradeName = "期货交易";
        else if (nHostType == 3)
            szTradeName = "港股交易";
        else if (nHostType == 4)
            szTradeName = "期权交易";
        return szTradeName;
    }

    /**
     * Codes 0, 1, 2 and 4 select the normal, credit, futures and options sites; code 3 and any
     * unknown code fall back to ptjySite. hqSite and otcjySite are not returned by this method.
     */
    public int getSiteByHostType(int nHostType) {
        int site;
        switch (nHostType) {
            case 0:
                site = ptjySite;
                break;
            case 1:
                site = xyjySite;
                break;
            case 2:
                site = qhjySite;
                break;
            case 3:
                site = ptjySite;
                break;
            case 4:
                site = qqjySite;
                break;
            default:
                site = ptjySite;
                break;
        }
        return site;
    }

    /**
     * Creates and appends an empty mode, and makes it mCurLoginMode only while the list is still
     * empty. The caller fills the returned object afterwards, and both the list and mCurLoginMode
     * see those values because they hold the same reference.
     */
    protected LoginMode addLoginMode() {
        LoginMode theLoginMode = new LoginMode();
        if (mListLoginMode.size() == 0)//第一个默认为当前登录模式
            mCurLoginMode = theLoginMode;
        mListLoginMode.add(theLoginMode);
        return theLoginMode;
    }

    /**
     * Expects an array whose items are arrays of [type, name, flag]. Each item is appended through
     * addLoginMode before it is loaded, so if getJSONArray throws on a non-array item, that mode
     * stays in the list with default values and the later items are skipped. A second call appends
     * to the existing list, and the current mode is reset only when the list was empty.
     */
    public void parseLoginModes(String strJsonInfo) {
        try {
            JSONArray theJsonArray = new JSONArray(strJsonInfo);
            int nNum = theJsonArray.length();
            for (int i = 0; i < nNum; i++) {
                LoginMode theLoginMode = addLoginMode();
                JSONArray theJsonItem = theJsonArray.getJSONArray(i);
                theLoginMode.loadFromJson(theJsonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored, so the current mode is never cleared; the argument need not be one of the
     * modes in mListLoginMode.
     */
    public void setCurLoginMode(LoginMode loginMode) {
        if (loginMode != null)
            mCurLoginMode = loginMode;
    }

    // 登录模式
    public static class LoginMode {
        // 模式编号
        public int mType = 0;
        // 模式名称
        public String loginName = "";
        //登录标志
        public int loginFlag = 0;

        public LoginMode() {
        }

        public LoginMode(JSONArray theJsonArray) {
            loadFromJson(theJsonArray);
        }

        /**
         * Positions 0, 1 and 2 give the type, name and flag; missing or unconvertible entries
         * become 0 or an empty string, and a null array leaves all three fields unchanged.
         */
        public void loadFromJson(JSONArray theJsonArray) {
            if (theJsonArray != null) {
                this.mType = theJsonArray.optInt(0, 0);
                this.loginName = theJsonArray.optString(1, "");
                this.loginFlag = theJsonArray.optInt(2, 0);
            }
        }
    }
}
