/*
 * Holds one trading session's user state: identity fields, login and host flags, and lists of
 * shareholder (GdInfo), fund account (ZjzhInfo), one-account (YhInfo) and credit (CreditInfo)
 * records. Records of these inner types are created through the new* methods. Each add method
 * appends to its list and may move the matching current pointer, under rules that differ per list.
 * The password is read from AppManager's encrypted store keyed by session name, which login fills.
 * mContext is set only by login, so getDisplayName, isDeviceReady and getPassword(null) depend on
 * login having been called.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 委托服务器用户信息类
 */
public class JyUserInfo {
    public QsConfig cfgInfo;
    /*
     *     委托返回错误信息
     */
    public int errorCode = 0;
    public String errorMsg = "";
    // 交易会话ID号
    public String sessionName = "";

    // 交易账号
    public String clientId = "";

    // 客户姓名
    public String clientName = "";

    // 营业部代码
    public String branchNo = "";

    // 交易员代码
    public String operatorNo = "";

    // 沪深联合普通户交易账号
    public String tradeAccount = "";

    // 操作密码
    public String accountPassword = "";

    // 资金帐号等级个数
    public int zjzhLevel = 0;

    // 上次更新时间
    public int lastUpdateTime = 0;

    // 可更新次数
    public int refreshCount = 0;

    // 信息
    public String remark = "";

    public int userFlag = 0;

    // 登陆状态
    public int loginState = 0;

    // 营业部编号(登录应答1212)
    public int userNo = 0;

    // 报价方式列表, 如"2034"
    public String sessionTag = "";

    // 股东信息
    public GdInfo mGdInfo = null;

    // 当前资金账号
    public ZjzhInfo currentZjzh = null;

    public String extraInfo = "";

    public boolean loggedIn = false;

    /**
     * GdxxQuery keeps every shareholder row when this is 1, and runs its second query only when it
     * is 0.
     */
    public int mHostType = 0;
    // 信用账户
    public boolean isCredit = false;
    public String creditCode = "";
    public String creditName = "";
    public String creditNote = "";

    //一户通信息
    public String yhCode = "";
    public String yhName = "";
    public int mainGdIndex = -1;
    public YhInfo currentYhInfo = null;
    /**
     * Stays null until login; while it is, getPassword(null) returns "" and isDeviceReady returns
     * false.
     */
    private Context mContext = null;

    public String tradeToken = "";
    public String tradeSecret = "";
    public String tradeNote = "";

    public int tableCount;
    public int mQsid;
    public int qsidOverride = -1; // 当前委托使用的qsid

    // 股东信息列表
    public ArrayList<GdInfo> gdInfoList = new ArrayList<GdInfo>();
    // 资金账号列表
    public ArrayList<ZjzhInfo> zjzhList = new ArrayList<ZjzhInfo>();

    // 一户通列表
    public ArrayList<YhInfo> yhInfoList;
    // 信用账户ZKQ列表
    public ArrayList<CreditInfo> creditList;

    /**
     * Starts with placeholder current shareholder, fund account and one-account objects so that
     * those pointers are non-null; gdInfoList and zjzhList start empty and do not hold the
     * placeholders.
     */
    public JyUserInfo(String strSessionName) {
        this.sessionName = strSessionName;
        mGdInfo = new GdInfo();
        currentZjzh = new ZjzhInfo();
        this.yhInfoList = new ArrayList<YhInfo>();
        this.currentYhInfo = new YhInfo();
        this.creditList = new ArrayList<CreditInfo>();
    }

    public String getDisplayName() {
        AccountMasker protection = AccountMasker.getInstance(mContext);
        // Masks the client id and, when the current fund account has a non-empty account, appends
        // that account masked in parentheses.
        if (currentZjzh == null || currentZjzh.zjzhAccount.isEmpty()) {
            return protection.maskText(clientId);
        }
        return protection.maskText(clientId) + "(" + protection.maskText(currentZjzh.zjzhAccount) + ")";
    }

    public String getPassword(Context context) {
        // The context is only checked for null; the value comes from AppManager's store read under
        // this object's sessionName.
        if (context == null) {
            context = mContext;
        }
        if (context == null) {
            return "";
        }
        return AppManager.getInstance().getEncryptPwd(sessionName, 1);
    }

    public void login(Context context, String szSessionName, String szPasswd) {
        // Any null or empty argument makes this a no-op. Otherwise it records the context and
        // stores the password under szSessionName, which getPassword finds only when it equals
        // sessionName.
        if (szSessionName == null || szSessionName.isEmpty() || szPasswd == null || szPasswd.isEmpty() || context == null) {
            return;
        }

        mContext = context;
        AppManager.getInstance().setEncryptPwd(szSessionName, szPasswd);
    }

    /**
     * ZjzhInfo, YhInfo, GdInfo and CreditInfo are inner classes, so instances are made through
     * these methods to bind them to this user.
     */
    public ZjzhInfo newZjzhInfo() {
        return new ZjzhInfo();
    }

    public void addZjzh(ZjzhInfo theZjzhInfo) {
        if (theZjzhInfo == null) {
            return;
        }

        // The new account becomes current when the current one is missing, has an empty account
        // (as the constructor's placeholder does), or has zjzhFlag 1; so the first real account
        // added replaces the placeholder.
        if (currentZjzh == null || currentZjzh.zjzhAccount.isEmpty() || currentZjzh.zjzhFlag == 1) {
            currentZjzh = theZjzhInfo;
        }

        zjzhList.add(theZjzhInfo);
    }

    public YhInfo newYhInfo() {
        return new YhInfo();
    }

    public void addYhInfo(YhInfo theQqYhInfo) {
        if (theQqYhInfo != null) {
            // Only an entry with a non-empty yhAccount can become current, and only while the
            // current one is empty; a null argument is still appended.
            if (currentYhInfo == null || currentYhInfo.yhAccount.isEmpty()) {
                currentYhInfo = theQqYhInfo;
            }
        }

        yhInfoList.add(theQqYhInfo);
    }

    public void setCurrentZjzh(ZjzhInfo theZjzhInfo) {
        if (theZjzhInfo != null) {
            currentZjzh = theZjzhInfo;
        }
    }

    public void selectZjzh(String strZjzh) {
        if (strZjzh == null) {
            return;
        }

        // Picks the first account whose zjzhAccount equals the string; no match leaves the current
        // account unchanged.
        int nSize = zjzhList.size();
        for (int i = 0; i < nSize; i++) {
            ZjzhInfo theZjzhInfo = zjzhList.get(i);
            if (theZjzhInfo.zjzhAccount.equals(strZjzh)) {
                currentZjzh = theZjzhInfo;
                return;
            }
        }
    }

    public ZjzhInfo getZjzhAt(int nNo) {
        // Indices outside 0..size-1 give null instead of throwing; with an empty list every index
        // is out of range.
        if ((nNo < 0) || (nNo > (zjzhList.size() - 1))) {
            return null;
        }

        return zjzhList.get(nNo);
    }

    public JSONArray getZjzhNames() {
        JSONArray theJsonArray = new JSONArray();

        for (int i = 0; i < zjzhList.size(); i++) {
            theJsonArray.put(zjzhList.get(i).zjzhAccount);
        }

        return theJsonArray;
    }

    public LoginInfo getLoginInfo() {
        // Created on the first call and reused afterwards.
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
        }

        return loginInfo;
    }

    public GdInfo newGdInfo() {
        return new GdInfo();
    }

    public void addGdInfo(GdInfo aJyGdInfo) {
        if (aJyGdInfo == null) {
            return;
        }

        // Each added entry becomes mGdInfo, so after a load the last row added is current.
        mGdInfo = aJyGdInfo;

        gdInfoList.add(aJyGdInfo);
    }

    public void setCurrentGdInfo(GdInfo theGdInfo) {
        if (theGdInfo != null) {
            mGdInfo = theGdInfo;
        }
    }

    public int getGdInfoCount() {
        int nGdInfoNum = 0;
        if (gdInfoList != null) {
            nGdInfoNum = gdInfoList.size();
        }

        return nGdInfoNum;
    }

    // 根据证券市场查找主股东
    public GdInfo findMainGdInfo(int nZhlb) {
        // First pass: the first entry in market nZhlb whose gdStatus is 1 or whose holder type is
        // "主股东". Second pass: the first entry in that market. The result is null when the market
        // has none; e.g. entries (domain 1, status 0) then (domain 1, status 1) yield the second.
        GdInfo found = null;
        int nGdNum = gdInfoList.size();
        for (int i = 0; i < nGdNum; i++) {
            GdInfo aJyGdInfo = gdInfoList.get(i);
            if (aJyGdInfo.domain == nZhlb && (aJyGdInfo.gdStatus == 1 || aJyGdInfo.gdHolderType.equals("主股东"))) {
                found = aJyGdInfo;
                return found;
            }
        }

        // 遍历一遍找不到有主股标记,就取第一个
        for (int i = 0; i < nGdNum; i++) {
            GdInfo aJyGdInfo = gdInfoList.get(i);
            if (aJyGdInfo.domain == nZhlb) {
                return aJyGdInfo;
            }
        }
        return found;
    }

    public GdInfo findGdInfoByDomain(int nZhlb) {
        // Returns the first entry for the market, or null.
        GdInfo found = null;
        int nGdNum = gdInfoList.size();
        for (int i = 0; i < nGdNum; i++) {
            GdInfo aJyGdInfo = gdInfoList.get(i);
            if (aJyGdInfo.domain == nZhlb) {
                return aJyGdInfo;
            }
        }

        return found;
    }

    public GdInfo getGdInfoAt(int nNo) {
        if ((nNo < 0) || (nNo > (gdInfoList.size() - 1))) {
            return null;
        }

        return gdInfoList.get(nNo);
    }

    public String getGdInfoSummary() {
        // Joins domain-account pairs with "|", e.g. two entries give "0-A001|1-B002"; an empty
        // list gives "".
        int nNum = gdInfoList.size();
        String strGgInfo = "";
        for (int i = 0; i < nNum; i++) {
            GdInfo theGdInfo = gdInfoList.get(i);
            strGgInfo += (theGdInfo.domain + "-" + theGdInfo.gdAccount);
            if (i != (nNum - 1))
                strGgInfo += "|";
        }

        return strGgInfo;
    }

    public boolean isDeviceReady() {

        App theApp = null;
        // Returns false when login has not set a context; otherwise returns AppManager's isModeOne
        // result.
        if (mContext != null) {
            theApp = (App) mContext.getApplicationContext();
        }

        boolean nDeviceReady = true;
        if (theApp == null) {
            return (false);
        }

        nDeviceReady = AppManager.getInstance().isModeOne();
        return (nDeviceReady);
    }

    public class LoginInfo {
        /*
         * 券商代码
         */
        public String brokerId = "";

        public String userId = "";

        public String loginField3 = "";
        public String loginField4 = "";
        public String loginField5 = "";
        public String loginField6 = "";

        public String loginField7 = "";
        public String loginField8 = "";
        public String loginField9 = "";
        public String loginField10 = "";

        public String loginField11 = "";
        public String loginField12 = "";
        public String loginField13 = "";

        /**
         * Writes only BrokerID, UserID and the password from getPassword(null), so it relies on
         * the context stored by login; the numbered login fields are not written.
         */
        public void fillRequest(JsonObjectWrapper jsonWrapper) throws JSONException {
            jsonWrapper.putObject("BrokerID", brokerId);
            jsonWrapper.putObject("UserID", userId);
            jsonWrapper.putObject("Password", getPassword(null));
        }
    }

    public LoginInfo loginInfo;

    // 资金账号信息
    public class ZjzhInfo {
        /*
         * 资金账户
         */
        public String zjzhAccount = "";

        public String zjzhSecondaryName = "";
        public String zjzhField3 = "";
        public String zjzhField4 = "";

        public int zjzhField5 = 0;
        public int zjzhField6 = 0;
        public int zjzhFlag = 0;
        public int zjzhType = 0;

        public int zjzhField9 = 0;
        public int zjzhField10 = 0;
        public String zjzhField11 = "";
    }

    public class YhInfo {
        /*
         * 一户通信息
         */
        public String yhAccount = "";
        public String yhBranch = "";
        public String yhNote = "";
    }

    /**
     * domainName stays in step with domain only through setDomain; assigning domain directly
     * leaves the label stale.
     */
    public class GdInfo {
        /*
         * 证券账户
         */
        public String gdAccount = "";

        /*
         * 证券市场代码
         */
        public int domain = 0;

        /*
         * 证券市场
         */
        public String domainName = "";

        public String gdCode = "";

        public String gdNote1 = "";

        public String gdNote2 = "";

        /**
         * Stays -1 until loaded; findMainGdInfo treats 1 as marking the main holder.
         */
        public int gdStatus = -1;

        public String gdHolderType = "";

        public String gdExtra = "";

        public String gdRemark = "";

        public String getFullLabel() {
            return (domainName + " " + gdAccount + " " + gdHolderType);
        }

        public String getShortLabel() {
            return (domainName + " " + gdAccount);
        }

        public void setDomain(int nDomain) {
            this.domain = nDomain;
            this.domainName = domainLabel(nDomain);
        }

        public String domainLabel(int nGdDomain) {
            // Codes without a case, e.g. 6, give an empty label.
            String szGdDomain = "";
            switch (nGdDomain) {
                case 0: // 深圳
                    szGdDomain = "深A";
                    break;
                case 1: // 上海
                    szGdDomain = "沪A";
                    break;
                case 2: // B股
                    szGdDomain = "深B";
                    break;
                case 3: // B股
                    szGdDomain = "沪B";
                    break;
                case 4:
                    szGdDomain = "深债";
                    break;

                case 5:
                    szGdDomain = "沪债";
                    break;

                case 40: // 港股
                    szGdDomain = "沪港";
                    break;

                case 41:  // 港股
                    szGdDomain = "深港";
                    break;
                case 12:
                    szGdDomain = "三板A";
                    break;
                case 13:
                    szGdDomain = "三板B";
                    break;
                case 14:
                    szGdDomain = "三板G";
                    break;
                case 21: //郑商所
                    szGdDomain = "郑交所";
                    break;
                case 22: //上海商品期货交易所
                    szGdDomain = "上交所";
                    break;
                case 23: //大商所
                    szGdDomain = "大交所";
                    break;
                case 26: //中金所
                    szGdDomain = "中金所";
                    break;
            }

            return (szGdDomain);
        }
    }

    /**
     * 信用账户ZKQ
     */
    public class CreditInfo {
        public String creditAccount = "";
        public String creditSubAccount = "";
        public int creditField3 = 0;
        public int creditField4 = 0;
        public int creditField5 = 0;
        public String creditField6 = "";
        public String creditField7 = "";
        public String creditField8 = "";
        public String creditField9 = "";
        public String creditField10 = "";
    }

    //添加账户(信用)
    public void addCreditInfo(CreditInfo aXyZkqInfo) {
        // Null is ignored, and unlike the other add methods no current pointer is updated.
        if (aXyZkqInfo == null) {
            return;
        }

        creditList.add(aXyZkqInfo);
    }

    //新建账户信息对象(信用)
    public CreditInfo newCreditInfo() {
        return new CreditInfo();
    }

    public int getQsid() {
        // A positive override wins; 0 or the default -1 falls back to mQsid.
        if(qsidOverride > 0){
            return qsidOverride;
        }
        return mQsid;
    }
}
