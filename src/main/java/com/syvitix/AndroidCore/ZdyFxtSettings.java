/*
 * Holds chart, quote-page and watchlist settings for an Android app as one process-wide instance.
 * Most stored values go through AppManager's INI read/write calls on files under the user data
 * path's syscfg folder. Guide flags go through PreferenceStore instead. Watchlist, flag and lookup
 * queries are JsonMessage strings sent to the root view's GetJsonInfo. The selected market tab
 * lives in the static GroupState fields, which every caller shares and which filterByGroup and the
 * zxg add, check and remove methods all read. initInstance must run before getInstance returns
 * anything, and loadGuideFlags must run before the guide checks mean anything.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.view.View;

import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.config.ZstoolbarConfig;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods use the stored Context only for PreferenceStore and createDividerView; the INI
 * and root-view methods reach AppManager directly.
 */
public class ZdyFxtSettings {

    /**
     * The fields start on the "全部" tab with id ZXG_ALL, which isSpecialGroup rejects, so
     * filterByGroup passes lists through unchanged until setCurrentGroup selects a market tab.
     */
    public static class GroupState {
        public static String groupName = "全部";
        public static String currentGroupId = "ZXG_ALL";
    }

    public static GroupState groupState;

    /**
     * Six names and six ids in the same order, so marketNames[i] is the label for groupIds[i]; the
     * ids are what isSpecialGroup and isCodeInGroup compare against.
     */
    public static final String[] marketNames = {"全部", "沪深", "港股", "期货", "美股", "其他"};
    public static final String[] groupIds = {"ZXG_ALL", "ZXG_HS", "ZXG_HK", "ZXG_QH", "ZXG_MG", "ZXG_OTHER"};

    /**
     * Set-code lists per market, searched by containsCode; a code found in none of the four lists
     * belongs to ZXG_OTHER, so adding a code to one list also takes it out of "其他".
     */
    public static final int[] hsSetCodes = {0, 1};
    public static final int[] hkSetCodes = {27, 31, 48, 32, 49, 22, 71};
    public static final int[] qhSetCodes = {60, 47, 28, 29, 30, 42, 50, 46, 13, 14, 15, 16, 17, 20, 18, 19, 39};
    public static final int[] mgSetCodes = {74, 41};

    /**
     * Set once by initInstance and never replaced afterwards.
     */
    private static ZdyFxtSettings instance = null;
    private ZstoolbarConfig helper = null;
    private Context mContext = null;

    /**
     * Both start false, so isGuideNeeded and isMoreGuideNeeded return false until loadGuideFlags
     * has read the frame config and the preferences.
     */
    private boolean guideNeeded = false;
    private boolean guideShown = false;

    private int mode = 0;
    private boolean showMoreGuide = false;

    /**
     * Stays null until setDataArray is first called.
     */
    private JSONArray dataArray = null;

    /**
     * Only the first call builds the instance; a later call with another Context keeps the first
     * one.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new ZdyFxtSettings(context);
        }
    }

    /**
     * Returns null until initInstance has run.
     */
    public static ZdyFxtSettings getInstance() {
        return instance;
    }

    public ZdyFxtSettings(Context context) {
        mContext = context;
        helper = new ZstoolbarConfig();
    }

    public ZstoolbarConfig getHelper() {
        return helper;
    }

    /**
     * guideNeeded can only turn true here: a positive NEEDGGGUIDE value sets it, and zero or a
     * negative value leaves it as it was. Missing preferences read as guide not yet shown and
     * more-guide still wanted.
     */
    public void loadGuideFlags() {
        int nFlag = AppManager.getInstance().getFrameIntConfig("NEEDGGGUIDE", 0);
        if (nFlag > 0) {
            guideNeeded = true;
        }
        PreferenceStore theSharedReference = new PreferenceStore(mContext);
        guideShown = theSharedReference.getBooleanOrDefault("GGGUIDEFLAG", false);
        showMoreGuide = theSharedReference.getBooleanOrDefault("GGSHOWMOREGUIDEFLAG", true);
    }

    public void setGuideShown(boolean bFlag) {
        // Memory and preference are updated together, so isGuideNeeded reflects the change at once
        // and after a restart.
        guideShown = bFlag;
        PreferenceStore theSharedReference = new PreferenceStore(mContext);
        theSharedReference.setBoolean("GGGUIDEFLAG", bFlag);
    }

    public void setShowMoreGuide(boolean bFlag) {
        PreferenceStore theSharedReference = new PreferenceStore(mContext);
        theSharedReference.setBoolean("GGSHOWMOREGUIDEFLAG", bFlag);
        showMoreGuide = bFlag;
    }

    // 判断是否需要显示首次指引引导
    public boolean isGuideNeeded() {
        // Example: guide needed and GGGUIDEFLAG already saved as true gives false, so the
        // first-time guide appears only until setGuideShown(true).
        return guideNeeded && !guideShown;
    }

    //判断是否需要显示查看更多引导
    public boolean isMoreGuideNeeded() {
        return guideNeeded && showMoreGuide;
    }


    /**
     * Static and shared by every caller; neither value is checked against marketNames or groupIds,
     * so an unknown id makes isSpecialGroup false and filterByGroup return the whole list.
     */
    public static void setCurrentGroup(String szName, String szGroupID) {
        GroupState.groupName = szName;
        GroupState.currentGroupId = szGroupID;
    }

    /**
     * Each row is expected to be an array with the set code at element 0. Example under ZXG_HK:
     * rows [27,…] and [0,…] keep only the first. Market tabs get a new filtered array; ZXG_ALL or
     * an unknown id returns the very array passed in, null included.
     */
    public static JSONArray filterByGroup(JSONArray jsInfo) {

        if (isSpecialGroup(GroupState.currentGroupId)) {
            JSONArray jsProcess = new JSONArray();
            // Null input yields null only on the market-tab branch; the other branch hands null
            // straight back too.
            if (jsInfo == null) {
                return null;
            }
            for (int i = 0; i < jsInfo.length(); i++) {
                JSONArray tempArray;
                int nSetCode;
                try {
                    tempArray = jsInfo.getJSONArray(i);
                    nSetCode = tempArray.getInt(0);
                    if (tempArray == null) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                if (isCodeInGroup(nSetCode, GroupState.currentGroupId)) {
                    jsProcess.put(tempArray);
                }
            }
            return jsProcess;
        } else return jsInfo;
    }

    /**
     * contentEquals compares exact text, so case matters: "zxg_hs" is not a market tab. Only five
     * of the six ids return true, every one but ZXG_ALL.
     */
    public static boolean isSpecialGroup(String szGroupID) {
        if ((groupIds == null) || (szGroupID == null)) {
            return false;
        }
        for (int i = 0; i < groupIds.length; i++) {
            if (szGroupID.contentEquals(groupIds[i]) && !szGroupID.contentEquals("ZXG_ALL"))
                return true;
        }
        return false;
    }

    /**
     * The id must not be null. Any id outside the five market ids, ZXG_ALL included, accepts every
     * code.
     */
    public static boolean isCodeInGroup(int nSetcode, String szGroupID) {
        if (szGroupID.contentEquals("ZXG_HS")) {
            return containsCode(hsSetCodes, nSetcode);
        } else if (szGroupID.contentEquals("ZXG_HK")) {
            return containsCode(hkSetCodes, nSetcode);
        } else if (szGroupID.contentEquals("ZXG_QH")) {
            return containsCode(qhSetCodes, nSetcode);
        } else if (szGroupID.contentEquals("ZXG_MG")) {
            return containsCode(mgSetCodes, nSetcode);
        } else if (szGroupID.contentEquals("ZXG_OTHER")) {
            return isOtherCode(nSetcode);
        } else {
            return true;
        }
    }

    /**
     * Linear scan; a null array holds nothing and returns false.
     */
    public static boolean containsCode(int[] scArr, int nSetcode) {
        if (scArr == null) {
            return false;
        }
        for (int i = 0; i < scArr.length; i++) {
            if (nSetcode == scArr[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: 27 is in hkSetCodes, so false; 5 is in no list, so true.
     */
    public static boolean isOtherCode(int nSetcode) {
        boolean bHs = containsCode(hsSetCodes, nSetcode);
        boolean bHk = containsCode(hkSetCodes, nSetcode);
        boolean bQh = containsCode(qhSetCodes, nSetcode);
        boolean bMg = containsCode(mgSetCodes, nSetcode);
        return (!bHs) && (!bHk) && (!bQh) && (!bMg);
    }

    /*
     * empty ids and ids containing "ZXG_" map to "zxg",
     * other ids stay unchanged
     * */
    public static String normalizeGroupId(String szGroupID) {
        if (szGroupID == null || szGroupID.isEmpty()) {
            szGroupID = "zxg";
        } else {
            // contains rather than a prefix test, so every market tab id maps to the single "zxg"
            // group and isInZxg, addZxgLocal and removeZxg act on one list whichever tab is
            // selected.
            if (szGroupID.contains("ZXG_")) {
                szGroupID = "zxg";
            }
        }
        return szGroupID;
    }

    /**
     * HQGGFX in section HQGG of syscfg/hqgg.ini; any value is written unchecked and the result is
     * writeIntIni's. Reads default to 3 when the key is absent.
     */
    public boolean setHqggFx(int nValue) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("HQGG", "HQGGFX", nValue, szFileName);
        return bSuc;
    }

    public int getHqggFx() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        int nValue = AppManager.getInstance().readIntIni("HQGG", "HQGGFX", 3, szFileName);
        return nValue;
    }

    /**
     * Unknown styles, such as 5 or -1, get the same label as style 0.
     */
    public String getKxStyleName(int nStyle) {
        if (nStyle == 0) {
            return "空心";
        } else if (nStyle == 1) {
            return "实心";
        } else if (nStyle == 2) {
            return "美国线";
        }
        return "空心";
    }

    /**
     * Missing key reads as 0, the style getKxStyleName labels "空心".
     */
    public int getKxlx() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        int nValue = AppManager.getInstance().readIntIni("HQGG", "KXLX", 0, szFileName);
        return nValue;
    }

    //阴阳线
    public boolean setKxlx(int nStyle) {
        // Styles other than 0, 1 and 2 write nothing and return false.
        boolean bSuc = false;
        if (nStyle == 0 || nStyle == 1 || nStyle == 2) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
            bSuc = AppManager.getInstance().writeIntIni("HQGG", "KXLX", nStyle, szFileName);
        }
        return bSuc;
    }

    public boolean isHqZsBarShown() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        // An absent key reads as 1, so the bar shows by default; any positive stored value counts
        // as shown.
        int bValue = AppManager.getInstance().readIntIni("HQGG", "HQZSBAR", 1, szFileName);
        return bValue > 0;
    }

    public boolean setHqZsBar(boolean bShow) {
        int nValue = 0;
        if (bShow) {
            nValue = 1;
        }
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("HQGG", "HQZSBAR", nValue, szFileName);
        return bSuc;
    }


    public boolean isInZxg(String szCode, int nSetCode) {
        // The group name comes from normalizeGroupId, so with ZXG_HK current the lookup is in
        // "zxg".
        return AppManager.getInstance().isInGroup(normalizeGroupId(GroupState.currentGroupId), szCode, nSetCode);
    }

    public void addZxgLocal(String szCode, int nSetCode) {
        AppManager.getInstance().addToGroup(normalizeGroupId(GroupState.currentGroupId), szCode, nSetCode);
    }

    /**
     * Removal goes out as a DelZXG message to the root view, not through AppManager the way
     * addition does.
     */
    public void removeZxg(String szCode, int nSetCode) {
        sendDelZxg(normalizeGroupId(GroupState.currentGroupId), szCode, nSetCode);
    }

    /**
     * Parameters go in the order group id, code, set code; the GetJsonInfo reply is discarded, so
     * failure is not reported to the caller.
     */
    public void sendDelZxg(String szGroupId, String szCode, int nSetCode) {
        JsonMessage theMsg = new JsonMessage("DelZXG");
        theMsg.addStringParam(szGroupId);
        theMsg.addStringParam(szCode);
        theMsg.addIntParam(nSetCode);
        AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
    }

    /**
     * Returns null when the reply is null, empty or not JSON array text; "[]" gives an empty
     * array. addZjllRecord also uses this with the "hqggzjll" group id.
     */
    public JSONArray getZxgList(String szGroupId) {
        JsonMessage theMsg = new JsonMessage("GetAllZXG");
        theMsg.addStringParam(szGroupId);
        String szZxgArr = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
        JSONArray jsInfo = null;
        try {
            if (szZxgArr != null && szZxgArr.length() >= 1) {
                jsInfo = new JSONArray(szZxgArr);
            }
        } catch (Exception ignored) {

        }
        return jsInfo;
    }

    public int getMode() {
        return this.mode;
    }

    /* 比较两个数值，返回对应的颜色
     *  涨 : "Up"
     *  跌 : "Down"
     *  平 : "Level"
     * */
    public int getCompareLevel(String szValue, String szComBase) {
        // The value is compared against the base: "10.5" against "10" gives the Up colour, "9"
        // against "10" gives Down, equal gives Level. Text that fails to parse, such as "abc", is
        // caught and gives Level.
        int uiColor = 0;
        if (szValue == null || szComBase == null) {
            return ThemeManager.getInstance().getDefaultColor("Level");
        }
        try {

            double dValue = Double.parseDouble(szValue);
            double dComBase = Double.parseDouble(szComBase);

            if (dComBase < dValue) {
                uiColor = ThemeManager.getInstance().getDefaultColor("Up");
            } else if (dComBase > dValue) {
                uiColor = ThemeManager.getInstance().getDefaultColor("Down");
            } else {
                uiColor = ThemeManager.getInstance().getDefaultColor("Level");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ThemeManager.getInstance().getDefaultColor("Level");
        }

        return uiColor;
    }

    /**
     * A bare text view with only a background colour; its size is left to whatever layout it is
     * added to.
     */
    public View createDividerView(int divideColor) {
        tdxZdyTextView tdxZdyTextView = new tdxZdyTextView(mContext);
        tdxZdyTextView.setBackgroundColor(divideColor);
        return tdxZdyTextView;
    }

    /**
     * Example: 500 and -3 give true, 9999 and 10500 give false, 11001 gives true and 20000 gives
     * false.
     */
    public boolean isValidDomain(int nDomain) {
        if (nDomain < 9999) {
            return true;
        } else if ((nDomain >= 11001) && (nDomain < 20000)) {
            return true;
        } else {
            return false;
        }
    }

    /* 品种类型 */
    public String getBreedTypeStr(String szName, String szCode, int nSymbolType) {
        // Stays "ABGG" when there is no root view, the name or code is null, the code is empty, or
        // the reply is null or empty; an empty name still sends the query.
        String szResult = "ABGG";

        if ((AppManager.getInstance().getRootView() != null) && szName != null && szCode != null && !szCode.isEmpty()) {
            JsonMessage theMsg = new JsonMessage("GETBREEDTYPESTR");
            theMsg.addStringParam(szName);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSymbolType);
            szResult = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (szResult == null || szResult.isEmpty()) {
                szResult = "ABGG";
            }
        }
        return szResult;
    }

    /* 获取个股交易标志 */
    public boolean isHqggJyFlag(String szName, String szCode, int nSymbolType) {
        boolean bHqggJyFlag = false;
        if ((AppManager.getInstance().getRootView() != null) && szName != null && szCode != null && !szCode.isEmpty()) {

            JsonMessage theMsg = new JsonMessage("GETHQGGJYFLAG");
            theMsg.addStringParam(szName);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSymbolType);

            String szFlag = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            // Any reply containing "1" counts, so "1", "10" and "01" all give true; null or "0"
            // gives false.
            if (szFlag != null && szFlag.contains("1")) {
                bHqggJyFlag = true;
            }
        }
        return bHqggJyFlag;
    }

    public String getHqBottomTool(String szName, String szCode, int nSymbolType) {
        String szResult = "";
        // Same guard as the other symbol queries; a skipped query or a null reply yields "".
        if ((AppManager.getInstance().getRootView() != null) && szName != null && szCode != null && !szCode.isEmpty()) {

            JsonMessage theMsg = new JsonMessage("GETHQBOTTOMTOOL");
            theMsg.addStringParam(szName);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSymbolType);

            szResult = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (szResult == null) {
                szResult = "";
            }
        }
        return szResult;
    }

    /* 是否有L2数据 */
    public boolean isHqggL2Flag(String szName, String szCode, int nSymbolType) {
        boolean bL2Flag = false;
        if ((AppManager.getInstance().getRootView() != null) && szName != null && szCode != null && !szCode.isEmpty()) {

            JsonMessage theMsg = new JsonMessage("GETHQGGL2FLAG");
            theMsg.addStringParam(szName);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSymbolType);

            String szFlag = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (szFlag != null && szFlag.contains("1")) {
                bL2Flag = true;
            }
        }
        return bL2Flag;
    }

    /* 进入报价详情界面 */
    public void sendGgView(String code, String name, int setcode, String from) {

        // A null or empty code sends nothing.
        if (code == null || code.length() < 1) {
            return;
        }

        JsonMessage theMsgCallBack;

        theMsgCallBack = new JsonMessage("GGVIEW");

        JSONArray theJsonCodeInfo = new JSONArray();

        // The payload is a one-element array of this object followed by an int 0. org.json drops a
        // key whose value is null, so a null name or from leaves that key out.
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("zqdm", code);
            theJson.put("ZQNAME", name);
            theJson.put("setcode", setcode);
            theJson.put("target", 0);
            theJson.put("BEFROM", from);

            theJsonCodeInfo.put(theJson);

            theMsgCallBack.addArrayParam(theJsonCodeInfo);
            theMsgCallBack.addIntParam(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppManager.getInstance().getRootView().SendNotify(268496899, 0, theMsgCallBack.toJsonString(), 0);
    }

    //json验证
    public boolean isJsonValid(String szCheck) {
        // True only for text that parses as a JSON object; "[1,2]" or "abc" gives false.
        JSONObject jsObj = null;
        boolean bValid = false;
        try {
            jsObj = new JSONObject(szCheck);
            if (jsObj != null) {
                bValid = true;
            }

        } catch (Exception e) {

        }
        return bValid;
    }

    // 添加共享指标
    public String addShareZb(String szJsZb, int nType) {

        String szResult = "";
        // Null or empty input, or no root view, returns "" without sending; otherwise the reply is
        // returned, with null turned into "".
        if ((szJsZb != null) && !szJsZb.isEmpty() && (AppManager.getInstance().getRootView() != null)) {
            JsonMessage theMsg = new JsonMessage("AddShareZb");
            theMsg.addStringParam(szJsZb);
            theMsg.addIntParam(nType);

            szResult = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (szResult == null) {
                szResult = "";
            }
        }
        return szResult;
    }

    // 检查是否存在该指标
    public boolean checkZbExists(String szAcCode) {
        boolean bResult = false;
        if ((szAcCode != null) && !szAcCode.isEmpty() && (AppManager.getInstance().getRootView() != null)) {
            JsonMessage theMsg = new JsonMessage("CheckIsExistZb");
            theMsg.addStringParam(szAcCode);
            String szCheck = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (szCheck != null && !szCheck.isEmpty()) {
                // Requires the reply to be exactly "1", unlike the flag queries that test
                // contains: "10" gives false here.
                bResult = szCheck.contentEquals("1");
            }
        }
        return bResult;
    }

    // 自定义周期-保存
    public void saveZdyzq(int nIndex, String szAction, int nValue, String szName) {
        // Each slot is its own INI section in syscfg/zdyzq.ini, e.g. index 2 writes section
        // "ZDYZQ2" with keys V, A and N. A null or empty action or name returns before any write;
        // write results are ignored.
        if (szAction == null || szAction.length() < 1) {
            return;
        }
        if (szName == null || szName.length() < 1) {
            return;
        }
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zdyzq.ini";
        String szAppName = "ZDYZQ" + nIndex;

        AppManager.getInstance().writeIntIni(szAppName, "V", nValue, szFileName);
        AppManager.getInstance().writeStringIni(szAppName, "A", szAction, szFileName);
        AppManager.getInstance().writeStringIni(szAppName, "N", szName, szFileName);
    }

    // 自定义周期-获取周期值
    public int getZdyzqValue(int nIndex) {
        // An unsaved slot reads as 0; its action and name read as "".
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zdyzq.ini";
        String szAppName = "ZDYZQ" + nIndex;

        int nResult = AppManager.getInstance().readIntIni(szAppName, "V", 0, szFileName);
        return nResult;
    }

    // 自定义周期-获取指令
    public String getZdyzqAction(int nIndex) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zdyzq.ini";
        String szAppName = "ZDYZQ" + nIndex;

        String szResult = AppManager.getInstance().readStringIni(szAppName, "A", "", szFileName);
        return szResult;
    }

    // 自定义周期-获取名称
    public String getZdyzqName(int nIndex) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zdyzq.ini";
        String szAppName = "ZDYZQ" + nIndex;

        String szResult = AppManager.getInstance().readStringIni(szAppName, "N", "", szFileName);

        return szResult;
    }

    /**
     * Builds a new array and copies each element reference, so later changes to the argument's own
     * slots don't reach it, though nested objects are shared. Null or empty input stores an empty
     * array, so getDataArray returns null only before the first call.
     */
    public void setDataArray(JSONArray jsonDataArray) {
        this.dataArray = new JSONArray();
        if (null != jsonDataArray && 0 != jsonDataArray.length()) {
            for (int i = 0; i < jsonDataArray.length(); i++) {
                this.dataArray.put(jsonDataArray.opt(i));
            }
        }
    }

    public JSONArray getDataArray() {
        return this.dataArray;
    }

    /**
     * ZTZBZB in section FXT of syscfg/fxtcfg.ini, written unchecked; reads default to 0.
     */
    public boolean setZtZbZb(int nValue) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "ZTZBZB", nValue, szFileName);
        return bSuc;
    }

    public int getZtZbZb() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "ZTZBZB", 0, szFileName);
        return nValue;
    }

    /**
     * CJLFQ in the same FXT section; reads default to 0.
     */
    public boolean setCjlFq(int nValue) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "CJLFQ", nValue, szFileName);
        return bSuc;
    }

    public int getCjlFq() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "CJLFQ", 0, szFileName);
        return nValue;
    }

    /**
     * Unlike its neighbours, stored in syscfg/zstcfg.ini under section ZST; reads default to 0.
     */
    public boolean setZbYs(int nValue) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("ZST", "ZBYS", nValue, szFileName);
        return bSuc;
    }

    public int getZbYs() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
        int nValue = AppManager.getInstance().readIntIni("ZST", "ZBYS", 0, szFileName);
        return nValue;
    }

    /**
     * QKSL in section FXT of fxtcfg.ini, unchecked; reads default to 0.
     */
    public boolean setQkSl(int nValue) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "QKSL", nValue, szFileName);
        return bSuc;
    }

    public int getQkSl() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "QKSL", 0, szFileName);
        return nValue;
    }

    // 分析图默认显示指标个数，2 到 6
    public boolean setCkSl(int nValue) {
        boolean bSuc = false;

        // Values outside 2..6, such as 1 or 7, return false and write nothing.
        if (nValue >= 2 && nValue <= 6) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
            bSuc = AppManager.getInstance().writeIntIni("FXT", "CKSL", nValue, szFileName);
        }

        return bSuc;
    }

    public int getCkSl() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        // A missing key reads as 3, inside the range setCkSl accepts.
        int nValue = AppManager.getInstance().readIntIni("FXT", "CKSL", 3, szFileName);
        return nValue;
    }

    // 宽度按百分之一保存
    public boolean setZbKd(float fWidth) {
        boolean bSuc = false;
        // Accepts 1.01 to 10 inclusive and stores hundredths truncated by the int cast: 1.5
        // becomes 150, while 1.0 is rejected.
        if (!(fWidth < 1.01F) && !(fWidth > 10)) {
            int nWidth = (int) (fWidth * 100);
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
            bSuc = AppManager.getInstance().writeIntIni("FXT", "ZBKD", nWidth, szFileName);
        }
        return bSuc;
    }

    public float getZbKd() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        int nWidth = AppManager.getInstance().readIntIni("FXT", "ZBKD", 240, szFileName);
        // nWidth is cast to float before dividing, so 150 reads back as 1.5 and the default 240 as
        // 2.4 rather than integer-divided values.
        return (float) nWidth / 100;
    }

    public boolean setSxSj(int nValue) {
        boolean bSuc = false;
        // Accepts 10 to 60 inclusive in syscfg/fxtsz.ini; the read default of 10 is the lowest
        // accepted value.
        if (nValue >= 10 && nValue <= 60) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
            bSuc = AppManager.getInstance().writeIntIni("FXT", "SXSJ", nValue, szFileName);
        }
        return bSuc;
    }

    public int getSxSj() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "SXSJ", 10, szFileName);
        return nValue;
    }

    public int getCshGs() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // Defaults to App.KCSHGS_420, one of the only three values setCshGs will write.
        int nValue = AppManager.getInstance().readIntIni("FXT", "CSHGS", App.KCSHGS_420, szFileName);
        return nValue;
    }

    public boolean setCshGs(int nCshGs) {
        boolean bSuc = false;
        if ((nCshGs == App.KCSHGS_420) || (nCshGs == App.KCSHGS_560) || (nCshGs == App.KCSHGS_700)) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
            bSuc = AppManager.getInstance().writeIntIni("FXT", "CSHGS", nCshGs, szFileName);
        }
        return bSuc;
    }

    /**
     * ZTFD, FTFD and FTDJQHZB are written unchecked; reads default to 0, 1 and 1 respectively.
     */
    public boolean setZtFd(int nSup) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "ZTFD", nSup, szFileName);
        return bSuc;
    }

    public int getZtFd() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "ZTFD", 0, szFileName);
        return nValue;
    }

    public boolean setFtFd(int nSup) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "FTFD", nSup, szFileName);
        return bSuc;
    }

    public int getFtFd() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "FTFD", 1, szFileName);
        return nValue;
    }

    public boolean setFtDjQhZb(int nSup) {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "FTDJQHZB", nSup, szFileName);
        return bSuc;
    }

    public int getFtDjQhZb() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        int nValue = AppManager.getInstance().readIntIni("FXT", "FTDJQHZB", 1, szFileName);
        return nValue;
    }

    /**
     * ZDZXZ in section FXT of syscfg/fxtsuba.ini, unchecked; reads default to 0.
     */
    public boolean setZdZxZ(int nShow) {

        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";

        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "ZDZXZ", nShow, szFileName);

        return bSuc;
    }

    public int getZdZxZ() {

        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";

        int nResult = AppManager.getInstance().readIntIni("FXT", "ZDZXZ", 0, szFileName);

        return nResult;
    }

    /*
     * 增加证券浏览记录
     *
     * */
    public void addZjllRecord(String szCode, int nSetcode) {
        // Browsing history is kept as the group "hqggzjll" through the same GetAllZXG, DelZXG and
        // AppManager group calls as the watchlist.
        if (szCode == null || szCode.isEmpty()) {
            return;
        }
/*
* 判断是否有证券浏览记录文件，没有则创建
* */
        JSONArray jsZjll = getZxgList("hqggzjll");
        if (jsZjll != null && jsZjll.length() > 0) {
            int nLlNum = jsZjll.length();
            // Example with 53 rows: indexes 50, 51 and 52 are sent as DelZXG using the code at
            // element 1 and set code at element 0. jsZjll is a fetched snapshot, so indexes don't
            // shift as rows are deleted; a row that isn't an array stops the loop.
            if (jsZjll != null && 50 < nLlNum) {
                /*     删除超过50条的证券记录     */
                for (int i = 50; i < nLlNum; i++) {
                    try {
                        JSONArray ggInfo = jsZjll.getJSONArray(i);
                        if (ggInfo != null) {
                            sendDelZxg("hqggzjll", ggInfo.optString(1, ""), ggInfo.optInt(0, 0));
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        } else {
            // Also runs when the list is merely empty or the reply didn't parse, not only when no
            // file exists.
            createZjllFile(); //创建浏览记录文件

        }
/*     判断是否已在浏览记录中，在则删除，再重新增加     */
        boolean bInZjllFile = AppManager.getInstance().isInGroup("hqggzjll", szCode, nSetcode);
        // Deleting before adding means a code already in the history is not recorded twice.
        if (bInZjllFile) {
            sendDelZxg("hqggzjll", szCode, nSetcode);
        }
        AppManager.getInstance().addToGroup("hqggzjll", szCode, nSetcode);
    }

    /**
     * 创建证券浏览记录文件
     */
    public void createZjllFile() {
        // The file is user/user_guest/hqggzjll.blk under the user data path; mkdirs creates
        // missing parent folders, and createNewFile leaves an existing file untouched. Failures
        // are printed, not thrown.
        String newPath = AppManager.getInstance().GetUserDataPath() + "user/user_guest";
        String newFineName = "hqggzjll.blk";
        try {
            File newDir = new File(newPath);
            if (!newDir.exists()) newDir.mkdirs();
            File file = new File(newPath, newFineName);
            if (!file.exists()) {
                file.createNewFile();    // 创建新文件
            } else file.createNewFile();    // 创建新文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *    置顶内容类型设置
     *    nKey:0 到 50
     *    bOpen:true为开,false为关
     *
     * */
    public boolean setZljkType(int nKey, boolean bOpen) {
        boolean bResult = false;
        // Keys TYPE0 to TYPE50 in section ZLJK of syscfg/zljksz.ini; out-of-range keys return
        // false and write nothing. Open is stored as 1, closed as 0.
        if (nKey >= 0 && nKey <= 50) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zljksz.ini";
            bResult = AppManager.getInstance().writeIntIni("ZLJK", "TYPE" + nKey, bOpen ? 1 : 0, szFileName);
        }
        return bResult;
    }

    /*
     *   置顶内容类型是否打开，默认是展开
     *   nKey:0 到 50
     *
     * */
    public boolean isZljkOpen(int nKey) {
        // Out-of-range keys return true without reading; a missing key reads as 1, and any nonzero
        // stored value counts as open.
        boolean bResult = true;
        if (nKey >= 0 && nKey <= 50) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zljksz.ini";
            int nOpen = AppManager.getInstance().readIntIni("ZLJK", "TYPE" + nKey, 1, szFileName);
            bResult = nOpen == 0 ? false : true;
        }
        return bResult;
    }

    /*
     *  nShow = 0 关闭 ，1，常开
     * */
    public boolean setZxZSx(int nShow) {

        // ZXZSX in section FXT of syscfg/fxtsuba.ini; the value is written unchecked.
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";

        boolean bSuc = AppManager.getInstance().writeIntIni("FXT", "ZXZSX", nShow, szFileName);

        return bSuc;
    }

    public int getZxZSx() {

        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";

        // A missing key reads as 1, the "常开" state.
        int nResult = AppManager.getInstance().readIntIni("FXT", "ZXZSX", 1, szFileName);

        return nResult;
    }


    // 分时图默认显示指标个数，2 到 6
    public boolean setHqggCkSl(int nValue) {
        boolean bSuc = false;

        // Same CKSL key name as setCkSl but in section ZST of syscfg/hqggsuba.ini, so the two
        // counts are stored separately.
        if (nValue >= 2 && nValue <= 6) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
            bSuc = AppManager.getInstance().writeIntIni("ZST", "CKSL", nValue, szFileName);
        }

        return bSuc;
    }

    public int getHqggCkSl() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
        int nValue = AppManager.getInstance().readIntIni("ZST", "CKSL", 3, szFileName);
        return nValue;
    }

    // 多日分时图默认显示指标个数，2 到 6
    public boolean setDrzstCkSl(int nValue) {
        boolean bSuc = false;

        if (nValue >= 2 && nValue <= 6) {
            String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
            // Section DRZST keeps this count apart from the ZST one in the same file; values
            // outside 2..6 write nothing.
            bSuc = AppManager.getInstance().writeIntIni("DRZST", "CKSL", nValue, szFileName);
        }

        return bSuc;
    }

    public int getDrzstCkSl() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
        int nValue = AppManager.getInstance().readIntIni("DRZST", "CKSL", 3, szFileName);
        return nValue;
    }

    // 分时图五档买卖设置，true 保存为 0
    public boolean setWdmx(boolean bUpDown) {
        // Stored inverted: true writes 0 and false writes 1.
        int nValue = 0;
        if (!bUpDown) {
            nValue = 1;
        }
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
        boolean bSuc = AppManager.getInstance().writeIntIni("ZST", "WDMX", nValue, szFileName);
        return bSuc;
    }

    public boolean isWdmxOn() {
        String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqggsuba.ini";
        // 0 or a missing key gives true, any other value false; e.g. setWdmx(false) writes 1 and
        // this then returns false.
        int nValue = AppManager.getInstance().readIntIni("ZST", "WDMX", 0, szFileName);
        if (nValue == 0) {
            return true;
        }

        return false;
    }
}
