package com.syvitix.jyViewV2.CfgDefine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 报价方式配置: the order types a trade screen offers. A type is a one-digit code that goes into
 * the order request as the entrust mode (field 166); a list of types is written as a digit
 * string, e.g. "2034". Code 1 is the market order, which is sent without a price.
 */
public class OrderTypeConfig {

    public static class OrderTypeItem {
        public int typeNo = 0;
        public String description = "";

        public OrderTypeItem(int nTypeNo, String szDescription) {
            typeNo = nTypeNo;
            description = szDescription;
        }
    }

    // 报价方式名称, 下标为报价方式代码
    protected static final String[] TYPE_NAMES = {"限价委托", "市价委托", "竞价限价盘", "增强限价盘", "特别限价盘"};

    protected SharedPreferences mPrefs;
    protected ArrayList<OrderTypeItem> competeTypes;
    protected ArrayList<OrderTypeItem> limitPanelSelected;
    protected int defaultType;

    /**
     * Starts from the list and default last saved by saveBjfs and saveDefaultBjfs, so a screen
     * opened before any login still has types to offer.
     */
    public OrderTypeConfig(Context context) {
        mPrefs = context.getSharedPreferences("OrderTypeConfig", 0);
        competeTypes = parseTypes(mPrefs.getString("Bjfs", "2034"));
        limitPanelSelected = parseTypes("0");
        defaultType = mPrefs.getInt("DefaultBjfs", -1);
    }

    /**
     * Each digit becomes one type, in the order given; any other character is skipped. A string
     * with no digit gives the limit order alone.
     */
    protected static ArrayList<OrderTypeItem> parseTypes(String szTypes) {
        ArrayList<OrderTypeItem> theList = new ArrayList<OrderTypeItem>();
        if (szTypes != null) {
            for (int i = 0; i < szTypes.length(); i++) {
                char c = szTypes.charAt(i);
                if (c < '0' || c > '9')
                    continue;
                int nType = c - '0';
                theList.add(new OrderTypeItem(nType, nType < TYPE_NAMES.length ? TYPE_NAMES[nType] : "报价方式" + nType));
            }
        }
        if (theList.isEmpty())
            theList.add(new OrderTypeItem(0, TYPE_NAMES[0]));
        return theList;
    }

    // 当前账号允许的报价方式(港股等5位代码)
    public ArrayList<OrderTypeItem> getCompeteTypes() {
        return competeTypes;
    }

    public void setCompeteTypes(String szTypes) {
        competeTypes = parseTypes(szTypes);
    }

    /**
     * The type saved by saveDefaultBjfs when the current list holds it, else the first of the list.
     */
    public OrderTypeItem getDefaultCompeteType() {
        for (OrderTypeItem theItem : competeTypes) {
            if (theItem.typeNo == defaultType)
                return theItem;
        }
        return competeTypes.get(0);
    }

    // 限价与市价
    public ArrayList<OrderTypeItem> getLimitOrMarketTypes() {
        return parseTypes("01");
    }

    // 默认委托方式: 限价委托
    public OrderTypeItem getDefaultEntrustType() {
        return getLimitOrMarketTypes().get(0);
    }

    // 非5位代码只能限价委托
    public ArrayList<OrderTypeItem> getLimitPanelTypes() {
        return parseTypes("0");
    }

    // 券商配置的可选报价方式, 如美股的MGCHOOSEBJFS
    public void setLimitPanelTypes(String szTypes) {
        limitPanelSelected = parseTypes(szTypes);
    }

    public ArrayList<OrderTypeItem> getLimitPanelSelected() {
        return limitPanelSelected;
    }

    // 保存登录应答给出的报价方式, 并作为当前可选列表
    public void saveBjfs(String szTypes) {
        mPrefs.edit().putString("Bjfs", szTypes).commit();
        setCompeteTypes(szTypes);
    }

    public void saveDefaultBjfs(int nType) {
        mPrefs.edit().putInt("DefaultBjfs", nType).commit();
        defaultType = nType;
    }
}
